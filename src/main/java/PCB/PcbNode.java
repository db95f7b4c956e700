package PCB;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Tree node for board items. It is Serializable, so adding, removing or retyping fields changes
 * the serialized form.
 */
public final class PcbNode implements Serializable
{
  // Parent tree node
  private PcbNode parent;
  // Child nodes list (protected)
  protected Vector children;
  // Node state
  public int state;
  // Node name string (public)
  public String name;
  // Node net string
  public String netId;
  public int padIndex;
  public int shapeIndex;
  // Via pad
  public RoundPad pad;
  // PCB layer (public)
  public int layer;
  // Track width (public)
  public double width;
  // Position coordinates of pad node
  public double posX;
  public double posY;
  // Pad locked flag
  public boolean locked;
  // Pad selected flag (public)
  public boolean selected;
  // Pad node index
  public int index;
  // Pad node kind
  public int kind;
  // Selected track angle
  public double angle;

  static
  {
    new EmptyEnumeration();
  }
  
  // PcbNode constructor (class initialises to empty vectors, and default fields)
  public PcbNode()
  {
    parent = null;
    name = "";
    state = -1;
    netId = "-1";
    children = new Vector();
    padIndex = -1;
    shapeIndex = -1;
    pad = new RoundPad();
    name = null;
    layer = 22;
    width = 30.0;
    posX = 0.0;
    posY = 0.0;
    locked = false;
    selected = false;
    index = -1;
    kind = 0;
    angle = 0.0;
  }

  // Remove from parent (public)
  public final boolean removeFromParent()
  {
    // Returns true only when this node was actually in the parent's child list. The parent field
    // itself is left set, so isRoot stays false afterwards.
    boolean contained;
    if (parent != null)
    {
      contained = false;
      if (parent.children.contains(this))
      {
        parent.children.remove(this);
        contained = true;
      }
      if (contained)
        return true;
    }
    return false;
  }

  // Add node to parent list of children (public)
  public final void addChild(final PcbNode node)
  {
    // The parent link is set even if the node is already a child, and the contains check keeps the
    // list free of duplicates. The node is not removed from any previous parent's list.
    node.parent = this;
    if (!children.contains(node))
      children.add(node);
  }
  
  // Set pad position
  public final void setPosition(final double nPosX, final double nPosY)
  {
    posX = nPosX;
    posY = nPosY;
  }

  // Clear this node's parent
  public final void clearParent(final PcbNode node)
  {
    parent = null;
  }
  
  // Get node children count (public)
  public final int getChildCount()
  {
    // Guards against a null list, although the constructor always creates one.
    if (children == null)
      return 0;
    else
      return children.size();
  }

  // Get child node at index (public)
  public final PcbNode getChild(int index)
  {
    if (children == null)
      throw new ArrayIndexOutOfBoundsException("node has no children");
    else
      return (PcbNode)children.elementAt(index);
  }

  // Is root (null parent)
  public final boolean isRoot()
  {
    if (parent == null)
      return true;
    return false;
  }
  
  // Get parent (public)
  public final PcbNode getParent()
  {
    return parent;
  }

  // Enumeration of all nodes in depth (public)
  public final Enumeration depthFirstEnumeration()
  {
    // Pre-order walk that yields this node first, then each subtree in child order.
    return new NodeEnumeration(this, this);
  }
}
