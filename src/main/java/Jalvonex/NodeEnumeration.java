/*
 * Walks a SchematicNode subtree in preorder. It keeps a stack of child enumerations, and the one
 * on top is the current level.
 */
package Jalvonex;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

final class NodeEnumeration implements Enumeration 
{
  private Stack pending;

  public NodeEnumeration(SchematicNode owner,SchematicNode n) 
  {
    Vector v = new Vector(1);
    v.addElement(n);
    pending = new Stack();
    pending.push(v.elements());
  }

  public final boolean hasMoreElements() 
  {
    if(pending.empty() || !((Enumeration)pending.peek()).hasMoreElements()) return false;
    else return true;
  }

  public final Object nextElement() 
  {
    Enumeration current = (Enumeration)pending.peek();
    SchematicNode node = (SchematicNode)current.nextElement();
    Enumeration children = node.children.elements();

    // The parent's finished enumeration is popped before the children are pushed. This way a
    // node's children come out before its remaining siblings, which gives depth-first preorder.
    if( !current.hasMoreElements() ) pending.pop();
    if( children.hasMoreElements() ) pending.push(children);

    return node;
	}
}
