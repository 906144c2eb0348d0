/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A use of a local variable of a component in a term. */
public class LocVariableConst extends Const {
  private MIFLocVariable compLocVariable;

  public LocVariableConst(MIFLocVariable compLocVariable) {
    super(compLocVariable.getName());
    this.compLocVariable = compLocVariable;
  }

  public MIFLocVariable getCompLocVariable() {
    return compLocVariable;
  }
}
