/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A type: a function type from domain to range, or (as {@link TConstr}) a type name. */
public class Type {
  private Type domain;
  private Type range;

  protected Type() {
  }

  public Type(Type domain, Type range) {
    this.domain = domain;
    this.range = range;
  }

  public Type getDomain() {
    return domain;
  }

  public Type getRange() {
    return range;
  }
}
