/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

/** The definition of a constant by its axioms. */
public class FunctDef {
  private Vector axms = new Vector();

  public void addAxm(Axiom axiom) {
    axms.addElement(axiom);
  }

  public boolean hasAxms() {
    return axms.size() > 0;
  }

  public Enumeration getAxms() {
    return axms.elements();
  }
}
