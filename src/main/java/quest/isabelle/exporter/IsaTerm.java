/*
 * Turns metamodel terms into Isabelle term text. getIsaTerm walks a Term recursively: an
 * application prints as its head followed by its arguments, or in infix form through
 * IsaStruct.getInfix when IsaSymbol marks the head symbol as infix. Variables and constants are
 * mapped through IsaSymbol, and local-variable constants render as the variable name followed by
 * the data variable name. getIsaTermsSplitOnAnd breaks a conjunction built with "&&" into separate
 * strings, collected in a static Vector that each top-level call replaces. The MIFTerm overloads
 * use the model Term when one exists and otherwise fall back to the raw text.
 */
package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

import quest.metamodel.model.Appl;
import quest.metamodel.model.Const;
import quest.metamodel.model.Constructor;
import quest.metamodel.model.LocVariableConst;
import quest.metamodel.model.MIFLocVariable;
import quest.metamodel.model.MIFTerm;
import quest.metamodel.model.Term;
import quest.metamodel.model.Var;

/**
  * Isabelle representation of Term
  */

public class IsaTerm extends IsaStruct {

	static Category _log = Category.getInstance(IsaTerm.class);
  /**
   * Accumulator shared by the split methods; getIsaTermsSplitOnAnd replaces it with a fresh Vector
   * before each run, and callers keep the reference it returns.
   */
  public static Vector isaTermsSplitOnAnd = new Vector();

	/**
	 * A term that is none of Appl, Var or Const yields the empty string after an error is logged.
	 */
	public static String getIsaTerm(Term term)
	{
		String isaTerm = "";

		if(term.isAppl())
		{
			Appl appl = (Appl) term;
			Term head = appl.getHead();

			// A Var head means the function name did not resolve to a constant; this is only
			// logged, and the head is still printed.
			if(head.isVar())
			{
				_log.warn(IsaWarning.getPrefix() + "Constant \"" + ((Var) head).getid() + "\" not defined."); }

			Enumeration args = appl.getArguments();

			// Prefix form prints the head, then each argument after a space. Applications and
			// local-variable constants print as several words, so they are parenthesised: f
			// applied to (g x) and c gives "f (g x) c".
			if(!IsaSymbol.isInfix(getSymbolOnTop(head)))
			{
				isaTerm=isaTerm+IsaUtils.stripQuotes(getIsaTerm(head));
				while(args.hasMoreElements())
				{
					Term arg = (Term) args.nextElement();
					if(arg.isAppl() || (arg.isConst() && (arg instanceof LocVariableConst)))
					{
						isaTerm = isaTerm + IsaSyntax.SPACE + IsaSyntax.SYM_LBRACKET + getIsaTerm(arg) + IsaSyntax.SYM_RBRACKET;
					}
					else
					{
						isaTerm = isaTerm + IsaSyntax.SPACE + getIsaTerm(arg);
					}
				}
			}
			else
			{
				// Infix form uses exactly two arguments and ignores any beyond the second; with
				// fewer, an error is logged and the result stays empty.
				if(args.hasMoreElements())
				{
					Term arg1 = (Term) args.nextElement();

					if(args.hasMoreElements())
					{
						Term arg2 = (Term) args.nextElement();
						// The top symbols of the operator and of both operands are passed together
						// with the operands' rendered text.
						isaTerm=IsaStruct.getInfix(getSymbolOnTop(head),getSymbolOnTop(arg1),getSymbolOnTop(arg2),getIsaTerm(arg1),getIsaTerm(arg2));
					}
					else
					{
						_log.error(IsaWarning.getPrefix() + "Symbol \"" + getSymbolOnTop(head) + "\" specified as infix in the symbol table but has only one argument.");
					}
				}
				else
				{
					_log.error(IsaWarning.getPrefix() + "Symbol \"" + getSymbolOnTop(head) + "\" specified as infix in the symbol table but has no argument.");
				}
			}
		}
		else if (term.isVar())
		{
			Var var = (Var) term;
			_log.debug("Var: "+var.getid());
			isaTerm = IsaUtils.stripQuotes(IsaSymbol.getIsaSymbol(var.getid()));
		}
		else if (term.isConst())
		{
			Const cnst = (Const) term;

      // A Constructor with a known type gets the type-specific prefix from IsaType in front of its
      // own name.
      if(cnst.hasTypeOf() && cnst instanceof Constructor) {
        isaTerm=IsaType.getIsaConstructorPrefix(cnst.getTypeOf());
      }

  	  isaTerm=isaTerm+getIsaConst(cnst);

      if(cnst.hasTypeOf()) {
      _log.debug("Type: "+IsaType.getIsaType(cnst.getTypeOf()));
      }

      _log.debug("Const: "+isaTerm);
		}
		else
		{
			_log.error(IsaWarning.getPrefix() + "Internal: Term is none of Appl, Var, Const.");
		}

		return isaTerm;
	}

