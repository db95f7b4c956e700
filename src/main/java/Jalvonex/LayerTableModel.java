/*
 * Draws library tree nodes as check boxes, reusing one JCheckBox for every row.
 */
package Jalvonex;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

import common.ChoiceItem;
import common.Mode;

/**
 * Shows each library tree node as a check box, checked when its ChoiceItem is Mode.SCHEMATIC.
 */
final class LayerTableModel implements TreeCellRenderer {
    private JCheckBox box = new JCheckBox();

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        Object item = ((DefaultMutableTreeNode) value).getUserObject();
        box.setText(String.valueOf(item));
        // Only a ChoiceItem whose value is Mode.SCHEMATIC shows checked; any other user object,
        // including a plain string, shows unchecked.
        box.setSelected(item instanceof ChoiceItem && ((ChoiceItem) item).value == Mode.SCHEMATIC);
        // Kept non-opaque so the tree's own row background shows through.
        box.setOpaque(false);
        return box;
    }
}
