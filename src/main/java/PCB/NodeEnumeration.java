/*
 * Walks a PcbNode tree depth first in pre-order, using a stack of per-level enumerations. Children
 * are pushed after their parent is returned, so they come before the parent's remaining siblings.
 */
package PCB;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

final class NodeEnumeration implements Enumeration
{
  private Stack stack;
  
  public NodeEnumeration(PcbNode ref, PcbNode node)
  {
    Vector v = new Vector(1);
    v.addElement(node);
    stack = new Stack();
    stack.push(v.elements());
  }
  
  public final boolean hasMoreElements()
  {
    // Empty enumerations are popped at once, so a non-empty stack always has a node ready.
    return (!stack.empty() && ((Enumeration)stack.peek()).hasMoreElements());
  }

  public final Object nextElement()
  {  
    Enumeration enumeration = (Enumeration)stack.peek();
    PcbNode node = (PcbNode)enumeration.nextElement();
    Enumeration children = node.children.elements();
    if (!enumeration.hasMoreElements())
      stack.pop();
    if (children.hasMoreElements())
      stack.push(children);
    return node;
  }
}
