package quest.isabelle.exporter;

/**
 * Wrapper class for IsaExporter. Allows exporting QML files (controlled by command line options)
 * without the need to know Java.
 * 
 */
public class IsaExporterWrapper
{
  
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaExporterWrapper.class);
  
  /** Set from command line. */
  private static String sourceFileName = "";
  
  /**
   * Exports the model stored in \c sourceFile to a set of Isabelle theory files.
   * 
   * @param sourceFile
   *          Input file in QML file format.
   */
  public IsaExporterWrapper(java.io.File sourceFile)
  {
    
    // add a console appender as default
    org.apache.log4j.Category.getRoot().addAppender(new org.apache.log4j.ConsoleAppender(
        new org.apache.log4j.SimpleLayout()));
    
    // get settings
    IsaExporter isaExporter = new IsaExporter();
    // Settings are read before initLog, which resolves the log configuration path through
    // IsaSettings; setting updated stops the exporter constructor from reading them again.
    isaExporter.getSettings();
    IsaSettings.updated = true;
    initLog();
    // Unlike main, which sets gui to false, this entry point sets it to true before the exporter
    // is built.
    IsaSettings.gui = true;
    
    IsaExporter exporter = new IsaExporter(sourceFile);
    exporter.export();
  }
  
  /**
   * Exports the given QML file to Isabelle-HOL.
   * 
   * @param args
   *          One file name and optional switches.
   */
  public static void main(String[] args)
  {
    // add a console appender as default
    org.apache.log4j.Category.getRoot().addAppender(new org.apache.log4j.ConsoleAppender(
        new org.apache.log4j.SimpleLayout()));
    
    // get settings
    IsaExporter isaExporter = new IsaExporter();
    isaExporter.getSettings();
    IsaSettings.updated = true;
    initLog();
    
    // fetch settings from command line
    boolean sourceFileNameSpecified = false;
    // Options are parsed after the settings file is read, so command-line values override it.
    // Option names match case-insensitively.
    for (int i = 0; i < args.length; i++)
    {
      if (args[i].startsWith("-"))
      {
        if (args[i].equalsIgnoreCase("-h") || args[i].equalsIgnoreCase("--help"))
        {
          // printHelp calls System.exit, so parsing never continues past help or an error.
          printHelp(0);
        }
        else if (args[i].equalsIgnoreCase("-p") || args[i].equalsIgnoreCase("--prelude"))
        {
          if (i + 1 < args.length)
          {
            // new Boolean(String) yields true only for "true" in any case; any other word gives
            // false. The value is consumed even if it starts with '-', so "-p -a" sets readPrelude
            // to false and skips -a.
            IsaSettings.readPrelude = (new Boolean(args[++i])).booleanValue();
          }
          else
          {
            System.out.println("Argument BOOL (true/false) to -p, --prelude expected.");
            printHelp(1);
          }
        }
        else if (args[i].equalsIgnoreCase("-a") || args[i].equalsIgnoreCase("--ascii"))
        {
          IsaSettings.xsym = 0;
        }
        else if (args[i].equalsIgnoreCase("-c") || args[i].equalsIgnoreCase("--flat-comp"))
        {
          if (i + 1 < args.length)
          {
            IsaSettings.generateFlatIsmCompositions = (new Boolean(args[++i])).booleanValue();
          }
          else
          {
            System.out.println("Argument BOOL (true/false) to -c, --flat-comp expected.");
            printHelp(1);
          }
        }
        else if (args[i].equalsIgnoreCase("-v") || args[i].equalsIgnoreCase("--validation"))
        {
          if (i + 1 < args.length)
          {
            IsaSettings.checkValidIdentifiers = (new Boolean(args[++i])).booleanValue();
          }
          else
          {
            System.out.println("Argument BOOL (true/false) to -v, --validation expected.");
            printHelp(1);
          }
        }
        else if (args[i].equalsIgnoreCase("-b") || args[i].equalsIgnoreCase("--base-path"))
        {
          if (i + 1 < args.length)
          {
            IsaSettings.BASE_PATH = args[++i];
          }
          else
          {
            System.out.println("Argument PATH to -b, --base-path expected.");
            printHelp(1);
          }
        }
        else if (args[i].equalsIgnoreCase("-l") || args[i].equalsIgnoreCase("--long-names"))
        {
          if (i + 1 < args.length)
          {
            IsaSettings.datatypeLongNames = (new Boolean(args[++i])).booleanValue();
          }
          else
          {
            System.out.println("Argument BOOL (true/false) to -l, --long-names expected.");
            printHelp(1);
          }
        }
        /*
         * unknown option
         */
        else
        {
          System.out.println("Unknown option: " + args[i]);
          printHelp(1);
        }
      }
      /*
       * a single other string should be interpreted as the source to the original Quest
       * specification
       */
      else
      {
        if (sourceFileNameSpecified == false)
        {
          // Only the first non-option argument is taken as the input file; a second one is
          // rejected.
          sourceFileName = args[i];
          sourceFileNameSpecified = true;
        }
        else
        {
          System.out.println("Unknown argument: " + args[i]);
          printHelp(1);
        }
      }
    }
    
    // execute
    if (sourceFileNameSpecified)
    {
      IsaSettings.gui = false;
      IsaExporter exporter = new IsaExporter(new java.io.File(IsaExporterWrapper.sourceFileName));
      exporter.export();
    }
    else
    {
      System.out.println("No input file specified.");
      printHelp(1);
    }
  }
  
  /**
   * This method shows the help message.
   * 
   * @param exitStatus
   *          Exit status to use when calling System.exit().
   */
  public static void printHelp(int exitStatus)
  {
    final String helpText = "Usage: java quest.isabelle.exporter.IsaExporterWrapper [OPTIONS] FILE\n" +
    "Options:\n" +
    "  -h,      --help             print this help message\n" + 
    "  -p BOOL, --prelude BOOL     use prelude DTD file: true/false\n" + 
    "  -a,      --ascii            use ascii symbols only (no x-symbols)\n" + 
    "  -c BOOL, --flat-comp BOOL   create flat compositions of ISMs (else hierarchic): true/false\n" + 
    "  -v BOOL, --validation BOOL  check if identifiers are valid: true/false\n" + 
    "  -b PATH, --base-path PATH   set PATH to \"isa-settings\" directory\n" + 
    "  -l BOOL, --long-names BOOL  expand datatype names: true/false\n" + 
    "Arguments:\n" + 
    "  FILE                        file in Quest format (.qml)";
    
    System.out.println(helpText);
    // Never returns: status 0 for -h, 1 for every usage error.
    System.exit(exitStatus);
  }
  
  /**
   * Initialize logging.
   * 
   */
  public static void initLog()
  {
    String logSource = "";
    
    // configure Log4J
    try
    {
      // The log configuration is looked up in this order: the file in the settings directory, then
      // the file named by the af.logconfig system property, then a plain console appender.
      String logConfigFileName = IsaSettings.getFullPath(IsaSettings.LOG_CONFIG_FILE_NAME);
      
      // If there is no such file, look if af.logconfig is set.
      if (!(new java.io.File(logConfigFileName)).isFile())
      {
        if (System.getProperty("af.logconfig") != null)
        {
          logConfigFileName = System.getProperty("af.logconfig");
        }
      }
      
      // Otherwise use the default logger.
      if (!(new java.io.File(logConfigFileName)).isFile())
      {
        org.apache.log4j.Category rootLogger = org.apache.log4j.Category.getRoot();
        rootLogger.addAppender(new org.apache.log4j.ConsoleAppender(new org.apache.log4j.SimpleLayout()));
        logSource = "Using default logger.";
      }
      else
      {
        // now configure according to the properties given in logConfigFileName
        java.util.Properties props = new java.util.Properties();
        java.io.FileInputStream istream = new java.io.FileInputStream(logConfigFileName);
        props.load(istream);
        istream.close();
        org.apache.log4j.PropertyConfigurator.configure(props);
        logSource = "Using logging configuration from \"" + logConfigFileName + "\".";
      }
    }
    catch (java.io.IOException e)
    {
      // A configuration file that exists but cannot be read also falls back to the console
      // appender.
      org.apache.log4j.Category rootLogger = org.apache.log4j.Category.getRoot();
      rootLogger.addAppender(new org.apache.log4j.ConsoleAppender(new org.apache.log4j.SimpleLayout()));
      logSource = "Using default logger.";
    }
    
    // Logged after configuration so the message goes through whichever setup was chosen.
    _log.debug(logSource);
  }
  
} // class IsaExporterWrapper