  /**
   * Resets the shared accumulator and then fills it; a && (b && c) yields three entries: a, b and
   * c.
   */
  public static Vector getIsaTermsSplitOnAnd(Term term)
  {
    isaTermsSplitOnAnd = new Vector();
    addIsaTermsSplitOnAnd(term);
    return isaTermsSplitOnAnd;
  }

  public static void addIsaTermsSplitOnAnd(Term term)
  {
		if(term.isAppl())
		{
      // might be && here
			Appl appl = (Appl) term;
			Term head = appl.getHead();

			if(head.isVar())
			{
				_log.warn(IsaWarning.getPrefix() + "Constant \"" + ((Var) head).getid() + "\" not defined."); }

			Enumeration args = appl.getArguments();

      // Only a Const head whose id is exactly "&&" is split; any other head, including a Var,
      // becomes a single rendered entry.
      if(head.isConst()) {

        if(((Const) head).getid().equals("&&")) {

				  // With no arguments nothing is added; with one argument, only that argument's
				  // parts are added.
				  if(args.hasMoreElements()) {

					  Term arg1 = (Term) args.nextElement();
            addIsaTermsSplitOnAnd(arg1);

            if(args.hasMoreElements()) {

			  	   Term arg2 = (Term) args.nextElement();
            addIsaTermsSplitOnAnd(arg2);

          } }

        } else {

          isaTermsSplitOnAnd.addElement(getIsaTerm(term));
      }

      } else {
        isaTermsSplitOnAnd.addElement(getIsaTerm(term));
      }

    } else {
        isaTermsSplitOnAnd.addElement(getIsaTerm(term));
      }

  }

  /**
   * Returns the raw identifier at the head, descending through nested applications, without
   * IsaSymbol mapping, so infix lookups see the model's own name.
   */
  public static String getSymbolOnTop(Term term) {
    String symbol = "";

		if(term.isAppl()) {
			Appl appl = (Appl) term;
			Term head = appl.getHead();
      symbol = getSymbolOnTop(head);

			} else if(term.isVar()) {
			Var var = (Var) term;
      symbol = var.getid();

			} else if(term.isConst()) {
			Const cnst = (Const) term;
      if(cnst instanceof LocVariableConst) {
        LocVariableConst locVariableConst = (LocVariableConst) cnst;
        MIFLocVariable mifLocVariable = locVariableConst.getCompLocVariable();
        symbol = mifLocVariable.getName() + IsaSyntax.SPACE + IsaSyntax.ISM_DATA_VAR_NAME;
      } else {
			symbol = cnst.getid();
      }

		} else {
			_log.error(IsaWarning.getPrefix() + "Internal: Term is none of Appl, Var, Const.");
		  }

    return symbol;
  }

	/**
	 * With no model, the text is returned unchanged, and the warning is logged only when that text
	 * is non-empty.
	 */
	public static String getIsaTerm(MIFTerm mifTerm)
	{
		String isaTerm = "";

		if(mifTerm.hasModel())
		{
			Term term = mifTerm.getModel();
			isaTerm=getIsaTerm(term);
		}
		else
		{
			isaTerm=mifTerm.getText();
				if(isaTerm.length()>0) { _log.warn(IsaWarning.getPrefix() + "MIFTerm \"" + mifTerm.getText() +"\" has no Term representation."); }
			}

		return isaTerm;
	}

	/**
	 * Without a model the raw text becomes the only element, even when it is empty.
	 */
	public static Vector getIsaTermsSplitOnAnd(MIFTerm mifTerm)
	{
    Vector isaTerms = new Vector();

		if(mifTerm.hasModel())
		{
			Term term = mifTerm.getModel();
			isaTerms = getIsaTermsSplitOnAnd(term);
		}
		else
		{
			String isaTerm = mifTerm.getText();
				if(isaTerm.length()>0) { _log.warn(IsaWarning.getPrefix() + "MIFTerm \"" + mifTerm.getText() + "\" has no Term representation."); }
      isaTerms.addElement(isaTerm);
			}

		return isaTerms;
	}

	/**
	 * An infix constant keeps its raw id, while other ids are mapped through IsaSymbol.
	 */
	public static String getIsaConst(Const cnst)
	{
		String isaConst = "";

    if(cnst instanceof LocVariableConst) {
       LocVariableConst locVariableConst = (LocVariableConst) cnst;
       MIFLocVariable mifLocVariable = locVariableConst.getCompLocVariable();
       isaConst = IsaSymbol.getIsaSymbol(mifLocVariable.getName()) + IsaSyntax.SPACE + IsaSyntax.ISM_DATA_VAR_NAME;
		} else {

		if(!IsaSymbol.isInfix(cnst.getid()))
		{
			isaConst=IsaSymbol.getIsaSymbol(cnst.getid());
		}
		else
		{
			isaConst=cnst.getid();
}
    }

		return isaConst;
	}

	/**
	 * True only when a model exists and is a Var; false whenever there is no model.
	 */
	public static boolean isVar(MIFTerm mifTerm)
	{
		boolean isVar = false;

		if(mifTerm.hasModel())
		{
			Term term = mifTerm.getModel();

			if (term.isVar())
			{
				isVar = true;
	}	}

		return isVar;
}	}
