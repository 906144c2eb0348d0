/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A local variable as terms refer to it. */
public interface MIFLocVariable {
  String getName();
}
