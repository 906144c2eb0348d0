/* Stand-in of the AutoFocus metamodel (not served by any registry): only the members that the exporter calls. */
package quest.metamodel.model;

import java.util.Enumeration;
import java.util.Vector;

/** A transition of an automaton: its precondition, inputs ({@link IOPattern}), outputs and post assignments ({@link Action}). */
public class Transition {
  private String name;
  private State source;
  private State destination;
  private MIFTerm pre;
  private Vector inputs = new Vector();
  private Vector outputs = new Vector();
  private Vector posts = new Vector();

  public Transition(String name, State source, State destination, MIFTerm pre) {
    this.name = name;
    this.source = source;
    this.destination = destination;
    this.pre = pre;
  }

  /** The name, or "" when the transition has none. */
  public String getName() {
    return name;
  }

  public State getSource() {
    return source;
  }

  public State getDestination() {
    return destination;
  }

  public boolean hasPre() {
    return pre != null;
  }

  public MIFTerm getPre() {
    return pre;
  }

  public void addInput(IOPattern input) {
    inputs.addElement(input);
  }

  public Enumeration getInputs() {
    return inputs.elements();
  }

  public void addOutput(IOPattern output) {
    outputs.addElement(output);
  }

  public Enumeration getOutputs() {
    return outputs.elements();
  }

  public void addPost(Action post) {
    posts.addElement(post);
  }

  public Enumeration getPosts() {
    return posts.elements();
  }
}
