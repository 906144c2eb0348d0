/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.helpers;

/** How unique names are formed; the stand-in only keeps the setting. */
public class UniqueName {
  private static int nameType = 0;

  public static void setNameType(int type) {
    nameType = type;
  }
}
