package quest.isabelle.exporter;

import java.util.Vector;

/** Small helpers on lists and strings, and the recursion level of IsaGenIsm. */
public class IsaUtils {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaUtils.class);

  private static int recursionLevel = 0;

  /** The elements' toString joined with <code>sep</code>; "" for none. */
  public static String makeList(Vector elements, String sep) {
    return elements == null ? "" : makeList(elements.toArray(), sep);
  }

  /** The strings joined with <code>sep</code>; "" for none. */
  public static String makeList(String[] elements, String sep) {
    return makeList((Object[]) elements, sep);
  }

  private static String makeList(Object[] elements, String sep) {
    StringBuffer list = new StringBuffer();
    for (int i = 0; elements != null && i < elements.length; i++) {
      if (i > 0) {
        list.append(sep);
      }
      list.append(String.valueOf(elements[i]));
    }
    return list.toString();
  }

  /** Whether <code>array</code> holds a string equal to <code>s</code>. */
  public static boolean arrayContains(String[] array, String s) {
    for (int i = 0; array != null && i < array.length; i++) {
      if (array[i] == null ? s == null : array[i].equals(s)) {
        return true;
      }
    }
    return false;
  }

  /** Drops one pair of enclosing double quotes; other strings are returned unchanged. */
  public static String stripQuotes(String s) {
    if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
      return s.substring(1, s.length() - 1);
    }
    return s;
  }

  /** Enters one level of component nesting. */
  public static void recursionLevelIncrement() {
    recursionLevel++;
  }

  /** Leaves one level of component nesting. */
  public static void recursionLevelDecrement() {
    recursionLevel--;
  }

  /** The current level of component nesting, 0 at the top. */
  public static int getRecursionLevel() {
    return recursionLevel;
  }
}
