package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.model.Port;

/** The Isabelle names of a component's ports. */
public class IsaPort {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaPort.class);

  /** The valid names of the input ports among <code>ports</code>. */
  public static Vector getInputPorts(Enumeration ports) {
    return getPorts(ports, "in");
  }

  /** The valid names of the output ports among <code>ports</code>. */
  public static Vector getOutputPorts(Enumeration ports) {
    return getPorts(ports, "out");
  }

  private static Vector getPorts(Enumeration ports, String direction) {
    Vector portNames = new Vector();
    while (ports.hasMoreElements()) {
      Port port = (Port) ports.nextElement();
      if (direction.equals(port.getDirection())) {
        portNames.addElement(IsaIdentifier.getValidIdent(port.getName()));
      }
    }
    return portNames;
  }
}
