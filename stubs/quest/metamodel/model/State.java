/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

public class State {
  private String name;
  private boolean isInitial;

  public State(String name, boolean isInitial) {
    this.name = name;
    this.isInitial = isInitial;
  }

  public String getName() {
    return name;
  }

  public boolean getIsInitial() {
    return isInitial;
  }
}
