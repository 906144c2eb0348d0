/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.helpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quest.metamodel.model.*;

/** Reads and parses the DTD modules of a repository, then the terms of its components. */
public class InitModel {
  private static final Pattern TOKEN = Pattern.compile("\\s*([A-Za-z_][\\w']*|\\d+|\\|\\||&&|[!<>]=|->|[-=<>!+*/(),:|])");
  /** The infix operators, loosest first. */
  private static final String[][] OPS = {{"||"}, {"&&"}, {"=", "!=", "<", "<=", ">", ">="}, {"+", "-"}, {"*", "/"}};

  private DTD dtd;
  private Component component;
  private Hashtable types;
  private DTDModule module;
  private String text;
  private Vector tokens = new Vector();
  private int pos;
  private Vector usedTypeNames = new Vector();
  /** Set for a const definition or an axiom: its term is parsed once all consts are declared. */
  private boolean pending;
  private Const defined;

  private InitModel(DTD dtd, Component component, Hashtable types, String text) throws Exception {
    this.dtd = dtd;
    this.component = component;
    this.types = types;
    this.text = text;
    Matcher m = TOKEN.matcher(text);
    for (; m.lookingAt(); m.region(m.end(), text.length())) {
      tokens.addElement(m.group(1));
    }
    if (text.substring(m.regionStart()).trim().length() > 0) {
      throw new Exception("unexpected \"" + text.substring(m.regionStart()).trim() + "\"");
    }
  }

  public static void initmodel(Repository repository, String dtdModulePath, int a, int b) {
    Vector done = new Vector();
    for (Enumeration projects = repository.getProjects(); projects.hasMoreElements();) {
      for (Enumeration e = ((Project) projects.nextElement()).getComponents(); e.hasMoreElements();) {
        initComponent((Component) e.nextElement(), dtdModulePath, done);
      }
    }
  }

  private static void initComponent(Component component, String path, Vector done) {
    DTD dtd = component.getDTD();
    if (dtd != null && !done.contains(dtd)) {
      done.addElement(dtd);
      initDTD(dtd, path);
    }
    Vector terms = new Vector();
    for (Enumeration e = component.getPorts(); e.hasMoreElements();) {
      Port port = (Port) e.nextElement();
      port.setType(typeOf(dtd, port.getTypeName()));
    }
    for (Enumeration e = component.getLocVariables(); e.hasMoreElements();) {
      LocVariable variable = (LocVariable) e.nextElement();
      variable.setType(typeOf(dtd, variable.getTypeName()));
      terms.addElement(variable.getInitValue());
    }
    for (Enumeration e = component.hasAutomaton() ? component.getAutomaton().getTransitions() : null; e != null && e.hasMoreElements();) {
      Transition transition = (Transition) e.nextElement();
      terms.addElement(transition.getPre());
      for (Enumeration io = transition.getInputs(); io.hasMoreElements();) {
        terms.addElement(((IOPattern) io.nextElement()).getPattern());
      }
      for (Enumeration io = transition.getOutputs(); io.hasMoreElements();) {
        terms.addElement(((IOPattern) io.nextElement()).getPattern());
      }
      for (Enumeration posts = transition.getPosts(); posts.hasMoreElements();) {
        terms.addElement(((Action) posts.nextElement()).getValue());
      }
    }
    for (int i = 0; i < terms.size(); i++) {
      MIFTerm term = (MIFTerm) terms.elementAt(i);
      try {
        if (term != null) {
          term.setModel(new InitModel(dtd, component, null, term.getText()).whole());
        }
      } catch (Exception x) {
        // the term keeps its text only
      }
    }
    for (Enumeration e = component.getSubComponents(); e.hasMoreElements();) {
      initComponent((Component) e.nextElement(), path, done);
    }
  }

