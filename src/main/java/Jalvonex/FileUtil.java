/*
 * Watches the library tree's model, and when nodes change it copies each changed node's mode down
 * to all of its descendants. Each descendant gets a new ChoiceItem that keeps its own text and
 * takes the new mode.
 */
package Jalvonex;

import java.util.Enumeration;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;

import common.ChoiceItem;

/**
 * A folder checked or unchecked in the library tree passes its mode on to everything below it.
 */
final class FileUtil implements TreeModelListener {
    @Override
    public final void treeNodesChanged(TreeModelEvent event) {
        // getChildren is null when the root itself changed, and the loop guard skips that case.
        Object[] changed = event.getChildren();
        for (int i = 0; changed != null && i < changed.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) changed[i];
            int mode = ((ChoiceItem) node.getUserObject()).value;
            // The preorder walk starts at the node itself. Setting user objects directly, not
            // through the model, fires no further event, so this listener does not re-enter
            // itself.
            for (Enumeration below = node.preorderEnumeration(); below.hasMoreElements();) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) below.nextElement();
                child.setUserObject(new ChoiceItem(child.getUserObject().toString(), mode));
            }
        }
    }

    @Override
    public final void treeNodesInserted(TreeModelEvent event) {
    }

    @Override
    public final void treeNodesRemoved(TreeModelEvent event) {
    }

    @Override
    public final void treeStructureChanged(TreeModelEvent event) {
    }
}
