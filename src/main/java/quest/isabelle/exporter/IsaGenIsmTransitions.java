/*
 * Writes the transitions section of a leaf component's automaton through IsaWriter: a header, then
 * for each transition a named rule with its source-to-destination line and optional pre, in, out
 * and post lines. Names pass through IsaIdentifier.getValidIdent and terms through IsaTerm. Each
 * indent is matched by a backIndent, so the writer's indentation returns to where it started.
 */
package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.model.Action;
import quest.metamodel.model.Component;
import quest.metamodel.model.IOPattern;
import quest.metamodel.model.Transition;

/** Generates the transitions section of the ISM of a leaf component. */
public class IsaGenIsmTransitions extends IsaGen {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaGenIsmTransitions.class);

  /**
   * Creates an {@link IsaGenIsmTransitions} for {@link Component} <code>component</code>.
   *
   * @param  component  The {@link Component} to be exported.
   */
  IsaGenIsmTransitions(Component component) {
    super(component);
  }

  /** Writes <code>transitions</code> and a rule per transition; nothing when there are none. */
  public void generate() {
    // Checking both conditions keeps a component without transitions from emitting a bare header.
    if (!component.hasAutomaton() || !component.getAutomaton().getTransitions().hasMoreElements()) {
      return;
    }
    String prefix = "";
    // With long names, each state is qualified by its control type and the dot symbol, so that
    // source and destination name constructors of that datatype.
    if (IsaSettings.datatypeLongNames) {
      prefix = IsaGenTypesState.getControlType(component) + IsaSyntax.SYM_DOT;
    }
    IsaWriter.writeln(IsaSyntax.ISM_TRANSITIONS);
    IsaWriter.indent();
    for (Enumeration e = component.getAutomaton().getTransitions(); e.hasMoreElements();) {
      Transition transition = (Transition) e.nextElement();
      String source = IsaIdentifier.getValidIdent(transition.getSource().getName());
      String destination = IsaIdentifier.getValidIdent(transition.getDestination().getName());
      String name = transition.getName();
      // An unnamed transition from state A to state B is named A_B, so unnamed transitions between
      // the same pair of states get the same name.
      name = name.length() > 0 ? IsaIdentifier.getValidIdent(name) : source + "_" + destination;
      IsaWriter.writeln(name + IsaSyntax.ISM_TR_RULE_SUFFIX + IsaSyntax.SYM_COLON);
      IsaWriter.indent();
      IsaWriter.writeln(prefix + source + " " + IsaSyntax.SYM_RIGHTARROW[IsaSettings.xsym] + " " + prefix + destination);
      if (transition.hasPre()) {
        Vector pres = IsaTerm.getIsaTermsSplitOnAnd(transition.getPre());
        // Each term returned by the split is wrapped in double quotes before the terms are joined
        // with commas.
        for (int i = 0; i < pres.size(); i++) {
          pres.setElementAt("\"" + pres.elementAt(i) + "\"", i);
        }
        IsaWriter.writeln(IsaSyntax.ISM_PRE + " " + IsaUtils.makeList(pres, ", "));
      }
      writePatterns(IsaSyntax.ISM_IN, transition.getInputs());
      writePatterns(IsaSyntax.ISM_OUT, transition.getOutputs());
      // Posts are collected first so that the post line is written only when the transition has at
      // least one action.
      Vector posts = new Vector();
      for (Enumeration p = transition.getPosts(); p.hasMoreElements();) {
        Action action = (Action) p.nextElement();
        posts.addElement(IsaIdentifier.getValidIdent(action.getVariableName()) + " " + IsaSyntax.SYM_ASSIGN
            + " \"" + IsaTerm.getIsaTerm(action.getValue()) + "\"");
      }
      if (posts.size() > 0) {
        IsaWriter.writeln(IsaSyntax.ISM_POST + " " + IsaUtils.makeList(posts, ", "));
      }
      // Closes the rule body opened after the rule name; the backIndent after the loop closes the
      // section opened after the header.
      IsaWriter.backIndent();
    }
    IsaWriter.backIndent();
  }

  /** Writes <code>keyword port "[pattern]", ...</code> unless there are no patterns. */
  private static void writePatterns(String keyword, Enumeration patterns) {
    // The enumeration is consumed here, and each pattern becomes port "[term]".
    Vector isaPatterns = new Vector();
    while (patterns.hasMoreElements()) {
      IOPattern pattern = (IOPattern) patterns.nextElement();
      isaPatterns.addElement(IsaIdentifier.getValidIdent(pattern.getPortName()) + " \""
          + IsaSyntax.SYM_LSBRACKET + IsaTerm.getIsaTerm(pattern.getPattern()) + IsaSyntax.SYM_RSBRACKET + "\"");
    }
    if (isaPatterns.size() > 0) {
      IsaWriter.writeln(keyword + " " + IsaUtils.makeList(isaPatterns, ", "));
    }
  }
}
