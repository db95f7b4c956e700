/*
 * Clears the dialog's symbol preview on any mouse press in the library tree, then, for a
 * left-button press, loads the symbols of the selected tree node into the dialog.
 */
package cytavel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

final class LibraryTreeMouseListener extends MouseAdapter {

    private SymbolEditDialog a;

    LibraryTreeMouseListener(SymbolEditDialog symbDialog) {
        super();
        this.a = symbDialog;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        DefaultMutableTreeNode tn;
        try {
            // Clear the preview before loading the clicked library
            a.currentSymbol = null;
            a.symbolPanel.schematic = null;
            a.symbolPanel.repaint();
            a.symbolPanel.repaint();
            // With no selection, getSelectionPath returns null, so the exception is caught below
            // and the preview stays empty.
            tn = (DefaultMutableTreeNode) a.libraryTree.getSelectionPath().getLastPathComponent();
            if (e.getButton() == MouseEvent.BUTTON1) {
                if (tn != null) {
                    tn.getUserObject();
                    a.loadSymbols(tn);
                }
            }
        } catch (Exception ex) {
        }
    }
}
