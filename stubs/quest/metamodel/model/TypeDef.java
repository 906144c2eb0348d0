/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A type definition; its type constructor is the defined type. */
public abstract class TypeDef {
  private TConstr defTC;

  protected TypeDef(TConstr defTC) {
    this.defTC = defTC;
  }

  public TConstr getDefTC() {
    return defTC;
  }

  /** The definition in DTD syntax. */
  public abstract String toLogic();
}
