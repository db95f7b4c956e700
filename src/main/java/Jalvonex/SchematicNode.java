/*
 * Node of a schematic tree that carries position, size and attribute fields. It has a parent link
 * and a Vector of children. addChild sets the child's parent and skips duplicates. clone returns a
 * detached copy whose children are null, so that copy reports 0 children and getChild throws.
 */
package Jalvonex;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public final class SchematicNode implements Serializable, Cloneable
{
  private SchematicNode parent = null;
  protected Vector children;

  public double x = 0,y = 0,width = 0,height = 0;
  public int type = -1,index =-1,id = -1,state=0,level=0;
  public String value = "0";
	public int rotation = 0;

  public int order = 0;
  public boolean selected = false;
  public String label = "null";

  public SchematicNode() 
  {
    parent = null;
    children = new Vector();
  }

  public SchematicNode(double x,double y,int t,String v)
  {
    this.x = x;
    this.y = y;
    type = t;
    value = v;

    parent = null;
    children = new Vector();
  }

  public SchematicNode(double x,double y) 
  {
    this.x = x;
    this.y = y;
    type = -1;
    value ="-1";

    parent = null;
    children = new Vector();
  }

  public final Object clone()
  {
    try 
    {
      SchematicNode c = (SchematicNode)super.clone();
      // The copy shares no structure with the tree it came from.
      c.children = null; 
      c.parent = null;
      return c;
    }
    catch (CloneNotSupportedException e) 
    {
      throw new Error(e.toString());
    }
  }

  public final void detach()
  {
    // Only removes this node from the parent's list. The parent field stays set, so isRoot still
    // returns false afterwards.
    if(parent!=null) if( parent.children.contains(this) ) parent.children.remove(this);
  }

  public final void addChild(SchematicNode child)
  {
    // A child that is already under another parent stays in that parent's list. Only the child's
    // parent field is moved to this node.
    child.parent = this;
    if( !children.contains(child) ) children.add(child);
  }

  public final void setPosition(double i,double j)
  {
   x = i;
	 y = j;
  }
  
  /**
   * The argument is ignored. Only this node's own parent link is cleared.
   */
  public final void clearParent(SchematicNode child)
  {
    parent=null;
  }

  public final int getChildCount() 
  {
    if( children == null ) return 0;
    return children.size();
  }

  public final SchematicNode getChild(int i) 
  {
    if( children == null ) 
    {
      throw new java.lang.ArrayIndexOutOfBoundsException("node has no children");
    }
    return (SchematicNode)children.elementAt(i);
  }

  public final boolean isRoot()
  {
    if(parent==null) return true;
    return false;
  }

  public final SchematicNode getParent()
  {
    return parent;
  }

  public final Enumeration preorderEnumeration() 
  {  
    return new NodeEnumeration(this,this);  
  }
}
