/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

public class Project {
  private String name;
  private Vector components = new Vector();

  public Project(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** Adds a top-level component. */
  public void addComponent(Component component) {
    components.addElement(component);
  }

  /** The top-level components. */
  public Enumeration getComponents() {
    return components.elements();
  }
}