  private static void initDTD(DTD dtd, String path) {
    Hashtable types = new Hashtable();
    Vector decls = new Vector();
    for (Enumeration modules = dtd.getModules(); modules.hasMoreElements();) {
      DTDModule module = (DTDModule) modules.nextElement();
      if (module.getText() == null) {
        File file = new File(path + module.getName() + ".dtd");
        try {
          module.setText(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        } catch (Exception e) {
          System.err.println("DTD module file " + file.getPath() + " cannot be read.");
          module.setText("");
        }
      }
      String[] texts = module.getText().replaceAll("--[^\r\n]*", "").split(";");
      for (int i = 0; i < texts.length; i++) {
        try {
          InitModel decl = new InitModel(dtd, null, types, texts[i]);
          decl.module = module;
          if (decl.tokens.size() > 0) {
            decls.addElement(decl);
          }
          if (decl.at(0).equals("data")) {
            decl.typeConstr(decl.at(1), false);
          }
        } catch (Exception e) {
          skip(module, texts[i], e);
        }
      }
    }
    for (int pass = 0; pass < 2; pass++) {
      for (int i = 0; i < decls.size(); i++) {
        InitModel decl = (InitModel) decls.elementAt(i);
        try {
          if (pass == 0) {
            decl.declare();
          } else if (decl.pending) {
            decl.define();
          }
        } catch (Exception e) {
          skip(decl.module, decl.text, e);
        }
      }
    }
  }

  private static void skip(DTDModule module, String text, Exception e) {
    System.err.println("DTD module \"" + module.getName() + "\": \"" + text.trim() + "\" skipped: " + e.getMessage());
  }

  /** The first const, or (type set) DataDef TConstr, of that name in the modules of dtd; else null. */
  private static Object find(DTD dtd, String name, boolean type) {
    for (Enumeration modules = dtd == null ? new Vector().elements() : dtd.getModules(); modules.hasMoreElements();) {
      DTDModule m = (DTDModule) modules.nextElement();
      for (Enumeration e = type ? m.getTypeDefs() : m.getConsts(); e.hasMoreElements();) {
        Object o = e.nextElement();
        if (type && ((TypeDef) o).getDefTC().getName().equals(name)) {
          return ((TypeDef) o).getDefTC();
        } else if (!type && ((Const) o).getid().equals(name)) {
          return o;
        }
      }
    }
    return null;
  }

  private static Type typeOf(DTD dtd, String name) {
    Type type = (Type) find(dtd, name, true);
    return type != null ? type : new TConstr(name);
  }

  private void declare() throws Exception {
    String keyword = next();
    if (keyword.equals("data")) {
      TConstr type = typeConstr(name(), true);
      expect("=");
      Vector constructors = new Vector();
      Vector selectors = new Vector();
      do {
        Constructor c = new Constructor(name());
        Vector args = new Vector();
        if (accept("(")) {
          do {
            Selector selector = at(pos + 1).equals(":") ? new Selector(name()) : null;
            if (selector != null) {
              expect(":");
              selectors.addElement(selector);
            }
            args.addElement(type());
            if (selector != null) {
              selector.setTypeOf(new Type(type, (Type) args.lastElement()));
            }
          } while (accept(","));
          expect(")");
        }
        Type t = type;
        for (int i = args.size() - 1; i >= 0; i--) {
          t = new Type((Type) args.elementAt(i), t);
        }
        c.setTypeOf(t);
        constructors.addElement(c);
      } while (accept("|"));
      end();
      DataDef dataDef = new DataDef(type);
      module.addTypeDef(dataDef);
      for (int i = 0; i < constructors.size(); i++) {
        dataDef.addConstructor((Constructor) constructors.elementAt(i));
        module.addConst((Const) constructors.elementAt(i));
      }
      for (int i = 0; i < constructors.size(); i++) {
        Const discriminator = new Const("is_" + ((Const) constructors.elementAt(i)).getid());
        discriminator.setTypeOf(new Type(type, typeConstr("Bool", false)));
        module.addConst(discriminator);
      }
      for (int i = 0; i < selectors.size(); i++) {
        module.addConst((Const) selectors.elementAt(i));
      }
    } else if (keyword.equals("const")) {
      defined = new Const(name());
      expect(":");
      defined.setTypeOf(type());
      pending = accept("=");
      if (!pending) {
        end();
      }
      module.addConst(defined);
    } else if (keyword.equals("axiom")) {
      pending = true;
    } else {
      throw new Exception("unknown declaration");
    }
    for (int i = 0; i < usedTypeNames.size(); i++) {
      module.addUsedTypeName((String) usedTypeNames.elementAt(i));
    }
  }

  /** Parses a pending term: a const's definition, or an axiom "lhs = rhs" of the const at the head of lhs. */
  private void define() throws Exception {
    Term term = whole();
    Term head = defined;
    if (head != null) {
      term = appl("=", head, term);
    } else if (term.isAppl() && ((Appl) term).getHead().isConst() && ((Const) ((Appl) term).getHead()).getid().equals("=")) {
      head = (Term) ((Appl) term).getArguments().nextElement();
      head = head.isAppl() ? ((Appl) head).getHead() : head;
    }
    if (head == null || !head.isConst() || find(dtd, ((Const) head).getid(), false) != head) {
      throw new Exception("no declared constant heads the left side");
    }
    if (!((Const) head).hasDef()) {
      ((Const) head).setDef(new FunctDef());
    }
    ((Const) head).getDef().addAxm(new Axiom(term));
  }

  private TConstr typeConstr(String name, boolean used) {
    if (used) {
      usedTypeNames.addElement(name);
    }
    if (!types.containsKey(name)) {
      types.put(name, new TConstr(name));
    }
    return (TConstr) types.get(name);
  }

  private Type type() throws Exception {
    Type type;
    if (accept("(")) {
      type = type();
      expect(")");
    } else {
      type = typeConstr(name(), true);
    }
    return accept("->") ? new Type(type, type()) : type;
  }

  private Term whole() throws Exception {
    Term term = term(0);
    end();
    return term;
  }

  /** A term of the operators OPS[level] and tighter ones. */
  private Term term(int level) throws Exception {
    if (level < OPS.length) {
      Term term = term(level + 1);
      while (Arrays.asList(OPS[level]).contains(at(pos))) {
        term = appl(next(), term, term(level + 1));
      }
      return term;
    }
    String token = next();
    if (token.equals("!")) {
      return appl(token, term(level), null);
    } else if (token.equals("(")) {
      Term term = term(0);
      expect(")");
      return term;
    } else if (Character.isDigit(token.charAt(0))) {
      return new Const(token);
    } else if (!isName(token)) {
      throw new Exception("unexpected \"" + token + "\"");
    }
    Term head = resolve(token);
    if (!accept("(")) {
      return head;
    }
    Vector args = new Vector();
    do {
      args.addElement(term(0));
    } while (accept(","));
    expect(")");
    return new Appl(head, args);
  }

  /** A local variable of the component, else a const of the DTD, else a Var. */
  private Term resolve(String name) {
    for (Enumeration e = component == null ? new Vector().elements() : component.getLocVariables(); e.hasMoreElements();) {
      LocVariable variable = (LocVariable) e.nextElement();
      if (variable.getName().equals(name)) {
        return new LocVariableConst(variable);
      }
    }
    Const c = (Const) find(dtd, name, false);
    return c != null ? (Term) c : new Var(name);
  }

  private static Appl appl(String op, Term a, Term b) {
    Vector args = new Vector();
    args.addElement(a);
    if (b != null) {
      args.addElement(b);
    }
    return new Appl(new Const(op), args);
  }

  private static boolean isName(String token) {
    return token.length() > 0 && (Character.isLetter(token.charAt(0)) || token.charAt(0) == '_');
  }

  private String at(int i) {
    return i < tokens.size() ? (String) tokens.elementAt(i) : "";
  }

  private String next() throws Exception {
    if (pos >= tokens.size()) {
      throw new Exception("unexpected end");
    }
    return (String) tokens.elementAt(pos++);
  }

  private String name() throws Exception {
    if (!isName(at(pos))) {
      throw new Exception("name expected at \"" + at(pos) + "\"");
    }
    return next();
  }

  private boolean accept(String token) {
    if (at(pos).equals(token)) {
      pos++;
      return true;
    }
    return false;
  }

  private void expect(String token) throws Exception {
    if (!accept(token)) {
      throw new Exception("\"" + token + "\" expected at \"" + at(pos) + "\"");
    }
  }

  private void end() throws Exception {
    if (pos < tokens.size()) {
      throw new Exception("unexpected \"" + at(pos) + "\"");
    }
  }
}
