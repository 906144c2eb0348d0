package quest.isabelle.exporter;

/** Prefix of the log messages, naming the component being exported. */
public class IsaWarning {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaWarning.class);

  private static String componentName = "";

  /** The prefix of every log message: <code>In component "A": </code>, or "" when no component is set. */
  public static String getPrefix() {
    if (componentName == null || componentName.length() == 0) {
      return "";
    }
    return "In component \"" + componentName + "\": ";
  }

  /** Sets the name of the component being exported ("" for none). */
  public static void setComponentName(String name) {
    componentName = name == null ? "" : name;
  }

  /** The name of the component being exported, "" for none. */
  public static String getComponentName() {
    return componentName;
  }
}
