/*
 * Holds a global table from symbol names to their export data, filled from symbol definition files
 * by addFileContentsToSymbolTable and queried when text is generated. Each entry is a Vector of
 * seven fields in the order of the index constants: type, arity, two alternative output symbols,
 * associativity, precedence and predefined flag, with arity and precedence stored as Integer.
 * Lookups of a symbol missing from the table fall back to defaults instead of failing.
 */
package quest.isabelle.exporter;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

public class IsaSymbol {

  static Category _log = Category.getInstance(IsaSymbol.class);

  
  /**
   * Public and mutable; getSymbolTable returns this same object, and a repeated symbol replaces
   * its earlier entry.
   */
  public static Hashtable symbolTable = new Hashtable();



  public static final int TYPE_INDEX = 0;
  public static final int ARITY_INDEX = 1;
  /**
   * Picks column 2 or 3 from xsym as it stands when this class is initialized; later changes to
   * xsym have no effect here.
   */
  public static final int ISA_SYMBOL_INDEX = 2 + IsaSettings.xsym;
  public static final int ASSOCIATIVITY_INDEX = 4;
  public static final int PRECEDENCE_INDEX = 5;
  public static final int PREDEFINED_INDEX = 6;

  public static final String KEYWORD_TERM = "term";
  public static final String KEYWORD_TYPE = "type";
  public static final String KEYWORD_PREDEFINED = "predef";
  public static final String KEYWORD_UNDEFINED = "undef";
  
  public static final String[] KEYWORDS_ASSOCIATIVITY = {"infixl",
    "infixr",
      "infixswap",
      "infix",
      "nofix",
      "prefix"}
    ;

  
  public static final String KEYWORD_NOFIX = "nofix"; 
  public static final String KEYWORD_PREFIX = "prefix"; 
  
  /**
   * Given to symbols without a precedence, so they are treated as binding tightest.
   */
  public static final int MAX_PRECEDENCE = 1000;

  public static String getIsaSymbol(String aSymbol) {
    String isaSymbol = aSymbol;
    if (symbolTable.containsKey(aSymbol)) {
      Vector hashValue = (Vector)symbolTable.get(aSymbol);
      isaSymbol = (String)hashValue.elementAt(ISA_SYMBOL_INDEX);
    }
    else { 
      isaSymbol = IsaIdentifier.getValidIdent(isaSymbol);
    }
    return isaSymbol;
  }

  public static boolean isIsaSymbol(String aSymbol) {
    boolean isIsaSymbol = false;
    if (symbolTable.containsKey(aSymbol)) {
      isIsaSymbol = true;
    }
    return isIsaSymbol;
    
  }
  

  public static boolean isInfix(String aSymbol) {
    boolean isInfix = false;
    if (symbolTable.containsKey(aSymbol)) {
      Vector hashValue = (Vector)symbolTable.get(aSymbol);
      String fixity = "";
      if (hashValue.size() > ASSOCIATIVITY_INDEX) fixity = (String)hashValue.elementAt(ASSOCIATIVITY_INDEX);
      // Matches infixl, infixr, infixswap and infix, but not nofix or prefix.
      if (fixity.startsWith("infix")) isInfix = true;
    }
    return isInfix;
  }
  
  public static int getPrecedence(String aSymbol) {

    int precedence = MAX_PRECEDENCE;
    
    if (symbolTable.containsKey(aSymbol)) {
      Vector hashValue = (Vector)symbolTable.get(aSymbol);
      // Entries built by addFileContentsToSymbolTable always have seven fields; shorter ones
      // stored through the public table fall back to MAX_PRECEDENCE.
      if (hashValue.size() > PRECEDENCE_INDEX) {
        Integer precedenceValue = (Integer)hashValue.elementAt(PRECEDENCE_INDEX);
        precedence = precedenceValue.intValue();
      }
    }
    return precedence;
  }

  public static String getAssociativity(String aSymbol) {
    String associativity = "";
    if (symbolTable.containsKey(aSymbol)) {
      Vector hashValue = (Vector)symbolTable.get(aSymbol);
      if (hashValue.size() > ASSOCIATIVITY_INDEX) associativity = (String)hashValue.elementAt(ASSOCIATIVITY_INDEX);
    }
      return associativity;
  }
  

