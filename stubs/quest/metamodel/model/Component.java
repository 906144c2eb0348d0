/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

public class Component {
  private String name;
  private Component parent;
  private DTD dtd;
  private Automaton automaton;
  private Vector subComponents = new Vector();
  private Vector ports = new Vector();
  private Vector locVariables = new Vector();

  public Component(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setDTD(DTD dtd) {
    this.dtd = dtd;
  }

  public boolean hasDTD() {
    return getDTD() != null;
  }

  /** The component's own DTD, else the nearest DTD of its enclosing components. */
  public DTD getDTD() {
    if (dtd == null && parent != null) {
      return parent.getDTD();
    }
    return dtd;
  }

  public void addSubComponent(Component subComponent) {
    subComponent.parent = this;
    subComponents.addElement(subComponent);
  }

  public boolean hasSubComponents() {
    return subComponents.size() > 0;
  }

  public Enumeration getSubComponents() {
    return subComponents.elements();
  }

  public void addPort(Port port) {
    ports.addElement(port);
  }

  public Enumeration getPorts() {
    return ports.elements();
  }

  public void addLocVariable(LocVariable locVariable) {
    locVariables.addElement(locVariable);
  }

  public boolean hasLocVariables() {
    return locVariables.size() > 0;
  }

  public Enumeration getLocVariables() {
    return locVariables.elements();
  }

  public void setAutomaton(Automaton automaton) {
    this.automaton = automaton;
  }

  public boolean hasAutomaton() {
    return automaton != null;
  }

  public Automaton getAutomaton() {
    return automaton;
  }
}
