package quest.isabelle.exporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Writes the theory file of one component, with indentation. */
public class IsaWriter {
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaWriter.class);

  /** Folder for the theory files (DEFAULT_SAVE_PATH); when null, the folder of the .qml file. */
  public static File defaultSavePath = null;

  private static final String INDENT = "  ";
  private static BufferedWriter writer = null;
  private static int indentLevel = 0;

  /** Opens <code>&lt;component name&gt;.thy</code> in defaultSavePath, else beside <code>sourceFile</code>. */
  public static void initIsaFileWriter(String projectName, String componentName, File sourceFile)
      throws IOException {
    close();
    File folder = defaultSavePath;
    if (folder == null && sourceFile != null) {
      folder = sourceFile.getAbsoluteFile().getParentFile();
    }
    File file = new File(folder, IsaIdentifier.getValidIdent(componentName) + ".thy");
    try {
      writer = new BufferedWriter(new FileWriter(file));
      _log.info(IsaWarning.getPrefix() + "Writing component \"" + componentName + "\" of project \""
                + projectName + "\" to \"" + file.getAbsolutePath() + "\".");
    }
    catch (IOException e) {
      _log.error(IsaWarning.getPrefix() + "Cannot write file \"" + file.getAbsolutePath() + "\": "
                 + e.getMessage());
      throw e;
    }
  }

  /** Writes <code>s</code> and a line break, indenting every non-empty line of it. */
  public static void writeln(String s) {
    if (writer == null) {
      _log.debug(IsaWarning.getPrefix() + "No theory file open; dropping \"" + s + "\".");
      return;
    }
    String[] lines = String.valueOf(s).split("\n", -1);
    try {
      for (int i = 0; i < lines.length; i++) {
        if (lines[i].length() > 0) {
          for (int j = 0; j < indentLevel; j++) {
            writer.write(INDENT);
          }
          writer.write(lines[i]);
        }
        writer.newLine();
      }
    }
    catch (IOException e) {
      _log.error(IsaWarning.getPrefix() + "Cannot write theory file: " + e.getMessage());
    }
  }

  /** Writes an empty line. */
  public static void writeln() {
    writeln("");
  }

  /** Indents the following lines one level (two spaces) more. */
  public static void indent() {
    indentLevel++;
  }

  /** Indents the following lines one level less. */
  public static void backIndent() {
    if (indentLevel > 0) {
      indentLevel--;
    }
  }

  /** Closes the theory file, if one is open, and resets the indentation. */
  public static void close() {
    indentLevel = 0;
    if (writer != null) {
      try {
        writer.close();
      }
      catch (IOException e) {
        _log.error(IsaWarning.getPrefix() + "Cannot close theory file: " + e.getMessage());
      }
      writer = null;
    }
  }
}
