/*
 * On a left-button press in the AutoBuildPart tree, it passes the selected node to
 * setSelectedPath. Any exception, such as one from a press with no selection, is swallowed and the
 * press has no effect.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

final class PartTreeMouseListener extends MouseAdapter {
    private AutoBuildPart part;

    PartTreeMouseListener(AutoBuildPart part) {
        this.part = part;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        try {
            DefaultMutableTreeNode selected = (DefaultMutableTreeNode) this.part.partTree.getSelectionPath().getLastPathComponent();
            if (event.getButton() == MouseEvent.BUTTON1) {
                if (selected != null) {
                    AutoBuildPart.setSelectedPath(this.part, selected);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
