/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A constant: a DTD constant, an operator or a numeral. */
public class Const extends Term {
  private String id;
  private FunctDef def;

  public Const(String id) {
    this.id = id;
  }

  public boolean isConst() {
    return true;
  }

  public String getid() {
    return id;
  }

  /** The number of arguments that the type of the constant takes. */
  public int getarity() {
    int arity = 0;
    for (Type type = getTypeOf(); type != null && !(type instanceof TConstr); type = type.getRange()) {
      arity++;
    }
    return arity;
  }

  public void setDef(FunctDef def) {
    this.def = def;
  }

  public boolean hasDef() {
    return def != null;
  }

  public FunctDef getDef() {
    return def;
  }
}
