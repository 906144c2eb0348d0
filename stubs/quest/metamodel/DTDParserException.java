/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel;

/** Thrown for a DTD that does not check. */
public class DTDParserException extends Exception {
  public DTDParserException(String message) {
    super(message);
  }
}
