/*
 * Reads the exporter's line-based text files and its settings file. One static reader is shared by
 * all methods, so initIsaBufferedReader must come before readLine and close, and only one file can
 * be read at a time. tokenizeFileContents runs that cycle and turns each line into a vector of
 * words, keeping quoted phrases together and dropping # comments. getSettings finds the base
 * directory, tokenizes the settings file and hands each NAME = VALUE line to setVariableToValue,
 * which writes the value into static fields of other classes.
 */
package quest.isabelle.exporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

public class IsaReader {

  static Category _log = Category.getInstance(IsaReader.class);
  /**
   * Set by initIsaBufferedReader and used by readLine and close; opening another file replaces the
   * reference, so each file should be closed before the next is opened.
   */
  private static BufferedReader isaBufferedReader = null;
  private static File sourceFile = null;

  /**
   * If opening fails the error is only logged and the field is left unchanged; with a closed or
   * absent reader, readLine then logs and returns null, so tokenizeFileContents yields an empty
   * vector.
   */
  public static void initIsaBufferedReader(File aFile) {
    sourceFile = aFile;
    try {
      isaBufferedReader = new BufferedReader(new FileReader(sourceFile));
    }
    catch (Exception e) {
      _log.error(IsaWarning.getPrefix() + e.getMessage(), e);      
    }
  }
    
  public static String readLine() {
    // null on a read error, so callers stop reading instead of looping forever
    String line = null;
    try {
      line = isaBufferedReader.readLine();
    }
    catch (Exception e) {
      _log.error(IsaWarning.getPrefix() + e.getMessage(), e);      
    }
    return line;
  }
  
  public static void close() {
    try {
      isaBufferedReader.close();
    }
    catch (Exception e) {
      _log.error(IsaWarning.getPrefix() + e.getMessage(), e);
    }
  }
  
  
  
  /**
   * Returns one Vector of String tokens per kept line, split on whitespace. A token starting with
   * a double quote opens a phrase whose words are joined by single spaces until a token ends with
   * a quote; a leading backslash-quote keeps a literal quote, as does a trailing one. A token
   * starting with # ends the line and is dropped with the rest. For example, NAME = "a b" # c
   * yields [NAME, =, a b].
   */
  public static Vector tokenizeFileContents(File aFile) {
    Vector fileContents = new Vector();
    
    initIsaBufferedReader(aFile);
    String line = readLine();
    // Counts physical lines for the error message, unlike positions in the result, which skip
    // dropped and empty lines.
    int lineNumber = 1;
    while (line != null) {
      StringTokenizer stringTokenizer = new StringTokenizer(line);
      String token = "";
      Vector tokens = new Vector();
      boolean closingQuotesExpected = false;
      boolean breakwhile = false;
      while (stringTokenizer.hasMoreTokens() && !breakwhile) {
        String tok = stringTokenizer.nextToken();
        // Tested on the raw token, so a # word inside a phrase also ends the line; the unfinished
        // phrase is never added, and if its quote stays open the whole line is dropped.
        if (tok.startsWith("#")) {
          breakwhile = true;
        }
        // Only a quote that starts a phrase is stripped; inside a phrase a leading quote stays
        // part of the word.
        if (tok.startsWith("\"") && !closingQuotesExpected) {
          closingQuotesExpected = true;
          tok = tok.substring(1, tok.length());
        }
        else if (tok.startsWith("\\\"")) {
          tok = tok.substring(1, tok.length());
        }
        // Tested before the plain closing quote, so an escaped quote never closes a phrase: say\"
        // becomes say".
        if (tok.endsWith("\\\"")) {
          tok = tok.substring(0, tok.length() - 2) + "\"";
        }
        else if (tok.endsWith("\"") && closingQuotesExpected) {
          closingQuotesExpected = false;
          tok = tok.substring(0, tok.length() - 1);
        }
        token += tok;
        if (!closingQuotesExpected && !breakwhile) {
          tokens.addElement(token);
          token = "";
        }
        else {
          token += " ";
        }
      }
      if (closingQuotesExpected) {
        _log.error(IsaWarning.getPrefix() + "While parsing file \"" +
                   aFile.getAbsoluteFile() + "\": " +
                   "Closing quotes expected at end of line no. " +
                   lineNumber + ". Dropping line.");
      }
      else {
        // Blank and comment-only lines add nothing.
        if (tokens.size() > 0) {
          fileContents.addElement(tokens);
        }
      }
      line = readLine();
      lineNumber++;
    }
    close();
    return fileContents;
  }
  
  
  
