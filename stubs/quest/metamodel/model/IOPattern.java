/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** An input ("port?pattern") or output ("port!value") of a transition. */
public class IOPattern {
  private String portName;
  private MIFTerm pattern;

  public IOPattern(String portName, MIFTerm pattern) {
    this.portName = portName;
    this.pattern = pattern;
  }

  public String getPortName() {
    return portName;
  }

  public MIFTerm getPattern() {
    return pattern;
  }
}
