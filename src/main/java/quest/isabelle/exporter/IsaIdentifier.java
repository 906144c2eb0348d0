package quest.isabelle.exporter;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/** Turns names of the model into valid Isabelle identifiers. */
public class IsaIdentifier {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaIdentifier.class);

  private static Hashtable keywords = new Hashtable();

  /** Reads the Isabelle keywords from the OuterSyntax file, replacing the previous table. */
  public static void initIsaKeywordsTable() {
    keywords = new Hashtable();
    File file = new File(IsaSettings.getFullPath(IsaSettings.OUTER_SYNTAX_FILE_NAME));
    if (!file.isFile()) {
      _log.error(IsaWarning.getPrefix() + "Keyword file \"" + file.getAbsolutePath()
                 + "\" not found; keywords are not checked.");
      return;
    }
    Vector lines = IsaReader.tokenizeFileContents(file);
    for (int i = 0; i < lines.size(); i++) {
      Vector tokens = (Vector) lines.elementAt(i);
      for (int j = 0; j < tokens.size(); j++) {
        keywords.put(tokens.elementAt(j), Boolean.TRUE);
      }
    }
  }

  /** Whether <code>s</code> is an Isabelle keyword. */
  private static boolean isKeyword(String s) {
    return keywords.containsKey(s);
  }

  /** <code>s</code>, or a valid Isabelle identifier made from it (with a warning); numerals stay. */
  public static String getValidIdent(String s) {
    if (!IsaSettings.checkValidIdentifiers || s == null || s.matches("[0-9]+")
        || (s.matches("[A-Za-z][A-Za-z0-9_']*") && !isKeyword(s))) {
      return s;
    }
    String valid = s.replaceAll("[^A-Za-z0-9_']", "_");
    if (!valid.matches("[A-Za-z].*")) {
      valid = "x" + valid;
    }
    while (isKeyword(valid)) {
      valid += "_";
    }
    _log.warn(IsaWarning.getPrefix() + "Identifier \"" + s + "\" is not a valid Isabelle identifier; using \""
              + valid + "\" instead.");
    return valid;
  }
}
