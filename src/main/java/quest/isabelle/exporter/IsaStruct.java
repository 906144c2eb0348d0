package quest.isabelle.exporter;

import org.apache.log4j.Category;

public class IsaStruct {

  static Category _log = Category.getInstance(IsaStruct.class);


  public static String getInfix(String aToken, String aTerm1, String aTerm2, String aTerm1Stuct,
                              String aTerm2Stuct) {
    String isaStruct = "";

    String tokentxt = IsaUtils.stripQuotes(IsaSymbol.getIsaSymbol(aToken));

    int token = IsaSymbol.getPrecedence(aToken);
    int term1Prec = IsaSymbol.getPrecedence(aTerm1);
    int term2Prec = IsaSymbol.getPrecedence(aTerm2);
    String tokenAssoc = IsaSymbol.getAssociativity(aToken);
    String term1Assoc = IsaSymbol.getAssociativity(aTerm1);
    String term2Assoc = IsaSymbol.getAssociativity(aTerm2);
    
    boolean parent1 = false;
    boolean parent2 = false;
        
    if (term1Prec < token) {
      parent1 = true;
    }
    else if (term1Prec == token) {
      if (term1Assoc.equals("infixr")) {
        parent1 = true;
      }
    }
    
      if (term2Prec < token) {
        parent2 = true;
      }
      else if (term2Prec == token) {
        if (!term2Assoc.equals("infixr")) {
          parent2 = true;
        }
      }

    
    if (parent1) {
      aTerm1Stuct = "(" + aTerm1Stuct + ")"; 
    }
    if (parent2) {
      aTerm2Stuct = "(" + aTerm2Stuct + ")"; 
    }   
    
    if (tokenAssoc.endsWith("swap")) {
      isaStruct = aTerm2Stuct + " " + tokentxt + " " + aTerm1Stuct;
    }
    else {
      isaStruct = aTerm1Stuct + " " + tokentxt + " " + aTerm2Stuct;
    }
    _log.debug("Prio: " + 
        aTerm1 + ": " + term1Prec + "    " +
        aToken + ": " + token + "    " + 
        aTerm2 + ": " + term2Prec + "\n" +
        aTerm1Stuct + "|" + tokentxt + "|" + aTerm2Stuct);
    
    return isaStruct;
  }
  
  
}
