/*
 * Deletes the library selected in the symbol dialog's library tree after two confirmations, then
 * saves the part setup and reloads the dialog from it. The target joins the selected package path
 * and the node path, as converted by PCB.BoardUtils.toRootedWindowsPath, with a backslash. It is
 * then rewritten with forward slashes for TrueZIP, so an entry inside a zip package is addressed
 * through the archive. A failed removal ends the action with a message before any setup is
 * written.
 */
package cytavel;

import de.schlichtherle.truezip.file.TFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;

final class DeleteLibraryListener implements ActionListener {

    private SymbolEditDialog a;

    DeleteLibraryListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // With nothing selected in the tree, getSelectionPath() is null and the action does
        // nothing.
        DefaultMutableTreeNode tn = a.libraryTree.getSelectionPath() == null ? null : (DefaultMutableTreeNode) a.libraryTree.getSelectionPath().getLastPathComponent();
        if (tn != null) {
            // The node path goes into the shared selection before any prompt, so it stays changed
            // even if the user cancels.
            a.selection.libraryName = CadUtils.getNodePath(tn);
            a.selection.libraryName = PCB.BoardUtils.toRootedWindowsPath(a.selection.libraryName);
            String path = a.selection.packagePath + "\\" + a.selection.libraryName;
            // TrueZIP takes "/" on every system; a backslash is a plain name character off Windows.
            TFile f = new TFile(path.replace('\\', '/'));
            if (f.exists()) {
                if (JOptionPane.showConfirmDialog(null, "Warning !\n Are you sure to delete library " + a.selection.libraryName + " ?") == JOptionPane.YES_OPTION) {
                    if (JOptionPane.showConfirmDialog(null, "All symbols inside the library will deleted\n Are you sure ?") == JOptionPane.YES_OPTION) {
                        try {
                            // If rm fails, the user is told and the setup is not saved or
                            // reloaded.
                            f.rm();
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(null, "Library " + a.selection.libraryName + " could not be deleted:\n" + ex.getMessage());
                            return;
                        }
                        // The package names saved with the setup are the texts of the combo's
                        // JLabel components, from index 0 up to getItemCount() - 1.
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                            JLabel l = (JLabel) a.packageCombo.getComponent(i);
                            list.add(l.getText());
                        }
                        CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
                        a.loadPartSetup();
                    }
                }
            }
        }
    }
}
