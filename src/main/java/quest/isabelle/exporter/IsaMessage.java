package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.model.Component;
import quest.metamodel.model.Port;
import quest.metamodel.model.TConstr;

/**
 * The message types of a theory: the types of the components' ports, which together make the
 * datatype {@link IsaSyntax#ISM_MSG_TYPE}.
 */
public class IsaMessage {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaMessage.class);

  /** The {@link TConstr}s of the ports' types, each object once. */
  public static Vector tConstrs = new Vector();

  /** Adds the port types of <code>component</code> and of all its subcomponents to {@link #tConstrs}. */
  public static void addPortTypes(Component component) {
    for (Enumeration ports = component.getPorts(); ports.hasMoreElements();) {
      Object type = ((Port) ports.nextElement()).getType();
      if (type instanceof TConstr && !tConstrs.contains(type)) {
        tConstrs.addElement(type);
      }
    }
    for (Enumeration subComponents = component.getSubComponents(); subComponents.hasMoreElements();) {
      addPortTypes((Component) subComponents.nextElement());
    }
  }
}
