/*
 * Checks how IsaReader reads the settings file and how IsaSymbol reads the symbol table, through
 * the static fields they fill. Every log line of a test is captured in a string so that warnings
 * can be counted, and each test restores the static values it changed in a finally block.
 */
package quest.isabelle.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;

import org.apache.log4j.Category;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules by which the settings file and the symbol table are read. */
public class IsaReaderTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private StringWriter log = new StringWriter();
  /**
   * Attached to the root category only for the duration of one test, so counts never include
   * messages from other tests.
   */
  private WriterAppender appender = new WriterAppender(new SimpleLayout(), log);

  @Before
  public void captureLog() {
    Category.getRoot().addAppender(appender);
  }

  @After
  public void releaseLog() {
    Category.getRoot().removeAppender(appender);
  }

  private File write(String name, String text) throws Exception {
    File file = new File(tmp.getRoot(), name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  private int count(String text) {
    // The quoted pattern matches the text literally, and the limit of -1 keeps a trailing empty
    // piece, so a match at the very end of the log is still counted.
    return log.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
  }

  @Test
  public void settingsAreReadBesideTheJarLineByLine() throws Exception {
    write("my dir/isa-settings/Settings", "# a comment\n"
        + "ISM_BASIS_THEORY = \"Ism Package\"  # a quoted value\n"
        + "READ_PRELUDE = maybe\n"
        + "NO_SUCH_VARIABLE = 1\n"
        + "ISM_PT_TYPE channel\n"
        + "ISM_MSG_TYPE : msg\n");
    String basePath = IsaSettings.BASE_PATH;
    IsaSettings.readPrelude = false;
    try {
      File folder = new File(tmp.getRoot(), "my dir");
      // The jar URL lies in a folder whose name contains a space; BASE_PATH must become that
      // folder as a plain path, and Settings is read from its isa-settings subfolder.
      IsaReader.getSettings(new URL("jar:" + folder.toURI() + "isabelle-exporter.jar!/quest/isabelle/exporter/IsaExporter.class"));
      assertEquals(folder.getPath(), IsaSettings.BASE_PATH);
      assertEquals("Ism Package", IsaSyntax.ISM_BASIS_THEORY);
      // Set to false before reading, and expected true afterwards even though the file gives it
      // the unknown value "maybe".
      assertTrue(IsaSettings.readPrelude);
      assertEquals("port", IsaSyntax.ISM_PT_TYPE);
      assertEquals("message", IsaSyntax.ISM_MSG_TYPE);
      assertEquals(log.toString(), 1, count("unknown value \"maybe\""));
      assertEquals(log.toString(), 1, count("unknown variable \"NO_SUCH_VARIABLE\""));
      // The two lines without "=" are dropped, so port and message keep their defaults.
      assertEquals(log.toString(), 2, count("Malformed line in settings file"));
    }
    finally {
      IsaSettings.BASE_PATH = basePath;
      IsaSyntax.ISM_BASIS_THEORY = "IsmPackage";
      IsaSettings.readPrelude = true;
    }
  }

  @Test
  public void symbolTableDropsMalformedRows() throws Exception {
    // Each rejected row differs from the good one in a single field: a missing last field, a
    // non-numeric precedence, an unknown fixity, another kind, or an unknown last flag.
    File symbols = write("Symbols", "good  term 2 asc xsym infixl 60 predef\n"
        + "short term 2 s s infixl 60\n"
        + "prec  term 2 p p infixl high predef\n"
        + "fix   term 2 f f infixx 60 predef\n"
        + "kind  func 2 k k infixl 60 predef\n"
        + "def   term 2 d d infixl 60 maybe\n");
    try {
      IsaSymbol.addFileContentsToSymbolTable(symbols);
      assertEquals(IsaSettings.xsym == 1 ? "xsym" : "asc", IsaSymbol.getIsaSymbol("good"));
      assertEquals(60, IsaSymbol.getPrecedence("good"));
      assertTrue(IsaSymbol.isInfix("good"));
      for (String dropped : new String[] {"short", "prec", "fix", "kind", "def"}) {
        assertFalse(dropped, IsaSymbol.isIsaSymbol(dropped));
      }
      assertEquals(log.toString(), 5, count("Dropping line."));
    }
    finally {
      // The symbol table is static, so the accepted row is removed to keep it out of later tests.
      IsaSymbol.symbolTable.remove("good");
    }
  }
}
