package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.model.Component;
import quest.metamodel.model.LocVariable;
import quest.metamodel.model.State;

/** Generates the control and data state types of the leaf components of a theory. */
public class IsaGenTypesState extends IsaGen {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaGenTypesState.class);

  /** The valid names of the leaf components written so far in this theory. */
  static Vector componentNames = new Vector();

  /**
   * Creates an {@link IsaGenTypesState} for {@link Component} <code>component</code>.
   *
   * @param  component  The {@link Component} whose leaf components get state types.
   */
  IsaGenTypesState(Component component) {
    super(component);
  }

  /** The valid names of the leaf components of the theory. */
  public static Vector getComponentNames() {
    return componentNames;
  }

  /** The control state type of a leaf: <code>C_control</code>, or <code>C_state</code> when it has no local variables. */
  static String getControlType(Component leaf) {
    return IsaIdentifier.getValidIdent(leaf.getName())
        + (leaf.hasLocVariables() ? IsaSyntax.ISM_CONTROL_SUFFIX : IsaSyntax.ISM_STATE_SUFFIX);
  }

  /** Writes per leaf component its control datatype and data record, then the global state datatype. */
  public void generate() {
    Vector leaves = new Vector();
    addLeaves(component, leaves);
    Vector stateConstructors = new Vector();
    for (int i = 0; i < leaves.size(); i++) {
      Component leaf = (Component) leaves.elementAt(i);
      String name = IsaIdentifier.getValidIdent(leaf.getName());
      String controlType = getControlType(leaf);
      String dataType = name + IsaSyntax.ISM_DATA_SUFFIX;
      componentNames.addElement(name);

      Vector states = new Vector();
      if (leaf.hasAutomaton()) {
        for (Enumeration e = leaf.getAutomaton().getStates(); e.hasMoreElements();) {
          states.addElement(IsaIdentifier.getValidIdent(((State) e.nextElement()).getName()));
        }
      }
      if (states.size() > 0) {
        IsaWriter.writeln(IsaSyntax.THY_DATATYPE + " " + controlType + " = " + IsaUtils.makeList(states, " | "));
        IsaWriter.writeln();
      }

      String stateConstructor = name + IsaSyntax.ISM_STATE_CONSTRUCTOR_SUFFIX + " \"" + controlType + "\"";
      if (leaf.hasLocVariables()) {
        IsaWriter.writeln(IsaSyntax.THY_RECORD + " " + dataType + " =");
        IsaWriter.indent();
        for (Enumeration e = leaf.getLocVariables(); e.hasMoreElements();) {
          LocVariable variable = (LocVariable) e.nextElement();
          IsaWriter.writeln(IsaIdentifier.getValidIdent(variable.getName()) + " :: \""
              + IsaType.getIsaType(variable.getType()) + "\"");
        }
        IsaWriter.backIndent();
        IsaWriter.writeln();
        stateConstructor += " \"" + dataType + "\"";
      }
      stateConstructors.addElement(stateConstructor);
    }
    if (stateConstructors.size() > 1) {
      IsaWriter.writeln(IsaSyntax.THY_DATATYPE + " " + IsaSyntax.ISM_ST_TYPE + " = "
          + IsaUtils.makeList(stateConstructors, " | "));
      IsaWriter.writeln();
    }
  }

  /** Adds the components without subcomponents below <code>component</code>, depth first. */
  private static void addLeaves(Component component, Vector leaves) {
    for (Enumeration e = component.getSubComponents(); e.hasMoreElements();) {
      Component subComponent = (Component) e.nextElement();
      if (subComponent.hasSubComponents()) {
        addLeaves(subComponent, leaves);
      } else {
        leaves.addElement(subComponent);
      }
    }
  }
}
