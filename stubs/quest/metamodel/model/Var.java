/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A name that no constant or local variable defines. */
public class Var extends Term {
  private String id;

  public Var(String id) {
    this.id = id;
  }

  public boolean isVar() {
    return true;
  }

  public String getid() {
    return id;
  }
}
