/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

public class Repository {
  private Vector projects = new Vector();

  public void addProject(Project project) {
    projects.addElement(project);
  }

  public Enumeration getProjects() {
    return projects.elements();
  }
}
