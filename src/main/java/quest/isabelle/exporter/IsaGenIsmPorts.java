/*
 * Writes a component's port block: a "ports" header naming the ISM port type, then indented
 * "inputs" and "outputs" lines, each listing that kind of port, comma-separated, inside braces and
 * quotes.
 */
package quest.isabelle.exporter;

import java.util.Enumeration;

import org.apache.log4j.Category;

import quest.metamodel.model.Component;

public class IsaGenIsmPorts extends IsaGen {
  static Category _log = Category.getInstance(IsaGenIsmPorts.class);

  /*
   * Constructor
   */

  /**
   * Creates an {@link IsaGenIsmPorts} for {@link Component} <code>component</code>.
   *
   * @param  component  The {@link Component} to be exported.
   */

  IsaGenIsmPorts(Component component) {
    super(component);
  }

  /*
   * Public methods
   */

  public void generate() {

    String portsHead = "ports " +
                       IsaSyntax.ISM_PT_TYPE;

    Enumeration ports = component.getPorts();

    String inputs = "inputs \"{" +
                    IsaUtils.makeList(IsaPort.getInputPorts(ports), ", ") +
                    "}" + "\"";

    // A fresh enumeration is needed because an Enumeration is single-pass and the input filtering
    // may have used it up.
    ports = component.getPorts();

    String outputs = "outputs \"{" +
                     IsaUtils.makeList(IsaPort.getOutputPorts(ports), ", ") +
                     "}" + "\"";

    IsaWriter.writeln(portsHead);
    IsaWriter.indent();
    IsaWriter.writeln(inputs);
    IsaWriter.writeln(outputs);
    // Undoes the earlier indent so later output returns to the header's level.
    IsaWriter.backIndent();
  }

}
