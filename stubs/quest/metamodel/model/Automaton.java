/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

public class Automaton {
  private Vector states = new Vector();
  private Vector transitions = new Vector();

  public void addState(State state) {
    states.addElement(state);
  }

  public Enumeration getStates() {
    return states.elements();
  }

  public void addTransition(Transition transition) {
    transitions.addElement(transition);
  }

  public Enumeration getTransitions() {
    return transitions.elements();
  }
}
