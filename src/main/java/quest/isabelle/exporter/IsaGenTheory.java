package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.model.Component;
import quest.metamodel.model.DTDModule;
import quest.metamodel.model.DataDef;
import quest.metamodel.model.Port;

/** Generates the Isabelle theory of a top-level component. */
public class IsaGenTheory extends IsaGen {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaGenTheory.class);

  /**
   * Creates an {@link IsaGenTheory} for {@link Component} <code>component</code>.
   *
   * @param  component  The top-level {@link Component} to be exported.
   */
  IsaGenTheory(Component component) {
    super(component);
  }

  /** Writes the whole theory: types, message and port datatypes, state types, constants and ISMs. */
  public void generate() {
    IsaMessage.tConstrs = new Vector();
    IsaGenIsm.allSubComponentNames = new Vector();
    IsaGenTypesState.componentNames = new Vector();
    IsaMessage.addPortTypes(component);

    IsaWriter.writeln(IsaSyntax.THY_THEORY + " " + componentName);
    IsaWriter.writeln("imports " + IsaSyntax.ISM_BASIS_THEORY);
    IsaWriter.writeln("begin");
    IsaWriter.writeln();

    new IsaGenDefs(component).generateTypeDefs();

    Vector messages = new Vector();
    if (component.hasDTD()) {
      for (Enumeration modules = component.getDTD().getModules(); modules.hasMoreElements();) {
        for (Enumeration typeDefs = ((DTDModule) modules.nextElement()).getTypeDefs(); typeDefs.hasMoreElements();) {
          Object typeDef = typeDefs.nextElement();
          if (typeDef instanceof DataDef && IsaMessage.tConstrs.contains(((DataDef) typeDef).getDefTC())) {
            messages.addAll(IsaType.getIsaConstructors((DataDef) typeDef));
          }
        }
      }
    }
    writeDatatype(IsaSyntax.ISM_MSG_TYPE, messages);
    Vector ports = new Vector();
    addPortNames(component, ports);
    writeDatatype(IsaSyntax.ISM_PT_TYPE, ports);

    new IsaGenTypesState(component).generate();
    new IsaGenDefs(component).generateConstDefs();
    new IsaGenIsm(component).generate();
    IsaWriter.writeln(IsaSyntax.THY_END);
  }

  /** Writes <code>datatype name = c1 | c2 ...</code> and an empty line, unless there are no constructors. */
  private static void writeDatatype(String name, Vector constructors) {
    if (constructors.size() > 0) {
      IsaWriter.writeln(IsaSyntax.THY_DATATYPE + " " + name + " = " + IsaUtils.makeList(constructors, " | "));
      IsaWriter.writeln();
    }
  }

  /** Adds the valid names of the ports of <code>component</code> and its subcomponents, each once. */
  private static void addPortNames(Component component, Vector portNames) {
    for (Enumeration ports = component.getPorts(); ports.hasMoreElements();) {
      String portName = IsaIdentifier.getValidIdent(((Port) ports.nextElement()).getName());
      if (!portNames.contains(portName)) {
        portNames.addElement(portName);
      }
    }
    for (Enumeration subComponents = component.getSubComponents(); subComponents.hasMoreElements();) {
      addPortNames((Component) subComponents.nextElement(), portNames);
    }
  }
}
