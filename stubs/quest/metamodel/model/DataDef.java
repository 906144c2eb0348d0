/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

/** A "data" declaration: a type and its constructors. */
public class DataDef extends TypeDef {
  private Vector constructors = new Vector();

  public DataDef(TConstr defTC) {
    super(defTC);
  }

  public void addConstructor(Constructor constructor) {
    constructors.addElement(constructor);
  }

  public boolean hasConstructors() {
    return constructors.size() > 0;
  }

  public Enumeration getConstructors() {
    return constructors.elements();
  }

  public String toLogic() {
    String logic = "data " + getDefTC().getName() + " =";
    for (int i = 0; i < constructors.size(); i++) {
      logic += (i == 0 ? " " : " | ") + ((Const) constructors.elementAt(i)).getid();
    }
    return logic;
  }
}
