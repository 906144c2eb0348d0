/*
 * Writes the states section of one component's ism: a header line, a control-state line naming the
 * automaton's initial state, and a data-state line listing each local variable with its initial
 * value. generate builds these strings and writes them between indent and backIndent, taking the
 * data entries from getInitialDataStates. Duplicate or missing initial states and missing init
 * values are logged as errors, and generation still goes on.
 */
package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

import quest.metamodel.model.Automaton;
import quest.metamodel.model.Component;
import quest.metamodel.model.LocVariable;
import quest.metamodel.model.MIFTerm;
import quest.metamodel.model.State;

public class IsaGenIsmStates extends IsaGen {
  static Category _log = Category.getInstance(IsaGenIsmStates.class);

  /*
   * Constructor
   */

  /**
   * Creates an {@link IsaGenIsmStates} for {@link Component} <code>component</code>.
   *
   * @param  component  The {@link Component} to be exported.
   */

  IsaGenIsmStates(Component component) {
    super(component);
  }

  /*
   * Public methods
   */

  public void generate() {

    /*
     * Generate the control state and the data state declarations with their
     * initial values and types.
     *
     * Ex: states
     *        control S0_0 :: demoA_control
     *
     */

    String stateDeclaration = "states";

    // The state type name is added to the header only when the state type generator holds more
    // than one component name.
    if (IsaGenTypesState.getComponentNames().size() > 1) {
      stateDeclaration += " " + IsaSyntax.ISM_ST_TYPE;
    }

    /*
     * Control state
     */
    String controlStateDeclaration = "";

    if (component.hasAutomaton()) {
      Automaton automaton = component.getAutomaton();

      Enumeration states = automaton.getStates();
      String initialControlState = "";
      boolean initialStateFound = false;
      while (states.hasMoreElements()) {
        State state = (State) states.nextElement();

        if (state.getIsInitial()) {
          // Only the first initial state is kept and later ones just log an error. If there is
          // none, the control line is still built, with an empty state name.
          if (!initialStateFound) {
            initialControlState = IsaIdentifier.getValidIdent(state.getName());
            initialStateFound = true;
          } else {
            _log.error(IsaWarning.getPrefix() +
                       "Found more than one initial control state.");
          }
        }
      }

      if (!initialStateFound) {
        _log.error(IsaWarning.getPrefix() +
                   "No initial control state found.");
      }

      //
      // Create control state type expr
      //
      String csType = "";
      // A component with local variables gets a separate _control type for its control part.
      // Otherwise the control state is typed by the component's _state type. For example, demoA
      // with variables gives demoA_control.
      if (component.hasLocVariables()) {
        csType = componentName + "_control";
      } else {
        csType = componentName + "_state";
      }

      String prefix = "";
      // With long names on, the state is qualified by its type, such as demoA_control.S0_0.
      if (IsaSettings.datatypeLongNames) {
        prefix = csType + ".";
      }

      controlStateDeclaration = "control " + prefix + initialControlState + " " +
                                "::" + " " + csType;
    }

    /*
     * Data state
     */
    String dsType = componentName + "_data";
    Vector initialDataState = getInitialDataStates();

    String dataStateName = "";

    if (IsaSettings.writeDataVarName) {
      dataStateName = ", " + IsaSyntax.ISM_DATA_VAR_NAME;
    }

    // For example, variables x and y with init values 0 and 1 give data "x = 0, y = 1" ::
    // demoA_data, wrapped in the brackets chosen by xsym.
    String dataStateDeclaration = "data \"" + IsaSyntax.SYM_LPARR[IsaSettings.xsym] +
                                  IsaUtils.makeList(initialDataState, ", ") +
                                  IsaSyntax.SYM_RPARR[IsaSettings.xsym] + "\"" + dataStateName + " " +
                                  "::" + " " + dsType;

    IsaWriter.writeln(stateDeclaration);
    IsaWriter.indent();
    // The header is always written. The control line appears only for a component with an
    // automaton, and the data line only when at least one variable has an init value.
    if (controlStateDeclaration.length() > 0) {
      IsaWriter.writeln(controlStateDeclaration);
    }
    if (initialDataState.size() > 0) {
      IsaWriter.writeln(dataStateDeclaration);
    }
    IsaWriter.backIndent();
  }

  public Vector getInitialDataStates() {
    Vector initialStates = new Vector();
    Enumeration locVariables = component.getLocVariables();

    while (locVariables.hasMoreElements()) {
      LocVariable locVariable = (LocVariable) locVariables.nextElement();
      String locVariableName = IsaIdentifier.getValidIdent(locVariable.getName());

      // Variables without an init value are left out of the list. A term that renders empty is
      // still added as "x = " after the error is logged.
      if (locVariable.hasInitValue()) {
        MIFTerm locVariableMIFTerm = locVariable.getInitValue();
        String locVariableInitialValue = IsaTerm.getIsaTerm(locVariableMIFTerm);
        String initialState = locVariableName + " " +
                              "=" + " " + locVariableInitialValue;

        initialStates.addElement(initialState);

        if (locVariableInitialValue.length() == 0) {
          _log.error(IsaWarning.getPrefix() +
                     "LocVariable \"" + locVariable.getName() + "\" has no init value.");
        }
      } else {
        _log.error(IsaWarning.getPrefix() +
                   "LocVariable \"" + locVariable.getName() + "\" has no init value.");
      }
    }

    return initialStates;
  }

}