  public static Hashtable getSymbolTable() {
    return symbolTable;
  }

  
  /**
   * Each kept line needs eight tokens, the symbol and then its seven fields, so token j goes to
   * field j - 1. Tokens 2 and 6 must be integers, token 1 term or type, token 5 an associativity
   * keyword and token 7 predef or undef. For example, + term 2 + + infixl 65 predef stores [term,
   * 2, +, +, infixl, 65, predef] under +.
   */
  public static void addFileContentsToSymbolTable(File aFile) {
    
    Vector fileContents = IsaReader.tokenizeFileContents(aFile);
    String symbol = "";
    
    for (int i=0; i< fileContents.size(); i++) {
      Vector line = (Vector)fileContents.elementAt(i);
      symbol = "";
      Vector symbolInformation = new Vector();

      boolean error = false;
      // The reported number counts only lines kept by the tokenizer, which is why messages say
      // around.
      if (line.size() != 8) {
        _log.error(IsaWarning.getPrefix() + "In file \"" +
                     aFile.getAbsoluteFile() + "\", " +
                     "around line " + (i+1) + ": " +
                     "Expected " + "8" + " tokens but got " + line.size() + ". Dropping line.");
        error = true;
      }
      // The !error condition stops at the first bad token, and the partly built entry is then
      // discarded.
      for (int j=0; j < line.size() && !error; j++) {
        if (j==0) {
          symbol = (String)line.elementAt(j);
        }
        else {
          String token = (String)line.elementAt(j);
          // token j is stored at index j - 1 of the symbol information
          if (j==PRECEDENCE_INDEX + 1 ||j==ARITY_INDEX + 1  ) {
            try {
              // The first call only validates, so a bad number adds nothing before the line is
              // dropped.
              Integer.valueOf(token);
              symbolInformation.addElement(Integer.valueOf(token));
            }
            catch(NumberFormatException e) {
              _log.error(IsaWarning.getPrefix() + "Exception: " + 
                           e.getMessage() + ". " +
                           "In file \"" + 
                           aFile.getAbsoluteFile() + "\", " +
                           "around line " + (i+1) + ": " +
                           "Number expected in position " + (j+1) + ". Dropping line.");
              error = true;
            }
          }
          else {
            if (j==TYPE_INDEX + 1) {
              if (!(token.equalsIgnoreCase(KEYWORD_TERM) || token.equalsIgnoreCase(KEYWORD_TYPE) )) {
                _log.error(IsaWarning.getPrefix() + "In file \"" +
                             aFile.getAbsoluteFile() + "\", " +
                             "around line " + (i+1) + ": " +
                             "Keywords \"" + KEYWORD_TERM + "\" or \"" +
                             KEYWORD_TYPE + "\" expected in but got \"" + token + "\". Dropping line.");
                error = true;
              }
            }
            else if (j==ASSOCIATIVITY_INDEX + 1) {
              if (!IsaUtils.arrayContains(KEYWORDS_ASSOCIATIVITY, token)) {
                _log.error(IsaWarning.getPrefix() + "In file \"" +
                             aFile.getAbsoluteFile() + "\", " +
                             "around line " + (i+1) + ": " +
                             "Keywords \"" +
                             IsaUtils.makeList(KEYWORDS_ASSOCIATIVITY, "\", \"") +
                             "\" expected but got \"" + token + "\". Dropping line.");
                error = true;
              }
            }
            else if (j==PREDEFINED_INDEX + 1) {
              if (!(token.equalsIgnoreCase(KEYWORD_PREDEFINED) || token.equalsIgnoreCase(KEYWORD_UNDEFINED) )) {
                _log.error(IsaWarning.getPrefix() + "In file \"" +
                             aFile.getAbsoluteFile() + "\", " +
                             "around line " + (i+1) + ": " +
                             "Keywords \"" + KEYWORD_PREDEFINED + "\" or \"" +
                             KEYWORD_UNDEFINED + "\" expected but got \"" + token + "\". Dropping line.");
                error = true;
              }
            }
          
            // String fields are appended even after a failed keyword check; the entry is discarded
            // afterwards anyway.
            symbolInformation.addElement(token);
          }
        }
      }
      if (!error) symbolTable.put(symbol, symbolInformation);
    }
  }
    
  
  /**
   * Logs one debug line per entry, the key and then its fields separated by tabs, converting the
   * two Integer fields with toString.
   */
  public static void printSymbolTable() {

    String symbolTableString = "";
    for (Enumeration keys = symbolTable.keys(); keys.hasMoreElements();){
      String key = (String)keys.nextElement();
      
      symbolTableString = key + "\t: ";
      Vector symbolInformation = (Vector)symbolTable.get(key);
      for (int i = 0; i < symbolInformation.size(); i++) {
        String information = "\t";
        if (i == PRECEDENCE_INDEX || i == ARITY_INDEX ) {
          information = symbolInformation.elementAt(i).toString();
        }
        else {
          information = (String)symbolInformation.elementAt(i);
        }
        symbolTableString += (information + "\t");
      }
      _log.debug(symbolTableString);
    }
  }
  
}
