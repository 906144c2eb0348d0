/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

/** A port of a component; its direction is "in" or "out". */
public class Port {
  private String name;
  private String direction;
  private String typeName;
  private Type type;

  public Port(String name, String direction, String typeName) {
    this.name = name;
    this.direction = direction;
    this.typeName = typeName;
  }

  public String getName() {
    return name;
  }

  public String getDirection() {
    return direction;
  }

  public String getTypeName() {
    return typeName;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
  }
}
