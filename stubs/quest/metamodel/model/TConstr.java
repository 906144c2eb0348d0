/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A type constructor: a type given by its name. */
public class TConstr extends Type {
  private String name;

  public TConstr(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
