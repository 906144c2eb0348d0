/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.importer;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import quest.metamodel.model.*;

/** Reads the XML form of a .qml model file into a repository. */
public class Importer {
  private String file;

  public void start(String path, Repository repository, String rootName, int verbose) throws Exception {
    file = "Model file " + new File(path).getAbsolutePath();
    if (!new File(path).isFile()) {
      throw new Exception(file + " not found.");
    }
    Element root;
    try {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      builder.setErrorHandler(new DefaultHandler()); // silent, fatal errors throw
      root = builder.parse(new File(path)).getDocumentElement();
    } catch (Exception e) {
      throw new Exception(file + " is not well-formed XML: " + e.getMessage());
    }
    if (!root.getTagName().equals(rootName)) {
      throw new Exception(file + ": root element <" + root.getTagName() + "> is not <" + rootName + ">.");
    }
    Vector projects = children(root, "Project");
    for (int i = 0; i < projects.size(); i++) {
      Element element = (Element) projects.elementAt(i);
      Project project = new Project(element.getAttribute("Name"));
      Vector components = children(element, "Component");
      for (int j = 0; j < components.size(); j++) {
        project.addComponent(component((Element) components.elementAt(j)));
      }
      repository.addProject(project);
    }
  }

  /** The child elements of element with that tag. */
  private static Vector children(Element element, String tag) {
    Vector children = new Vector();
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
        children.addElement(node);
      }
    }
    return children;
  }

  private static MIFTerm term(Element element, String attribute) {
    return element.hasAttribute(attribute) ? new MIFTerm(element.getAttribute(attribute)) : null;
  }

  private Component component(Element element) throws Exception {
    Component component = new Component(element.getAttribute("Name"));
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      Element e = node instanceof Element ? (Element) node : null;
      String tag = e == null ? "" : e.getTagName();
      String name = e == null ? "" : e.getAttribute("Name");
      if (tag.equals("DTD")) {
        DTD dtd = new DTD();
        Vector modules = children(e, "DTDModule");
        for (int i = 0; i < modules.size(); i++) {
          dtd.addModule(new DTDModule(((Element) modules.elementAt(i)).getAttribute("Name"), null));
        }
        component.setDTD(dtd);
      } else if (tag.equals("Port")) {
        component.addPort(new Port(name, e.getAttribute("Direction"), e.getAttribute("Type")));
      } else if (tag.equals("LocVariable")) {
        component.addLocVariable(new LocVariable(name, e.getAttribute("Type"), term(e, "InitValue")));
      } else if (tag.equals("Automaton")) {
        component.setAutomaton(automaton(e));
      } else if (tag.equals("Component")) {
        component.addSubComponent(component(e));
      }
    }
    return component;
  }

  private Automaton automaton(Element element) throws Exception {
    Automaton automaton = new Automaton();
    Hashtable states = new Hashtable();
    Vector v = children(element, "State");
    for (int i = 0; i < v.size(); i++) {
      Element e = (Element) v.elementAt(i);
      State state = new State(e.getAttribute("Name"), e.getAttribute("Initial").equals("true"));
      automaton.addState(state);
      states.put(state.getName(), state);
    }
    v = children(element, "Transition");
    for (int i = 0; i < v.size(); i++) {
      Element e = (Element) v.elementAt(i);
      State source = (State) states.get(e.getAttribute("Source"));
      State destination = (State) states.get(e.getAttribute("Destination"));
      if (source == null || destination == null) {
        throw new Exception(file + ": transition \"" + e.getAttribute("Name") + "\" from \"" + e.getAttribute("Source")
            + "\" to \"" + e.getAttribute("Destination") + "\" names an unknown state.");
      }
      Transition transition = new Transition(e.getAttribute("Name"), source, destination, term(e, "Pre"));
      String[] separators = {"?", "!", ":="};
      for (int k = 0; k < separators.length; k++) {
        String[] entries = e.getAttribute(new String[] {"Input", "Output", "Post"}[k]).split(";");
        for (int j = 0; j < entries.length; j++) {
          // "name<separator>term"
          int at = entries[j].indexOf(separators[k]);
          String name = (at < 0 ? entries[j] : entries[j].substring(0, at)).trim();
          MIFTerm term = new MIFTerm(at < 0 ? "" : entries[j].substring(at + separators[k].length()).trim());
          if (entries[j].trim().length() == 0) {
            continue;
          } else if (k == 0) {
            transition.addInput(new IOPattern(name, term));
          } else if (k == 1) {
            transition.addOutput(new IOPattern(name, term));
          } else {
            transition.addPost(new Action(name, term));
          }
        }
      }
      automaton.addTransition(transition);
    }
    return automaton;
  }
}
