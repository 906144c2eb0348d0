package quest.isabelle.exporter;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Category;

import quest.metamodel.model.Component;

/*
 * Generate the Isabelle System ism constant including nested Comp_ism constants:
 *
 * a) Generate an ism for every component on the lowest layer, where a
 *    lowest-layer component is characterized by having no subcomponents.
 *
 * b) Generate nested Comp_ism for components with subcomponents.
 *
 * The generation is done recursively in a depth-first traversal.
 */

public class IsaGenIsm extends IsaGen {
  /**
   * allSubComponentNames is static, so it is shared by every instance and every recursion level.
   * This class only ever adds to it and never clears it.
   */
  static Category _log = Category.getInstance(IsaGenIsm.class);

  /*
   * Fields
   */

  /**
   * all subcomponent names, used for flat compositions
   */
  public static Vector allSubComponentNames = new Vector();

/*
 * Constructor
 */

  /**
   * Creates an {@link IsaGenIsm} for {@link Component} <code>component</code>.
   *
   * @param  component  The {@link Component} to be exported.
   */

  IsaGenIsm(Component component) {
    super(component);
  }

/*
 * Public methods
 */

  public void generate() {

    if (component.hasSubComponents()) {

      Enumeration subComponents = component.getSubComponents();
      Vector subComponentNames = new Vector();

      while (subComponents.hasMoreElements()) {
        Component subComponent = (Component) subComponents.nextElement();
        String subComponentName = IsaIdentifier.getValidIdent(subComponent.getName());

        //
        // Generate for all components in the lowest layer an ism with ISMpart parts
        //
        if (subComponent.hasSubComponents()) {
          //
          // Recursion
          //
          IsaUtils.recursionLevelIncrement();
          IsaGenIsm isaGenIsm = new IsaGenIsm(subComponent);
          isaGenIsm.generate();

          // The increment and decrement must stay paired. Level 0 is what marks the top component,
          // which is named "System".
          IsaUtils.recursionLevelDecrement();

        } else {
          //
          // Generate ism 
          //
          String ismHead = "ism" + " " + subComponentName + " " + "=";
          IsaWriter.writeln(ismHead);
          IsaWriter.indent();

          IsaGenIsmPorts isaGenIsmPorts = new IsaGenIsmPorts(subComponent);
          isaGenIsmPorts.generate();

          IsaGenIsmMessages isaGenIsmMessages = new IsaGenIsmMessages(subComponent);
          isaGenIsmMessages.generate();

          IsaGenIsmStates isaGenIsmStates = new IsaGenIsmStates(subComponent);
          isaGenIsmStates.generate();

          IsaGenIsmTransitions isaGenIsmTransitions = new IsaGenIsmTransitions(subComponent);
          isaGenIsmTransitions.generate();

          IsaWriter.backIndent();
          IsaWriter.writeln();
        }

        //
        // Nested compositions are referenced by their _ism name
        //
        if (subComponent.hasSubComponents()) {
          subComponentName = subComponentName + "_ism";
        } else {
          // Only leaf names are collected here, at every depth, for use in flat mode.
          allSubComponentNames.addElement(subComponentName);
        }

        subComponentNames.addElement(subComponentName);
      }

      /*
       *
       * Generate system_names datatype with subcomponent of this component
       *
       */
      String systemName = componentName;
      if (IsaUtils.getRecursionLevel() == 0) {
        systemName = "System";
      }

      String datatypePartsHead = "datatype "
          + systemName
          + "_names"
          + " "
          + "=";
      String datatypePartsBody;

      Vector systemNames = new Vector();
      for (int i = 0; i < subComponentNames.size(); i++) {
        String subComponentName = (String) subComponentNames.elementAt(i);

        if (subComponentName.endsWith("_ism")) {
          subComponentName = subComponentName.substring(0, subComponentName.length() - 4);
        }

        systemNames.addElement(subComponentName);
      }
      
      if (IsaSettings.generateFlatIsmCompositions) {
          // In flat mode, both lists are replaced by every leaf gathered so far, in depth-first
          // order. The nested compositions themselves are dropped.
          systemNames = allSubComponentNames;
          subComponentNames = allSubComponentNames;
      }

      datatypePartsBody = IsaUtils.makeList(systemNames, " | ");


      /*
       *
       * Generate system_parts and system_ism constants related to ISMComp as a function
       * that glues up ISMpart{i} parts to the composite system.
       *
       */
      String systemDefHead = "constdefs";
      // The note is attached only outside flat mode, because only then can parts be nested
      // compositions.
      if (!IsaSettings.generateFlatIsmCompositions) {
        systemDefHead += " (* Hierarchic composition of ISMs enabled: Possibly need to tweak this definition with ism_statemorph and trans_statemorph *)";
      }

      // System_parts
      Vector systemCompFamily = getSystemCompFamily(subComponentNames);
      // The separator is empty, so entries follow "empty" directly as a chain of map updates, e.g.
      // "empty(A↦A.ism)(B↦B_ism)".
      String systemCompFamilyString = IsaUtils.makeList(systemCompFamily, "");
      String systemPartsDeclaration = systemName + "_parts" + " " +
                                   "::" + " " +
                                   "\"" +
                                   systemName + "_names" + " " +
                                   IsaSyntax.SYM_LEADSTO[IsaSettings.xsym] + " " +
                                   "(" +
                                   IsaSyntax.ISM_PT_TYPE + "," +
                                   " " + IsaSyntax.ISM_MSG_TYPE + "," +
                                   " " + IsaSyntax.ISM_ST_TYPE + ")" + " " +
                                   "ism" + "\"";

      String systemPartsDefinition = "\"" +
                                   systemName + "_parts" + " " +
                                   IsaSyntax.SYM_EQUIV[IsaSettings.xsym] + " " +
                                   "empty" +
                                   systemCompFamilyString + "\"";

      // Generate system_ism from ISMComp and parts
      String systemNameIsm = componentName + "_ism";

      // At top level, the constant is "System" and the prefix is "System". That gives
      // System_names, System_parts and System.
      if (IsaUtils.getRecursionLevel() == 0) {
        systemNameIsm = "System";
      }
      String systemDeclaration = systemNameIsm + " " +
                              "::" + " " +
                              "\"" +
                              "(" + IsaSyntax.ISM_PT_TYPE + "," +
                              " " + IsaSyntax.ISM_MSG_TYPE + "," +
                              " " + "(" + systemName + "_names" + 
                              " " + IsaSyntax.SYM_LEADSTO[IsaSettings.xsym] +
                              " " + IsaSyntax.ISM_ST_TYPE + ")" + ")" +
                              " " + "ism" + "\"";

      String systemDefinition = "\"" +
                              systemNameIsm + " " +
                              IsaSyntax.SYM_EQUIV[IsaSettings.xsym] + " " +
                              "ISMcomp" + " " +
                              systemName + "_parts" + "\"";


      /*
       * Write the composition only if there is more than one part.
       * In flattening mode, only the top-level composition is written.
       */
      if (systemCompFamily.size() > 1  && (!IsaSettings.generateFlatIsmCompositions || (IsaSettings.generateFlatIsmCompositions && (IsaUtils.getRecursionLevel() == 0)))) {
        IsaWriter.writeln(datatypePartsHead);
        IsaWriter.indent();
        IsaWriter.writeln(datatypePartsBody);
        IsaWriter.backIndent();
        IsaWriter.writeln();

        IsaWriter.writeln(systemDefHead);
        IsaWriter.indent();
        IsaWriter.writeln(systemPartsDeclaration);
        IsaWriter.writeln(systemPartsDefinition);
        IsaWriter.writeln();
        IsaWriter.writeln(systemDeclaration);
        IsaWriter.writeln(systemDefinition);
        IsaWriter.backIndent();
        IsaWriter.writeln();
      }
    } else {
      // A component without subcomponents produces no output, only this log entry.
      _log.error(IsaWarning.getPrefix() +
                 "Component \"" + componentName + "\" has no subComponents.");
    }
  }

  /*
   * Returns the component family entries (name mapped to its ism) for the given subcomponent names.
   */
  public Vector getSystemCompFamily(Vector subComponentNames) {
    Vector systemCompFamily = new Vector();

    // A plain name "A" maps to its leaf ism "A.ism". A name "B_ism" maps from "B" to the nested
    // constant "B_ism".
    for (int i = 0; i < subComponentNames.size(); i++) {
      String subComponentName = (String) subComponentNames.elementAt(i);
      String subComponentNameIsm = "";

      if (!subComponentName.endsWith("_ism")) {
        subComponentNameIsm = subComponentName + "." + "ism";
      } else {
        subComponentNameIsm = subComponentName;
        subComponentName = subComponentName.substring(0, subComponentName.length() - 4);
      }

      String compFamilyMember =  "(" + subComponentName + IsaSyntax.SYM_MAPSTO[IsaSettings.xsym] +
                                subComponentNameIsm + ")";

      systemCompFamily.addElement(compFamilyMember);
    }

    return systemCompFamily;
  }
}
