/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

public class LocVariable implements MIFLocVariable {
  private String name;
  private String typeName;
  private Type type;
  private MIFTerm initValue;

  public LocVariable(String name, String typeName, MIFTerm initValue) {
    this.name = name;
    this.typeName = typeName;
    this.initValue = initValue;
  }

  public String getName() {
    return name;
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

  public boolean hasInitValue() {
    return initValue != null;
  }

  public MIFTerm getInitValue() {
    return initValue;
  }
}
