/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A datatype constructor. */
public class Constructor extends Const {
  public Constructor(String id) {
    super(id);
  }
}
