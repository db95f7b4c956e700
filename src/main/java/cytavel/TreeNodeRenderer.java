/*
 * Draws the PartEditPanel tree with an icon and a label chosen by node depth. The root holds a
 * SymbolModel shown by its part number. Its children hold SymbolLayer objects shown by name, and
 * their children hold SymbolGraphic objects shown by prefix.
 */
package cytavel;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * TreeNodeRenderer customizes the behavior of the default tree cell renderer.
 */
public final class TreeNodeRenderer extends DefaultTreeCellRenderer {
  private ImageIcon symbolIcon;
  private ImageIcon gateIcon;
  private ImageIcon copyIcon;

  /**
   * Loads the three icons once per renderer. A missing resource makes the ImageIcon constructor
   * throw, which leaves that icon and every later one null, so those nodes draw with no icon.
   */
  public TreeNodeRenderer(final PartEditPanel panel) {
    super();
    File c = new File(".");
    this.symbolIcon = null;
    this.gateIcon = null;
    this.copyIcon = null;
    try {  // ======== set icons for tree nodes
      this.symbolIcon = new ImageIcon(getClass().getResource(
          "resources/Symbol.png"));
      this.gateIcon = new ImageIcon(getClass().getResource("resources/Gate.png"));
      this.copyIcon = new ImageIcon(getClass().getResource(
          "resources/CopyGate.png"));
    } catch (final Exception e) {}
  }

  public final Component getTreeCellRendererComponent(
        final JTree tree,
        final Object value,
        final boolean sel,
        final boolean expanded,
        final boolean leaf,
        final int row,
        final boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                                       hasFocus);
//====== change icons etc below
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    // Each user object is cast according to its level, so a node of another type at levels 0 to 2
    // throws; nodes deeper than level 2 keep the text and icon set by the superclass call.
    if (node.getLevel() == 0) {
      setIcon(symbolIcon);
      SymbolModel p = (SymbolModel) node.getUserObject();
      setText(p.partNumber);
    } else if (node.getLevel() == 1) {
      setIcon(gateIcon);
      SymbolLayer sL = (SymbolLayer) node.getUserObject();
      setText(sL.name);
    } else if (node.getLevel() == 2) {
      setIcon(copyIcon);
      SymbolGraphic sP = (SymbolGraphic) node.getUserObject();
      setText(sP.prefix);
    }
    // Returns itself, as DefaultTreeCellRenderer does, so every cell is painted by this one
    // reconfigured label.
    return this;
  }
}
