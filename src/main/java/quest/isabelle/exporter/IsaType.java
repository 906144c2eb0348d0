package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import quest.metamodel.model.Const;
import quest.metamodel.model.DataDef;
import quest.metamodel.model.TConstr;
import quest.metamodel.model.Type;

/** Isabelle representation of types and datatype constructors. */
public class IsaType {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaType.class);

  /**
   * The Isabelle type of <code>type</code>: the message type for a port type, a name through the
   * symbol table, or <code>A => B</code> for a function type.
   */
  public static String getIsaType(Type type) {
    if (type instanceof TConstr) {
      if (IsaMessage.tConstrs.contains(type)) {
        return IsaSyntax.ISM_MSG_TYPE;
      }
      return IsaUtils.stripQuotes(IsaSymbol.getIsaSymbol(((TConstr) type).getName()));
    }
    String domain = getIsaType(type.getDomain());
    if (!(type.getDomain() instanceof TConstr)) {
      domain = IsaSyntax.SYM_LBRACKET + domain + IsaSyntax.SYM_RBRACKET;
    }
    return domain + IsaSyntax.SPACE + IsaSyntax.SYM_DOUBLE_RIGHTARROW[IsaSettings.xsym] + IsaSyntax.SPACE
        + getIsaType(type.getRange());
  }

  /** The name of the type constructor, as the DTD has it. */
  public static String getIsaTConstr(TConstr tConstr) {
    return tConstr.getName();
  }

  /** The constructors of <code>dataDef</code>, each as <code>C "arg1" "arg2"</code>. */
  public static Vector getIsaConstructors(DataDef dataDef) {
    Vector isaConstructors = new Vector();
    for (Enumeration constructors = dataDef.getConstructors(); constructors.hasMoreElements();) {
      Const constructor = (Const) constructors.nextElement();
      String isaConstructor = IsaSymbol.getIsaSymbol(constructor.getid());
      for (Type type = constructor.getTypeOf(); type != null && !(type instanceof TConstr); type = type.getRange()) {
        isaConstructor += IsaSyntax.SPACE + IsaSyntax.SYM_DOUBLE_QUOTES + getIsaType(type.getDomain())
            + IsaSyntax.SYM_DOUBLE_QUOTES;
      }
      isaConstructors.addElement(isaConstructor);
    }
    return isaConstructors;
  }

  /** <code>"T."</code> for a constructor of type <code>... -> T</code> when datatypeLongNames, else "". */
  public static String getIsaConstructorPrefix(Type type) {
    if (!IsaSettings.datatypeLongNames) {
      return "";
    }
    while (type != null && !(type instanceof TConstr)) {
      type = type.getRange();
    }
    return type == null ? "" : getIsaType(type) + IsaSyntax.SYM_DOT;
  }
}
