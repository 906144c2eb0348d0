package quest.isabelle.exporter;

public class IsaExporter
{
  static org.apache.log4j.Category _log = org.apache.log4j.Category.getInstance(IsaExporter.class);
  
  /** Contains the IsaQML repository. */
  private quest.metamodel.model.Repository repository;
  
  /** Input .qml file. */
  private static java.io.File sourceFile;
  
  /** Path to folder of DTD module files (must be the path where the .qml input file is located). */
  private String dtdModulePath;
  
  public IsaExporter()
  {
  }
  
  /**
   * Uses Quest/metamodel's QML-parser to process a QML file.
   * @param srcFile
   *          Input .qml file.
   */
  public IsaExporter(java.io.File srcFile)
  {
    // Settings are needed before the symbol file path is resolved below; the flag stops a second
    // read.
    getSettings();
    
    // mark settings as read
    IsaSettings.updated = true;
    
    // use Quest/metamodel's Importer to read QML file into repository
    quest.metamodel.importer.Importer importer = new quest.metamodel.importer.Importer();
    this.repository = new quest.metamodel.model.Repository();
    // Static, so the last constructed exporter sets the source path used by every export().
    IsaExporter.sourceFile    = srcFile.getAbsoluteFile();
    int verbose = 1;
    try
    {
      importer.start(IsaExporter.sourceFile.getAbsolutePath(), this.repository, "Repository", verbose);
    }
    catch (Exception e)
    {
      _log.error(IsaWarning.getPrefix() + e.getMessage());
      // An import failure ends the process with status 1, so nothing is exported.
      System.exit(1);
    }
    
    // init table of Isabelle keywords
    IsaIdentifier.initIsaKeywordsTable();
    
    // init table of standard symbols
    IsaSymbol.addFileContentsToSymbolTable(new java.io.File(IsaSettings.getFullPath(IsaSettings.SYMBOL_FILE_NAME)));
    
    // add Prelude DTD to repository if -p option given
    String dtdModulePath = "";
    // The absolute file lacks a parent only for a root path; then no prelude is generated or added
    // and dtdModulePath stays empty.
    if (IsaExporter.sourceFile.getParent() != null)
    {
      dtdModulePath = IsaExporter.sourceFile.getParent() + java.io.File.separator;
      IsaPrelude.setDTDModulePath(IsaExporter.sourceFile.getParentFile());
      IsaPrelude.genPreludeDTD();
      // The prelude DTD file is generated whenever a parent exists but merged only when
      // readPrelude is set, e.g. by -p true.
      if (IsaSettings.readPrelude)
      {
        this.repository = IsaPrelude.addDTD(this.repository, IsaSettings.PRELUDE_DTD_NAME, IsaSettings.getFullPath(IsaSettings.PRELUDE_DTD_FILE_NAME));
      }
    }
    else
    {
      _log.error(IsaWarning.getPrefix() + "Unable to get path of .qml input file. DTD files could not be added.");
    }
    
    // enable underspecification in the Quest parser
    System.setProperty("quest.parser.underspecification", "true");
    
    // enable polymorphism in the Quest parser
    System.setProperty("quest.parser.polymorphism", "true");
    
    quest.metamodel.helpers.InitModel.initmodel(this.repository, dtdModulePath, 1, 1);
    
    quest.metamodel.helpers.UniqueName.setNameType(0);
  }
  
  /**
   * Exports model to Isabelle. Has to be called after construction of IsaExporter object with .qml
   * input file.
   * 
   */
  public void export()
  {
    // enumerate projects
    java.util.Enumeration projects = this.repository.getProjects();
    while (projects.hasMoreElements())
    {
      quest.metamodel.model.Project project = (quest.metamodel.model.Project) projects.nextElement();
      
      // enumerate components
      java.util.Enumeration components = project.getComponents();
      while (components.hasMoreElements())
      {
        boolean exportComponent = true;
        quest.metamodel.model.Component component = (quest.metamodel.model.Component) components.nextElement();
        String projectName = project.getName();
        String componentName = component.getName();
        // initialize the file writer; skip the component if this fails
        try
        {
          IsaWriter.initIsaFileWriter(projectName, componentName, IsaExporter.sourceFile);
        }
        catch (java.io.IOException e)
        {
          exportComponent = false;
        }
        
        if (exportComponent)
        {
          IsaGenTheory isaGenTheory = new IsaGenTheory(component);
          isaGenTheory.generate();
        }
        
        // clean up
        IsaWriter.close();
        IsaWarning.setComponentName("");
      }
    }
    
    _log.info(IsaWarning.getPrefix() + "Export finished.");
  }
  
  /**
   * Reads settings unless they have already been read.
   *          
   */
  public void getSettings()
  {
    // The flag is static, so settings are read once per process unless a caller resets it.
    if (!IsaSettings.updated)
    {
      java.net.URL url = this.getClass().getResource("IsaExporter.class");
      IsaReader.getSettings(url);
    }
    
  }
  
} // class IsaExporter
