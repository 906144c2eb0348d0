/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

/** The application of a head term to arguments. */
public class Appl extends Term {
  private Term head;
  private Vector arguments;

  public Appl(Term head, Vector arguments) {
    this.head = head;
    this.arguments = arguments;
  }

  public boolean isAppl() {
    return true;
  }

  public Term getHead() {
    return head;
  }

  public Enumeration getArguments() {
    return arguments.elements();
  }
}
