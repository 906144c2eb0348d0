/*
 * Renders a binary infix application as text, using precedence and associativity from IsaSymbol's
 * table to decide which operand texts need parentheses.
 */
package quest.isabelle.exporter;

import org.apache.log4j.Category;

public class IsaStruct {

  static Category _log = Category.getInstance(IsaStruct.class);


  public static String getInfix(String aToken, String aTerm1, String aTerm2, String aTerm1Struct,
                              String aTerm2Struct) {
    String isaStruct = "";

    String tokentxt = IsaUtils.stripQuotes(IsaSymbol.getIsaSymbol(aToken));

    int tokenPrec = IsaSymbol.getPrecedence(aToken);
    int term1Prec = IsaSymbol.getPrecedence(aTerm1);
    int term2Prec = IsaSymbol.getPrecedence(aTerm2);
    String tokenAssoc = IsaSymbol.getAssociativity(aToken);
    String term1Assoc = IsaSymbol.getAssociativity(aTerm1);
    String term2Assoc = IsaSymbol.getAssociativity(aTerm2);
    
    boolean parenthesize1 = false;
    boolean parenthesize2 = false;
        
    // The left operand is bracketed if its symbol binds more loosely, or equally and is infixr;
    // the right one if more loosely, or equally and not infixr. With + at 65 infixl on both sides,
    // a right operand b + c gives a + (b + c); unknown symbols count as 1000.
    if (term1Prec < tokenPrec) {
      parenthesize1 = true;
    }
    else if (term1Prec == tokenPrec) {
      if (term1Assoc.equals("infixr")) {
        parenthesize1 = true;
      }
    }
    
      if (term2Prec < tokenPrec) {
        parenthesize2 = true;
      }
      else if (term2Prec == tokenPrec) {
        if (!term2Assoc.equals("infixr")) {
          parenthesize2 = true;
        }
      }

    
    if (parenthesize1) {
      aTerm1Struct = "(" + aTerm1Struct + ")"; 
    }
    if (parenthesize2) {
      aTerm2Struct = "(" + aTerm2Struct + ")"; 
    }   
    
    // Parentheses are decided before the swap, which only reverses the operand order.
    if (tokenAssoc.endsWith("swap")) {
      isaStruct = aTerm2Struct + " " + tokentxt + " " + aTerm1Struct;
    }
    else {
      isaStruct = aTerm1Struct + " " + tokentxt + " " + aTerm2Struct;
    }
    _log.debug("Prio: " + 
        aTerm1 + ": " + term1Prec + "    " +
        aToken + ": " + tokenPrec + "    " + 
        aTerm2 + ": " + term2Prec + "\n" +
        aTerm1Struct + "|" + tokentxt + "|" + aTerm2Struct);
    
    return isaStruct;
  }
  
  
}
