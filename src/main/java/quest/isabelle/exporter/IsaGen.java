package quest.isabelle.exporter;

public class IsaGen
{
  
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaGen.class);
  
  /** Component to generate Isabelle text for. */
  public quest.metamodel.model.Component component;
  
  public String componentName = "";
  
  public String oldComponentName = "";
  
  /** Empty constructor. */
  IsaGen()
  {
  }
  
  /**
   * Creates a new generator object for mapping \c component to Isabelle text.
   * 
   * @param component
   *          Make this component an Isabelle theory text file.
   */
  IsaGen(quest.metamodel.model.Component component)
  {
    this.component = component;
    this.oldComponentName = IsaWarning.getComponentName();
    IsaWarning.setComponentName(component.getName());
    this.componentName = IsaIdentifier.getValidIdent(component.getName());
  }
  
  /**
   * Does nothing.
   */
  protected void finalize()
  {
  }
  
  /**
   * Generates Isabelle text for this object's \c component.
   * 
   */
  public void generate()
  {
  }
  
}
