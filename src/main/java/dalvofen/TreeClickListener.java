/*
 * Forwards left-button presses on the AutoBuild tree to AutoBuild.handleNodeClick, passing the
 * last node of the tree's current selection path.
 */
package dalvofen;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class TreeClickListener extends MouseAdapter {

    private AutoBuild creatorPanel;

    TreeClickListener(AutoBuild creator) {
        super();
        this.creatorPanel = creator;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        DefaultMutableTreeNode selectedNode = null;
        try {
            // getSelectionPath returns null when nothing is selected; the exception that follows
            // is caught below, so the press is ignored.
            TreePath selectedPath = this.creatorPanel.tree.getSelectionPath();
            selectedNode = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
            if (e.getButton() == MouseEvent.BUTTON1) {
                if (selectedNode != null) {
                    AutoBuild.handleNodeClick(this.creatorPanel, selectedNode);
                }
            }
        } catch (Exception ex) {
        }
    }
}
