/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** The text of a term in a model file and, once it is parsed, its {@link Term}. */
public class MIFTerm {
  private String text;
  private Term model;

  public MIFTerm(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  public boolean hasModel() {
    return model != null;
  }

  public Term getModel() {
    return model;
  }

  public void setModel(Term model) {
    this.model = model;
  }
}
