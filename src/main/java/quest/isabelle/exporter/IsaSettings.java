/*
 * Keeps the exporter's settings as public static fields, which other code reads and sets directly,
 * and resolves settings file names to paths under one per-user data directory.
 */
package quest.isabelle.exporter;

import java.io.File;

import org.apache.log4j.Category;

  public class IsaSettings {

    static Category _log = Category.getInstance(IsaSettings.class);
  
  public static boolean updated = false;

  /**
   * Not final, and getFullPath reads it on every call, so reassigning it moves every later
   * resolved path.
   */
  public static String BASE_PATH = 
      System.getProperty("user.home")  + File.separator + "AutoFocus" +
      File.separator+ "Applications" +
      File.separator + "Quest";
  
  public static final String DATA_DIRECTORY = "isa-settings";
  
  public static String SETTINGS_FILE_NAME = "Settings";
  
  /**
   * The embedded separator puts this file in a subfolder: getFullPath gives
   * BASE_PATH/isa-settings/generated/PreludeDTD.
   */
  public static String PRELUDE_DTD_FILE_NAME = "generated" + File.separator + "PreludeDTD"; 
  public static String PRELUDE_DTD_DATA_FILE_NAME = "PreludeDTDAdditions";
  public static String OUTER_SYNTAX_FILE_NAME = "OuterSyntax";
  public static String SYMBOL_FILE_NAME = "Symbols";
  public static String LOG_CONFIG_FILE_NAME = "logging.cfg";

  public static final String PRELUDE_DTD_NAME = "__Prelude_DTD__";
 
  public static String[] excludedDTDModules = {"BOOL", "NUM", "CHANNEL", "STRING"};

  public static boolean readPrelude = true;
  public static boolean generateFlatIsmCompositions = true;
  public static boolean checkValidIdentifiers = true;
  public static int xsym = 1;
  
  public static boolean gui = true;

  public static boolean datatypeLongNames = false;
  public static boolean writeDataVarName = false;
  public static boolean generateDiscriminators = false;
  public static boolean generateSelectors = false;
  
  /**
   * Joins BASE_PATH, DATA_DIRECTORY and the name; for a home of /home/u on Unix,
   * getFullPath("Settings") yields /home/u/AutoFocus/Applications/Quest/isa-settings/Settings.
   */
  public static String getFullPath(String aFileName) {
    return BASE_PATH + File.separator + DATA_DIRECTORY + File.separator  + aFileName;
  }

  
}
