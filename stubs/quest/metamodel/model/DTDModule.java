/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.DTDParserException;

/** A DTD module: its text, and once parsed, its type definitions and constants. */
public class DTDModule {
  private String name;
  private String text;
  private Vector typeDefs = new Vector();
  private Vector consts = new Vector();
  /** Names of the types that the module's declarations use. */
  private Vector usedTypeNames = new Vector();

  public DTDModule(String name, String text) {
    this.name = name;
    this.text = text;
  }

  public String getName() {
    return name;
  }

  /** The module text, or null while it has not been read. */
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void addTypeDef(TypeDef typeDef) {
    typeDefs.addElement(typeDef);
  }

  public boolean hasTypeDefs() {
    return typeDefs.size() > 0;
  }

  public Enumeration getTypeDefs() {
    return typeDefs.elements();
  }

  public void addConst(Const constant) {
    consts.addElement(constant);
  }

  public boolean hasConsts() {
    return consts.size() > 0;
  }

  public Enumeration getConsts() {
    return consts.elements();
  }

  public void addUsedTypeName(String typeName) {
    if (!usedTypeNames.contains(typeName)) {
      usedTypeNames.addElement(typeName);
    }
  }

  /** Throws for a used type name that no "data" declaration of the modules of dtd defines. */
  public void checkTypes(DTD dtd) throws DTDParserException {
    for (int i = 0; i < usedTypeNames.size(); i++) {
      String typeName = (String) usedTypeNames.elementAt(i);
      boolean defined = false;
      for (Enumeration modules = dtd.getModules(); modules.hasMoreElements() && !defined;) {
        for (Enumeration defs = ((DTDModule) modules.nextElement()).getTypeDefs(); defs.hasMoreElements() && !defined;) {
          defined = ((TypeDef) defs.nextElement()).getDefTC().getName().equals(typeName);
        }
      }
      if (!defined) {
        throw new DTDParserException("Type \"" + typeName + "\" used in module \"" + name + "\" is not defined.");
      }
    }
  }
}
