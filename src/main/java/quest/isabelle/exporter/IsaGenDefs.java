package quest.isabelle.exporter;

public class IsaGenDefs extends IsaGen
{
  
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaGenDefs.class);
  
  /**
   * Flag if datatype definitions are to be generated.
   * 
   */
  private boolean genTypeDefs = false;
  
  /**
   * Flag if constant definitions are to be generated.
   * 
   */
  private boolean genConstDefs = false;
  
  /**
   * Discriminator names ("is_" + constructor id) of the datatype constructors seen so far.<br>
   * Stored to check which constants to not generate if !generateDiscriminators.
   */
  private static java.util.Vector is_ConstructorNames = new java.util.Vector();
  
  /**
   * Constructor.
   * 
   * @param component
   *          Make this component an Isabelle theory text file.
   */
  IsaGenDefs(quest.metamodel.model.Component component)
  {
    super(component);
  }
  
  /**
   * Generate only type definitions.
   * 
   */
  public void generateTypeDefs()
  {
    // Type definitions must be generated before constant definitions: the type pass fills the
    // static is_ConstructorNames list that the constant pass uses to drop discriminators.
    this.genTypeDefs = true;
    this.genConstDefs = false;
    this.generate();
  }
  
  /**
   * Generate only constant definitions.
   * 
   */
  public void generateConstDefs()
  {
    this.genTypeDefs = false;
    this.genConstDefs = true;
    this.generate();
  }
  
  /**
   * Generate type and function definitions.
   * 
   */
  public void generate()
  {
    if (this.component.hasDTD())
    {
      quest.metamodel.model.DTD dtd = this.component.getDTD();
      if (dtd.hasModules())
      {
        // first enumerate all modules and fill into Vector
        java.util.Enumeration dtdModules = dtd.getModules();
        java.util.Vector dtdModulesInOrder = new java.util.Vector();
        while (dtdModules.hasMoreElements())
        {
          quest.metamodel.model.DTDModule dtdModule = (quest.metamodel.model.DTDModule) dtdModules.nextElement();
          dtdModulesInOrder.addElement(dtdModule);
        }
        // then copy Vector contents in reverse order to Vector
        java.util.Vector dtdModulesReversed = new java.util.Vector();
        // Modules are written in reverse of getModules order, e.g. A, B, C is emitted as C, B, A.
        for (int i = dtdModulesInOrder.size() - 1; i >= 0; i--)
        {
          dtdModulesReversed.addElement(dtdModulesInOrder.elementAt(i));
        }
        // now generate output from Vector
        dtdModules = dtdModulesReversed.elements();
        while (dtdModules.hasMoreElements())
        {
          quest.metamodel.model.DTDModule dtdModule = (quest.metamodel.model.DTDModule) dtdModules.nextElement();
          // skip excluded modules
          if (!IsaUtils.arrayContains(IsaSettings.excludedDTDModules, dtdModule.getName()))
          {
            // check the types of the module
            try
            {
              // A type check failure is only logged; the module's definitions are still generated.
              dtdModule.checkTypes(dtd);
            }
            catch (quest.metamodel.DTDParserException e)
            {
              _log.error(IsaWarning.getPrefix() + "Caught exception from DTDParser: " + e.getMessage());
            }
            
            if (dtdModule.hasTypeDefs() && this.genTypeDefs)
            {
              java.util.Enumeration typeDefs = dtdModule.getTypeDefs();
              this.genIsaTypeDefs(typeDefs);
            }
            if (dtdModule.hasConsts() && this.genConstDefs)
            {
              java.util.Enumeration consts = dtdModule.getConsts();
              this.genIsaConsts(consts);
            }
          }
        }
      }
    }
    else
    {
      _log.warn(IsaWarning.getPrefix() + "Component \"" + this.componentName + "\" has no DTD.");
    }
  }
  
  /**
   * Generate type definitions.
   * 
   * @param typeDefs
   *          Enumeration of type definitions (see \ref quest.metamodel.model.TypeDef) to generate.
   */
  public void genIsaTypeDefs(java.util.Enumeration typeDefs)
  {
    java.util.Vector isaTypeDefs = new java.util.Vector();
    java.util.Vector isaTypeDecls = new java.util.Vector();
    
    // write each typedef in terms of (type)name
    // and a list of constructors
    while (typeDefs.hasMoreElements())
    {
      quest.metamodel.model.TypeDef typeDef = (quest.metamodel.model.TypeDef) typeDefs.nextElement();
      
      if (typeDef instanceof quest.metamodel.model.DataDef)
      {
        quest.metamodel.model.DataDef dataDef = (quest.metamodel.model.DataDef) typeDef;
        // write data-typedef
        
        // remember datatype constructors
        if (dataDef.hasConstructors())
        {
          java.util.Enumeration constructors = dataDef.getConstructors();
          while (constructors.hasMoreElements())
          {
            quest.metamodel.model.Constructor constructor = (quest.metamodel.model.Constructor) constructors.nextElement();
            // The list is static, so names collect across all components and instances and are
            // never cleared; duplicates are kept. Names are recorded even when the type itself is
            // not written below.
            is_ConstructorNames.addElement("is_" + constructor.getid());
          }
        }
        // datatype constructors
        java.util.Vector isaConstructors = IsaType.getIsaConstructors(dataDef);
        
        // get type-constructor definition
        // generate type-field for data typedef
        quest.metamodel.model.TConstr tConstr = dataDef.getDefTC();
        String isaTConstr = IsaType.getIsaTConstr(tConstr);
        
        // A datatype whose single constructor contains "dummy" in any case becomes an abstract
        // typedecl without constructors.
        if (isaConstructors.size() == 1 && ((String) isaConstructors.elementAt(0)).toLowerCase().indexOf("dummy") >= 0)
        {
          // generate typedecl if only one dummy datatype constructor exists
          if (!IsaSymbol.isIsaSymbol(isaTConstr) && !(IsaMessage.tConstrs.contains(tConstr)))
          {
            isaTypeDecls.addElement(isaTConstr);
          }
        }
        else
        {
          // E.g. tConstr "T" with constructors "A" and "B" gives "T = A | B".
          String datatypeDefinition = isaTConstr + " " + "=" + " " + IsaUtils.makeList(isaConstructors, " | ");
          
          if (!IsaSymbol.isIsaSymbol(isaTConstr) && !(IsaMessage.tConstrs.contains(tConstr)))
          {
            isaTypeDefs.addElement(datatypeDefinition);
          }
        }
      }
      else
      {
        _log.warn(IsaWarning.getPrefix() + "Internal: Typedef \"" + typeDef.toLogic()
            + "\" not instanceof DataDef.");
      }
      
    }
    
    // actually write commands to output file
    if (isaTypeDecls.size() > 0)
    {
      // Each entry gets its own keyword line, e.g. two decls give "typedecl S\ntypedecl T";
      // declarations are written before datatypes.
      IsaWriter.writeln("typedecl " + IsaUtils.makeList(isaTypeDecls, "\ntypedecl "));
      IsaWriter.writeln();
    }
    if (isaTypeDefs.size() > 0)
    {
      IsaWriter.writeln("datatype " + IsaUtils.makeList(isaTypeDefs, "\ndatatype "));
      IsaWriter.writeln();
    }
  }
  
  /**
   * Writes Isabelle constdecls or constdefs for every const.
   * 
   * @param consts
   *          Enumeration of constants (constants, constructors, selectors) to generate.
   */
  public void genIsaConsts(java.util.Enumeration consts)
  {
    java.util.Vector isaConsts = new java.util.Vector();
    java.util.Vector isaConstdefs = new java.util.Vector();
    java.util.Vector isaFuns = new java.util.Vector(); // functions
    
    // write each const in terms of (constant-)name,
    // type-information-field and definition field
    while (consts.hasMoreElements())
    {
      quest.metamodel.model.Const constant = (quest.metamodel.model.Const) consts.nextElement();
      
      // do not generate datatype constructors
      if (constant instanceof quest.metamodel.model.Constructor)
      {
        // do nothing
      }
      else
      {
        // write const
        String constantId = constant.getid();
        // check if type-field exists
        if (constant.hasTypeOf())
        {
          // skip discriminators if not generating discriminators
          // and selectors if not generating selectors
          if ((is_ConstructorNames.contains(constantId) && !IsaSettings.generateDiscriminators)
          || (constant instanceof quest.metamodel.model.Selector && !IsaSettings.generateSelectors))
          {
            // do nothing
          }
          else
          {
            quest.metamodel.model.Type type = constant.getTypeOf();
            
            // generate type-field
            String isaType = IsaType.getIsaType(type);
            
            String constDeclarationHead = "consts";
            String constDeclarationBody = "  " + IsaSymbol.getIsaSymbol(constantId) + " " + "::" + " " + "\"" + isaType + "\"";
            
            // check if defining-field exists
            if (constant.hasDef())
            {
              // generate def-field
              quest.metamodel.model.FunctDef functDef = constant.getDef();
              
              if (functDef.hasAxms())
              {
                java.util.Enumeration axioms = functDef.getAxms();
                
                // generate definition
                java.util.Vector isaAxioms = new java.util.Vector();
                while (axioms.hasMoreElements())
                {
                  quest.metamodel.model.Axiom axiom = (quest.metamodel.model.Axiom) axioms.nextElement();
                  
                  if (axiom.hasExpression())
                  {
                    // get expression stored in axiom
                    quest.metamodel.model.Term term = axiom.getExpression();
                    
                    // toIsa Term
                    String isaTerm = IsaTerm.getIsaTerm(term);
                    
                    String isaAxiom = "\"" + isaTerm + "\"";
                    
                    // Constants whose id is an Isabelle symbol are never written; the same test
                    // guards every list below.
                    if (!IsaSymbol.isIsaSymbol(constantId))
                    {
                      isaAxioms.addElement(isaAxiom);
                    }
                  }
                  else
                  {
                    _log.error(IsaWarning.getPrefix() + "Internal: In \"" + constant.getid() + "\": one of the axioms has no expression; not generated.");
                  }
                }
                
                // look what kind of constant it is
                // 0-ary constants are translated into definitions
                // other constants are translated into axioms
                if (constant.getarity() == 0)
                {
                  for (int i = 0; i < isaAxioms.size(); i++)
                  {
                    String isaAxiom = (String) isaAxioms.elementAt(i);
                    String constdef = constDeclarationBody + "\n" + "  " + isaAxiom;
                    if (!IsaSymbol.isIsaSymbol(constantId))
                    {
                      isaConstdefs.addElement(constdef);
                    }
                  }
                }
                else
                {
                  // Axioms are named by constant id and index and marked [simp], e.g. f with two
                  // axioms gives "f_0 [simp]: ..." and "f_1 [simp]: ...".
                  for (int i = 0; i < isaAxioms.size(); i++)
                  {
                    String isaAxiom = constantId + "_" + Integer.toString(i) + " " + "[simp]" + ":" + " "
                        + isaAxioms.elementAt(i);
                    isaAxioms.setElementAt(isaAxiom, i);
                  }
                  String functionDefinitionHead = "axioms";
                  String functionDefinitionBody = IsaUtils.makeList(isaAxioms, "\n  ");
                  // Each function becomes its own consts block followed by an axioms block; the
                  // trailing newline separates it from the next one.
                  String functionDefinition = constDeclarationHead + "\n" + constDeclarationBody + "\n"
                      + functionDefinitionHead + "\n" + "  " + functionDefinitionBody + "\n";
                  if (!IsaSymbol.isIsaSymbol(constantId))
                  {
                    isaFuns.addElement(functionDefinition);
                  }
                }
              }
              else { // no axioms
                // A definition without axioms is declared like a plain constant.
                if (!IsaSymbol.isIsaSymbol(constantId))
                {
                  isaConsts.addElement(constDeclarationBody);
                }
              }
            }
            // no definition-field: constant is only declared
            else
            {
              if (!IsaSymbol.isIsaSymbol(constantId))
              {
                isaConsts.addElement(constDeclarationBody);
              }
            }
          }
        }
        else
        {
          // A constant without a type is logged and skipped rather than stopping the whole module.
          _log.error(IsaWarning.getPrefix() + "Internal: No type for constant \"" + constant.getid() + "\"; not generated.");
        }
      }
    }
    
    // actually write commands to output file
    if (isaConsts.size() > 0)
    {
      // Output order is fixed: plain consts, then constdefs, then the per-function blocks.
      IsaWriter.writeln("consts");
      IsaWriter.writeln(IsaUtils.makeList(isaConsts, "\n"));
      IsaWriter.writeln();
    }
    if (isaConstdefs.size() > 0)
    {
      IsaWriter.writeln("constdefs");
      IsaWriter.writeln(IsaUtils.makeList(isaConstdefs, "\n"));
      IsaWriter.writeln();
    }
    if (isaFuns.size() > 0)
    {
      // Each block already ends with a newline, so no extra writeln is needed for the blank line.
      IsaWriter.writeln(IsaUtils.makeList(isaFuns, "\n"));
    }
  }
  
} // class IsaGenDefs
