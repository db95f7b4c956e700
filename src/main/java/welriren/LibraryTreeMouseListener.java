/*
 * On every mouse press in the owner's library tree, it clears the current part. For a left-button
 * press it then shows the library of the selected node. Any exception, such as one from a press
 * with no selection, is swallowed.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

final class LibraryTreeMouseListener extends MouseAdapter {
    private WelriRenDialog owner;

    LibraryTreeMouseListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        try {
            this.owner.currentPart = null;
            DefaultMutableTreeNode selected = (DefaultMutableTreeNode) this.owner.libraryTree.getSelectionPath().getLastPathComponent();
            if (event.getButton() == MouseEvent.BUTTON1) {
                if (selected != null) {
                    WelriRenDialog.showLibrary(this.owner, selected);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
