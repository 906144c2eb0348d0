/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** The selector of a named field of a datatype constructor. */
public class Selector extends Const {
  public Selector(String id) {
    super(id);
  }
}
