/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

public class DTD {
  private Vector modules = new Vector();

  public void addModule(DTDModule module) {
    modules.addElement(module);
  }

  public boolean hasModules() {
    return modules.size() > 0;
  }

  public Enumeration getModules() {
    return modules.elements();
  }
}
