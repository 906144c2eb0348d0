/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A term of the DTD language: an {@link Appl}, a {@link Var} or a {@link Const}. */
public abstract class Term {
  private Type typeOf;

  public boolean isAppl() {
    return false;
  }

  public boolean isVar() {
    return false;
  }

  public boolean isConst() {
    return false;
  }

  public boolean hasTypeOf() {
    return typeOf != null;
  }

  public Type getTypeOf() {
    return typeOf;
  }

  public void setTypeOf(Type typeOf) {
    this.typeOf = typeOf;
  }
}
