package quest.isabelle.exporter;

import org.apache.log4j.Category;

import quest.metamodel.model.Component;

public class IsaGenIsmMessages extends IsaGen {
  static Category _log = Category.getInstance(IsaGenIsmMessages.class);

  /*
   * Constructor
   */

  /**
   * Creates an {@link IsaGenIsmMessages} for {@link Component} <code>component</code>.
   *
   * @param  component  The {@link Component} to be exported.
   */

  IsaGenIsmMessages(Component component) {
    super(component);
  }

  /*
   * Public methods
   */

  public void generate() {
    String message = "messages "
                     + IsaSyntax.ISM_MSG_TYPE;
    IsaWriter.writeln(message);
  }

}
