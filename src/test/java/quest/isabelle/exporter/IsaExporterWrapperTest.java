/*
 * Runs the exporter end to end on copies of the shipped settings and example model, mostly in a
 * child JVM, and checks the written theory text and the merged log output. Each test gets a fresh
 * temporary folder: install copies the settings under a fake home and the model beside it, run
 * starts the child with that home, and export or theory read back the resulting Pipeline.thy. Most
 * assertions use assertInOrder, so the expected pieces must appear in the order
 * IsaGenTheory.generate writes the sections: header, type definitions, message and port datatypes,
 * state types, constants, ISMs, composition, end.
 */
package quest.isabelle.exporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the exporter as a user does, in a child JVM (it keeps its state in static fields and ends in
 * System.exit), installed where IsaSettings.BASE_PATH looks by default: ~/AutoFocus/Applications/Quest.
 */
public class IsaExporterWrapperTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The fake user home passed to the child as user.home, so that the default settings path
   * resolves inside the temporary folder.
   */
  private File home;
  private File settings;
  private File model;
  /**
   * Everything the last child JVM wrote to stdout and stderr; most assertions pass it as their
   * message so a failure shows the exporter's log.
   */
  private String output;

  @Before
  public void install() throws Exception {
    home = tmp.newFolder("home");
    // The settings copy that setSetting edits and the logging test deletes from.
    settings = new File(home, "AutoFocus/Applications/Quest/isa-settings");
    // Old .thy files are not copied, so a theory found afterwards can only come from the export
    // under test.
    copyFiles(new File("isa-settings"), settings);
    copyFiles(new File("example"), tmp.newFolder("model"));
    model = new File(tmp.getRoot(), "model/Pipeline.qml");
  }

  private static void copyFiles(File from, File to) throws Exception {
    to.mkdirs();
    for (File file : from.listFiles()) {
      if (file.isFile() && !file.getName().endsWith(".thy")) {
        Files.copy(file.toPath(), new File(to, file.getName()).toPath());
      }
    }
  }

  /** Runs the exporter with the JVM options (those starting with -D) and arguments; returns the exit status. */
  private int run(String... args) throws Exception {
    // The -D options must come before the main class name to become system properties of the
    // child, and every other argument must come after it to reach the exporter, so args is split
    // into two passes.
    List<String> command = new ArrayList<String>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path")));
    for (String arg : args) {
      if (arg.startsWith("-D")) {
        command.add(arg);
      }
    }
    command.add("quest.isabelle.exporter.IsaExporterWrapper");
    for (String arg : args) {
      if (!arg.startsWith("-D")) {
        command.add(arg);
      }
    }
    // Standard error is merged into the output, and the stream is read to its end before waitFor,
    // so a chatty child cannot block on a full pipe.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    output = new String(readAll(process.getInputStream()), "UTF-8");
    return process.waitFor();
  }

  private static byte[] readAll(java.io.InputStream in) throws Exception {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0;) {
      bytes.write(buffer, 0, n);
    }
    return bytes.toByteArray();
  }

  private String theory(File file) throws Exception {
    assertTrue(output, file.isFile());
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  private String export(String... options) throws Exception {
    List<String> args = new ArrayList<String>(Arrays.asList(options));
    args.add(model.getPath());
    assertEquals(output, 0, run(args.toArray(new String[0])));
    return theory(new File(model.getParentFile(), "Pipeline.thy"));
  }

  /**
   * Each part is searched only after the end of the previous match, so repeated text such as the
   * same state name in two sections must appear in the given order and is not matched twice.
   */
  private static void assertInOrder(String text, String... parts) {
    int from = 0;
    for (String part : parts) {
      int at = text.indexOf(part, from);
      assertTrue("\"" + part + "\" expected after position " + from + " in:\n" + text, at >= 0);
      from = at + part.length();
    }
  }

  private void setSetting(String line) throws Exception {
    File file = new File(settings, "Settings");
    String name = line.substring(0, line.indexOf(' '));
    // The multiline pattern replaces a line that sets the variable even when it is commented out
    // with "#", so a default left disabled in the shipped file still gets switched on; the name is
    // the text before the first space of line.
    String text = new String(Files.readAllBytes(file.toPath()), "UTF-8").replaceAll("(?m)^#? ?" + name + " =.*$", line);
    Files.write(file.toPath(), text.getBytes("UTF-8"));
  }

  @Test
  public void exportsTheExampleAsOneTheory() throws Exception {
    // The port datatype lists the top component's ports before those of its subcomponents, each
    // name once, as addPortNames collects them.
    String thy = export();
    assertInOrder(thy, "theory Pipeline\nimports IsmPackage\nbegin\n",
        "datatype Mode = Fast | Slow\n",
        "datatype message = Present | Absent | Pkt \"int\" \"message\"\n",
        "datatype port = send | ack | mid | recv\n",
        "datatype Producer_control = Ready | Wait\n",
        "record Producer_data =\n  seq :: \"int\"\n  waiting :: \"bool\"\n",
        "datatype Filter_state = Open\n",
        "datatype global_state = ProducerS \"Producer_control\" \"Producer_data\" | RelayS \"Relay_control\" \"Relay_data\""
            + " | FilterS \"Filter_state\" | ConsumerS \"Consumer_control\" \"Consumer_data\"\n",
        "constdefs\n  limit :: \"int\"\n  \"limit = 3\"\n",
        "consts\n  inc :: \"int \\<Rightarrow> int\"\naxioms\n  inc_0 [simp]: \"inc x = x + 1\"\n",
        "ism Producer =\n  ports port\n    inputs \"{ack}\"\n    outputs \"{send}\"\n  messages message\n"
            + "  states global_state\n    control Ready :: Producer_control\n"
            + "    data \"\\<lparr>seq = 0, waiting = False\\<rparr>\" :: Producer_data\n"
            + "  transitions\n    emit_rule:\n      Ready \\<rightarrow> Wait\n"
            + "      pre \"seq s < limit\", \"\\<not> (waiting s)\"\n"
            + "      out send \"[Pkt (seq s) Present]\"\n"
            + "      post seq := \"inc (seq s)\", waiting := \"True\"\n"
            + "    Wait_Ready_rule:\n      Wait \\<rightarrow> Ready\n      pre \"a = Present\"\n      in ack \"[a]\"\n",
        "ism Filter =", "  states global_state\n    control Open :: Filter_state\n  transitions\n",
        "ism Consumer =", "pre \"count s < limit\", \"count s + 1 \\<le> max (count s) 1 * 2\"\n",
        "datatype System_names =\n  Producer | Relay | Filter | Consumer\n",
        "\"System_parts \\<equiv> empty(Producer\\<mapsto>Producer.ism)(Relay\\<mapsto>Relay.ism)"
            + "(Filter\\<mapsto>Filter.ism)(Consumer\\<mapsto>Consumer.ism)\"\n",
        "\"System \\<equiv> ISMcomp System_parts\"\n", "end\n");
    // the excluded module, the prelude's and the symbol table's names and the port types stay out
    for (String absent : new String[] {"Flag", "Dummy", "typedecl", "max ::", "datatype Signal", "datatype Packet", "is_", "num ::"}) {
      // Port types such as Signal and Packet get no datatype of their own: their constructors go
      // into message, and a port-typed argument is written as message, as in Pkt "int" "message".
      assertFalse(absent, thy.contains(absent));
    }
    // Counting the pieces of the split minus one gives the number of "Export finished" lines, so
    // exactly one is expected.
    assertFalse(output, output.contains("ERROR") || output.contains("WARN"));
    assertEquals(output, 1, output.split("Export finished").length - 1);
  }

  @Test
  public void hostCallsExportTheSameTheoryTwice() throws Exception {
    // Runs in this JVM, so the settings path is set directly instead of through user.home; the
    // second export must equal the first, which depends on generate resetting the static vectors
    // of IsaMessage, IsaGenIsm and IsaGenTypesState before writing.
    IsaSettings.BASE_PATH = settings.getParent();
    File thy = new File(model.getParentFile(), "Pipeline.thy");
    new IsaExporterWrapper(model);
    String first = theory(thy);
    assertTrue(thy.delete());
    new IsaExporterWrapper(model);
    assertEquals(first, theory(thy));
    assertInOrder(first, "theory Pipeline\n", "datatype global_state", "ism Consumer =", "System_parts ::", "end\n");
  }

  @Test
  public void optionsChangeTheTheory() throws Exception {
    // The expected text shows ASCII symbols instead of X-Symbols, constructors prefixed with their
    // type name as getIsaConstructorPrefix writes them when datatypeLongNames is set, and Channel
    // kept as its own composed ISM inside System.
    String thy = export("-a", "-l", "true", "-c", "false");
    assertInOrder(thy, "control Producer_control.Ready :: Producer_control\n",
        "data \"(|seq = 0, waiting = False|)\" :: Producer_data\n",
        "Producer_control.Ready -> Producer_control.Wait\n", "pre \"seq s < limit\", \"~ (waiting s)\"\n",
        "out send \"[message.Pkt (seq s) message.Present]\"\n",
        "data \"(|last = 0, mode = Mode.Fast|)\" :: Relay_data\n",
        "datatype Channel_names =\n  Relay | Filter\n",
        "\"Channel_parts == empty(Relay|->Relay.ism)(Filter|->Filter.ism)\"\n",
        "Channel_ism :: \"(port, message, (Channel_names ~=> global_state)) ism\"\n",
        "\"Channel_ism == ISMcomp Channel_parts\"\n",
        "count s + 1 <= max (count s) 1 * 2",
        "datatype System_names =\n  Producer | Channel | Consumer\n",
        "(Channel|->Channel_ism)");
  }

  @Test
  public void settingsFileChangesTheTheory() throws Exception {
    File saveFolder = tmp.newFolder("theories");
    // With DEFAULT_SAVE_PATH set, IsaWriter writes the theory into that folder instead of beside
    // the model, so no Pipeline.thy may appear next to the .qml file.
    setSetting("X_SYMBOLS_ON = false");
    setSetting("DEFAULT_SAVE_PATH = " + saveFolder);
    setSetting("GENERATE_DISCRIMINATORS = true");
    setSetting("GENERATE_SELECTORS = true");
    assertEquals(output, 0, run(model.getPath()));
    String thy = theory(new File(saveFolder, "Pipeline.thy"));
    assertFalse(new File(model.getParentFile(), "Pipeline.thy").exists());
    assertInOrder(thy, "is_Present :: \"message => bool\"", "num :: \"message => int\"", "Ready -> Wait");
    assertFalse(thy.contains("\\<"));
    assertFalse(output, output.contains("ERROR"));
  }

  @Test
  public void preludeDeclaresTheSymbolTableNames() throws Exception {
    // With the prelude read, the symbol table maps names such as Int, so the theory never contains
    // that name; the prelude file itself is written under the settings folder.
    assertFalse(export("-p", "true").contains("Int"));
    assertInOrder(theory(new File(settings, "generated/PreludeDTD")), "data Bool = Dummy_Bool;", "data Int = Dummy_Int;",
        "const max : Int -> Int -> Int;");
    assertFalse(output, output.contains("not defined"));

    // Without the prelude the DTD parser reports undefined names, yet the export still succeeds
    // and keeps max as written in the model.
    String thy = export("-p", "false");
    assertTrue(output, output.contains("Caught exception from DTDParser: Type \"Int\" used in module \"Types\" is not defined."));
    assertTrue(output, output.contains("Constant \"max\" not defined."));
    assertInOrder(thy, "max (count s) 1", "end\n");
  }

  @Test
  public void badInputEndsWithExitStatus1() throws Exception {
    assertEquals(1, run(new File(tmp.getRoot(), "missing.qml").getPath()));
    assertTrue(output, output.contains("missing.qml not found"));

    File file = tmp.newFile("broken.qml");
    Files.write(file.toPath(), "<Repository><Project>".getBytes("UTF-8"));
    assertEquals(1, run(file.getPath()));
    assertTrue(output, output.contains("broken.qml is not well-formed XML"));

    String text = new String(Files.readAllBytes(model.toPath()), "UTF-8");
    Files.write(model.toPath(), text.replace("Destination=\"Wait\"", "Destination=\"Nowhere\"").getBytes("UTF-8"));
    assertEquals(1, run(model.getPath()));
    assertTrue(output, output.contains("names an unknown state"));

    assertEquals(1, run("-x", model.getPath()));
    assertTrue(output, output.contains("Unknown option: -x\nUsage:"));
    // Covers an option given without its value and a call with no arguments at all, each of which
    // must also end with status 1.
    assertEquals(1, run("-c"));
    assertEquals(1, run());
    assertTrue(output, output.contains("No input file specified."));
  }

  @Test
  public void loggingUsesTheConfigurationFileElseTheDefaultLogger() throws Exception {
    File config = new File(settings, "logging.cfg");
    File elsewhere = tmp.newFile("log.cfg");
    Files.write(elsewhere.toPath(), ("log4j.rootLogger=INFO, out\nlog4j.appender.out=org.apache.log4j.ConsoleAppender\n"
        + "log4j.appender.out.layout=org.apache.log4j.PatternLayout\nlog4j.appender.out.layout.ConversionPattern=OWN %m%n\n").getBytes("UTF-8"));
    // The logging.cfg in the settings folder takes precedence over af.logconfig, so the first run
    // shows its format and not the OWN pattern.
    run("-Daf.logconfig=" + elsewhere, model.getPath());
    assertTrue(output, output.startsWith("INFO  Writing component"));

    assertTrue(config.delete());
    run("-Daf.logconfig=" + elsewhere, model.getPath());
    assertTrue(output, output.startsWith("OWN Writing component"));

    // With neither configuration file available the exporter falls back to a default logger and
    // says so at DEBUG level.
    run(model.getPath());
    assertTrue(output, output.contains("DEBUG - Using default logger."));
  }

  @Test
  public void namesBecomeValidIdentifiersAndUnparsableTermsStayText() throws Exception {
    // The component "end" is a keyword, "req-1" contains a character outside letters, digits, "_"
    // and "'", and "2nd" starts with a digit, so getValidIdent turns them into "end_", "req_1" and
    // "x2nd"; the pre condition "ok <" cannot be parsed.
    String qml = "<Repository><Project Name=\"P\"><Component Name=\"Pipeline\"><DTD/>"
        + "<Component Name=\"end\"><Port Name=\"req-1\" Direction=\"out\" Type=\"Bool\"/>"
        + "<LocVariable Name=\"2nd\" Type=\"Int\" InitValue=\"7\"/><LocVariable Name=\"ok\" Type=\"Bool\" InitValue=\"True\"/>"
        + "<Automaton><State Name=\"S\" Initial=\"true\"/><Transition Source=\"S\" Destination=\"S\" Pre=\"ok &lt;\""
        + " Post=\"ok := ((ok || ok) || ok = (1 &lt; 2)) &amp;&amp; ok; 2nd := 9 - (8 - 7) - 1\"/></Automaton></Component>"
        + "<Component Name=\"B\"/></Component></Project></Repository>";
    Files.write(model.toPath(), qml.getBytes("UTF-8"));
    String thy = export();
    // The control type of "end" becomes "end__control" because the suffix "_control" is appended
    // to the already changed name "end_"; in the post assignment "||" and "&&" become \<or> and
    // \<and>, and each local variable read becomes "ok s".
    assertInOrder(thy, "datatype port = req_1\n", "datatype end__control = S\n", "record end__data =\n  x2nd :: \"int\"\n",
        "ism end_ =", "outputs \"{req_1}\"", "data \"\\<lparr>x2nd = 7, ok = True\\<rparr>\" :: end__data",
        "pre \"ok <\"\n", "post ok := \"((ok s \\<or> ok s) \\<or> ok s = (1 < 2)) \\<and> ok s\", x2nd := \"9 - (8 - 7) - 1\"\n",
        "(end_\\<mapsto>end_.ism)(B\\<mapsto>B.ism)");
    assertTrue(output, output.contains("WARN  In component \"end\": Identifier \"end\" is not a valid Isabelle identifier; using \"end_\""));
    assertTrue(output, output.contains("MIFTerm \"ok <\" has no Term representation."));

    // With checking of identifiers switched off getValidIdent returns every name unchanged, so
    // "req-1", "end" and "2nd" appear as written.
    thy = export("-v", "false");
    assertInOrder(thy, "datatype port = req-1\n", "ism end =", "data \"\\<lparr>2nd = 7, ok = True\\<rparr>\" :: end_data");
  }
}