  /**
   * Derives the base path from a URL of the form file:/dir/app.jar!/entry, which is what getFile
   * returns for a jar URL: the text between file: and ! is cut back to its last slash. For
   * file:/opt/x/app.jar!/a/B.class that gives /opt/x/, and BASE_PATH becomes /opt/x; other URLs
   * leave BASE_PATH unchanged.
   */
  public static void getSettings(URL theURL) {

    String pathName = theURL.getFile();
    int indexOfExclamationMark = pathName.indexOf('!');
    int indexOfSlash = pathName.indexOf('/');

    if (pathName.startsWith("file:") && indexOfExclamationMark > 0 && indexOfSlash > 0 && indexOfSlash < indexOfExclamationMark) {
      pathName = pathName.substring(5, indexOfExclamationMark);
      pathName = pathName.substring(0, pathName.lastIndexOf('/') + 1);
      IsaSettings.BASE_PATH = new File(URI.create("file:" + pathName)).getPath();
    }
    File settingsFile = new File(IsaSettings.getFullPath(IsaSettings.SETTINGS_FILE_NAME));
    if (settingsFile.exists()) {
      Vector fileContents = IsaReader.tokenizeFileContents(settingsFile);
      String variableName = "";
      String variableValue = "";
      for (int i=0; i< fileContents.size(); i++) {
        Vector line = (Vector)fileContents.elementAt(i);
        boolean error = false;
        // A line of the wrong length is still scanned to its last token, where the error is logged
        // once; the logged number is the position among kept lines, counted from 0.
        if (line.size() != 3) error = true;
        for (int j=0; j < line.size(); j++) {
          if (j == 0) {
            variableName = (String)line.elementAt(j);
          }
          else if (j == 1) {
            if (!line.elementAt(j).equals("=")) error = true;
          }
          else if (j ==2) {
            variableValue = (String)line.elementAt(j);
          }

          if (j == line.size() - 1) {
            if (error) {
              _log.error(IsaWarning.getPrefix() + "Malformed line in settings file, line " + i + ".");
            }
            else {
              setVariableToValue(variableName, variableValue);
            }
          }
        }
      }
    }
    else {
      _log.error(IsaWarning.getPrefix() + "Failed to determine location of configuration files, tried \"" +
                   IsaSettings.getFullPath(IsaSettings.SETTINGS_FILE_NAME) + " Set path in IsaSettings.java by hand and recompile.");
    }
  }

  
  /**
   * Matches names case-insensitively and stores the value in a static field of IsaSettings,
   * IsaSyntax or IsaWriter; boolean settings go through getTrueOrFalse, so an unrecognised value
   * counts as true.
   */
  public static void setVariableToValue(String variableName, String variableValue) {
    if (variableName.equalsIgnoreCase("PRELUDE_DTD_FILE_NAME"))
      IsaSettings.PRELUDE_DTD_FILE_NAME = variableValue;
    else if (variableName.equalsIgnoreCase("PRELUDE_DTD_DATA_FILE_NAME"))
      IsaSettings.PRELUDE_DTD_DATA_FILE_NAME = variableValue;
    else if (variableName.equalsIgnoreCase("OUTER_SYNTAX_FILE_NAME"))
      IsaSettings.OUTER_SYNTAX_FILE_NAME = variableValue;
    else if (variableName.equalsIgnoreCase("SYMBOL_FILE_NAME"))
      IsaSettings.SYMBOL_FILE_NAME = variableValue;
    else if (variableName.equalsIgnoreCase("LOG_CONFIG_FILE_NAME"))
      IsaSettings.LOG_CONFIG_FILE_NAME = variableValue;
    else if (variableName.equalsIgnoreCase("ISM_BASIS_THEORY"))
      IsaSyntax.ISM_BASIS_THEORY = variableValue;
    else if (variableName.equalsIgnoreCase("READ_PRELUDE"))
      IsaSettings.readPrelude = getTrueOrFalse(variableValue);
    else if (variableName.equalsIgnoreCase("GENERATE_FLAT_ISM_COMPOSITIONS"))
      IsaSettings.generateFlatIsmCompositions = getTrueOrFalse(variableValue);
    else if (variableName.equalsIgnoreCase("CHECK_VALID_IDENTIFIERS"))
      IsaSettings.checkValidIdentifiers = getTrueOrFalse(variableValue);
    else if (variableName.equalsIgnoreCase("DATATYPE_LONG_NAMES"))
      IsaSettings.datatypeLongNames = getTrueOrFalse(variableValue);
    else if (variableName.equalsIgnoreCase("GENERATE_DISCRIMINATORS"))
      IsaSettings.generateDiscriminators = getTrueOrFalse(variableValue);
    else if (variableName.equalsIgnoreCase("GENERATE_SELECTORS"))
      IsaSettings.generateSelectors = getTrueOrFalse(variableValue);    
    else if (variableName.equalsIgnoreCase("DEFAULT_SAVE_PATH"))
      IsaWriter.defaultSavePath = new File(variableValue);
    else if (variableName.equalsIgnoreCase("DATA_VAR_NAME")) {
      // Parsed without logging: only false turns it off, and any other value, true included, turns
      // it on and is itself stored as the variable name.
      IsaSettings.writeDataVarName = getTrueOrFalse(variableValue, false);
      if (IsaSettings.writeDataVarName) {
        IsaSyntax.ISM_DATA_VAR_NAME = variableValue;
      }
    }
    else if (variableName.equalsIgnoreCase("X_SYMBOLS_ON")) {
      if (getTrueOrFalse(variableValue)) {
        // xsym picks which of two symbol columns IsaSymbol reads, but IsaSymbol fixes that choice
        // when its class is initialized, so this must be set before then to take effect.
        IsaSettings.xsym = 1;
      }
      else {
        IsaSettings.xsym = 0;
      }
    }
    else if (variableName.equalsIgnoreCase("ISM_PT_TYPE")) IsaSyntax.ISM_PT_TYPE = variableValue;
    else if (variableName.equalsIgnoreCase("ISM_MSG_TYPE")) IsaSyntax.ISM_MSG_TYPE = variableValue;
    else if (variableName.equalsIgnoreCase("ISM_ST_TYPE")) IsaSyntax.ISM_ST_TYPE = variableValue;
  
    else {
      _log.error("In settings file: unknown variable \"" + variableName + "\".");
    }
  }

  
  public static boolean getTrueOrFalse(String trueOrFalse) {
    return getTrueOrFalse(trueOrFalse, true); 
  }
  
  /**
   * Case-insensitive; any text other than true or false yields true, with an error logged only
   * when logError is set.
   */
  public static boolean getTrueOrFalse(String trueOrFalse, boolean logError) {
    boolean returnValue;
    if (trueOrFalse.equalsIgnoreCase("true")) returnValue = true;
    else if (trueOrFalse.equalsIgnoreCase("false")) returnValue = false;
    else {
      if (logError) { 
        _log.error(IsaWarning.getPrefix() + "In settings file: unknown value \"" + trueOrFalse + "\". " + "Assuming \"true\".");
      }
      returnValue = true;
    }
    return returnValue;
  }
  

}
