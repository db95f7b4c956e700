/*
 * Edits library tree nodes with a single check box. getTreeCellEditorComponent loads the node's
 * text and checked state, a click on the box ends editing at once, and the tree then takes
 * getCellEditorValue as the node's new user object.
 */
package Jalvonex;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

import common.ChoiceItem;
import common.Mode;

/**
 * Check box editor of the library tree: a click toggles the node between Mode.SCHEMATIC (checked)
 * and Mode.PCB.
 */
final class ParamEntry extends AbstractCellEditor implements TreeCellEditor, ActionListener {
    private JCheckBox box = new JCheckBox();
    /**
     * Holds the node text between loading and commit, so the new ChoiceItem keeps it.
     */
    private String label = "";

    ParamEntry() {
        box.setOpaque(false);
        box.addActionListener(this);
    }

    @Override
    public final Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row) {
        Object item = ((DefaultMutableTreeNode) value).getUserObject();
        label = String.valueOf(item);
        box.setText(label);
        box.setSelected(item instanceof ChoiceItem && ((ChoiceItem) item).value == Mode.SCHEMATIC);
        return box;
    }

    @Override
    public final Object getCellEditorValue() {
        // Unchecked maps to Mode.PCB, so a node whose item held any mode other than SCHEMATIC
        // becomes PCB once edited.
        return new ChoiceItem(label, box.isSelected() ? Mode.SCHEMATIC : Mode.PCB);
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Stopping here makes one click a complete edit, with no separate commit step.
        stopCellEditing();
    }
}
