/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

public class Axiom {
  private Term expression;

  public Axiom(Term expression) {
    this.expression = expression;
  }

  public boolean hasExpression() {
    return expression != null;
  }

  public Term getExpression() {
    return expression;
  }
}
