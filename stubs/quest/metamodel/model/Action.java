/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A post assignment of a transition: "variable := value". */
public class Action {
  private String variableName;
  private MIFTerm value;

  public Action(String variableName, MIFTerm value) {
    this.variableName = variableName;
    this.value = value;
  }

  public String getVariableName() {
    return variableName;
  }

  public MIFTerm getValue() {
    return value;
  }
}
