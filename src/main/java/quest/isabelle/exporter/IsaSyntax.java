/*
 * Holds the fixed strings the exporter writes into Isabelle theory text. These are punctuation and
 * operator tokens, theory keywords such as theory, datatype and constdefs, and the names and
 * suffixes used for ISM structures. The class is final and has only static members, so it acts as
 * a shared vocabulary. IsaTerm, for example, joins terms with SPACE and the bracket tokens and
 * appends ISM_DATA_VAR_NAME after local variable names. Five fields are not final and can be
 * reassigned at run time, which changes the text for every later use.
 */
package quest.isabelle.exporter;

import org.apache.log4j.Category;

/**
  * Description of ISM Syntax
  */

public final class IsaSyntax
{

/*

       +------------+
       | Isabelle 0 |
       +------------+

        Primitive tokens.  

*/

  public static final String SYM_EQUALS       = "=";
  /**
   * A bare bar; the record brackets and the mapsto arrow below also contain this character, so
   * searches for it in generated text match those too.
   */
  public static final String SYM_OR           = "|";
  public static final String SYM_DOUBLE_COLONS = "::";
  public static final String SYM_DOUBLE_QUOTES = "\"";
  /**
   * Each two-element array gives one token in two spellings: index 0 is the plain ASCII form and
   * index 1 the Isabelle backslash-angle symbol form. Code that uses one must index the array, not
   * concatenate it.
   */
  public static final String[] SYM_CARTESIAN_PRODUCT = {"*","\\<times>"}; 
  public static final String SYM_LBRACE       = "{";
  public static final String SYM_DOT          = ".";
  public static final String SYM_COMMA        = ",";
  public static final String SYM_SEMICOLON    = ";";
  public static final String SYM_RBRACE       = "}";
  public static final String[] SYM_LPARR      = {"(|","\\<lparr>"};
  public static final String[] SYM_RPARR      = {"|)","\\<rparr>"};
  public static final String SYM_COLON        = ":";
  public static final String[] SYM_RIGHTARROW = {"->","\\<rightarrow>"};
  public static final String[] SYM_DOUBLE_RIGHTARROW   = {"=>","\\<Rightarrow>"};
  public static final String SYM_LSBRACKET    = "[";
  public static final String SYM_RSBRACKET    = "]";
  public static final String SYM_LBRACKET     = "(";
  public static final String SYM_RBRACKET     = ")";
  public static final String SYM_ASSIGN       = ":=";
  public static final String[] SYM_EQUIV       = {"==","\\<equiv>"};
  public static final String[] SYM_MAPSTO      = {"|->","\\<mapsto>"};
  public static final String[] SYM_LEADSTO     = {"~=>","\\<leadsto>"};
  public static final String SYM_QUOTE        = "'"; 
  /**
   * Separator strings used when joining tokens and lines.
   */
  public static final String SPACE            = " ";
  public static final String RETURN           = "\n";

/*
       +------------+
       | Isabelle 1 |
       +------------+

*/

  public static final String THY_THEORY       = "theory";
  public static final String THY_END          = "end";
  public static final String THY_DATATYPE     = "datatype";
  public static final String THY_TYPEDECL     = "typedecl";
  public static final String THY_RECORD       = "record";
  public static final String THY_TYPES        = "types";
  /**
   * Isabelle comments are delimited by this pair.
   */
  public static final String THY_BEGIN_COMMENT        = "(*";
  public static final String THY_END_COMMENT        = "*)";
  public static final String THY_CONSTDEFS    = "constdefs";
  public static final String THY_PRIMREC      = "primrec";
  public static final String THY_CONSTS      = "consts";
  public static final String THY_AXIOMS     = "axioms";
  /**
   * An attribute written after a rule name, not a section keyword like the others in this group.
   */
  public static final String THY_SIMP       = "[simp]";
  public static final String THY_AND        = "and";
  public static final String THY_NAT        = "nat";

/*
         + "ISM"...  +
         |           |
*/

  public static final String ISM_CONTROL_SUFFIX = "_control";
  public static final String ISM_DATA_SUFFIX = "_data";
  public static final String ISM_STATE_SUFFIX = "_state";
  public static final String ISM_STATE_CONSTRUCTOR_SUFFIX = "S";

  /**
   * Unlike the neighbouring constants, this field and ISM_PT_TYPE, ISM_MSG_TYPE, ISM_ST_TYPE and
   * ISM_DATA_VAR_NAME are not final, so assigning one changes the output for every later use.
   */
  public static String ISM_BASIS_THEORY = "IsmPackage";

  public static final String ISM_ISM = "ism";

  public static final String ISM_PORTS = "ports";
  public static String ISM_PT_TYPE = "port";

  public static final String ISM_INPUTS = "inputs";
  public static final String ISM_OUTPUTS = "outputs";

  public static final String ISM_MESSAGES = "messages";
  public static String ISM_MSG_TYPE = "message";

  public static final String ISM_STATES = "states";
  public static String ISM_ST_TYPE = "global_state";

  public static final String ISM_CONTROL = "control";
  public static final String ISM_DATA = "data";
  /**
   * IsaTerm appends this after a local variable's name with a space between, so variable x renders
   * as "x s".
   */
  public static String ISM_DATA_VAR_NAME = "s";

  public static final String ISM_MULTI = "multi";

  public static final String ISM_TRANSITIONS = "transitions";

  public static final String ISM_TR_RULE_SUFFIX = "_rule";

  public static final String ISM_IN = "in";
  public static final String ISM_OUT = "out";

  public static final String ISM_PRE = "pre";
  public static final String ISM_POST = "post";

  public static final String ISM_END = "end";

  public static final String ISM_SYSTEM = "System";
  public static final String ISM_ISMCOMP = "ISMcomp";

  public static final String ISM_EMPTY = "empty";

  public static final String ISM_PARTS_SUFFIX = "_parts";
  public static final String ISM_NAMES_SUFFIX = "_names";
  public static final String ISM_ISM_SUFFIX = "_ism";


  /**
   * Logger for this class.
   */
  static Category _log = Category.getInstance(IsaSyntax.class);
}
