/*
 * Deletes the library file or folder selected in the owner dialog's tree after two confirmations.
 * The node's path is rebuilt by walking up the parents to the root, joining their user-object
 * strings with backslashes. That path is stored in partInfo.libraryName and appended to the
 * package path. The prompts appear only when the target exists, and the setup is saved and the
 * settings reloaded only after rm succeeds.
 */
package welriren;

import de.schlichtherle.truezip.file.TFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

final class DeleteLibraryFolderListener implements ActionListener {
    private WelriRenDialog owner;

    DeleteLibraryFolderListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Nothing to do when no node is selected.
        if (this.owner.libraryTree.getSelectionPath() == null) {
            return;
        }
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.owner.libraryTree.getSelectionPath().getLastPathComponent();
        if (selectedNode != null) {
            DefaultMutableTreeNode currentNode = selectedNode;
            String selectedNodePath = selectedNode.getUserObject().toString();

            // Each ancestor, including the root, is put in front of the path, so nodes root > a >
            // b.lib give root\a\b.lib.
            while ((currentNode = (DefaultMutableTreeNode) currentNode.getParent()) != null) {
                String currentNodeString = currentNode.getUserObject().toString();
                selectedNodePath = currentNodeString + "\\" + selectedNodePath;
            }

            // libraryName is overwritten before either confirmation, so it keeps the new value
            // even when the user answers no.
            this.owner.partInfo.libraryName = selectedNodePath;
            String fullPath = this.owner.partInfo.packagePath + "\\" + this.owner.partInfo.libraryName;
            TFile targetFile = new TFile(fullPath);
            if (targetFile.exists()) {
                int reply = JOptionPane.showConfirmDialog(null, "Warning !\n Are you sure to delete library " + this.owner.partInfo.libraryName + " ?");
                if (reply == JOptionPane.YES_OPTION) {
                    // A second, separate YES is required because the removal also deletes every
                    // part stored inside the library.
                    int reply1 = JOptionPane.showConfirmDialog(null, "All PARTS inside the library will deleted\n Are you sure ?");
                    if (reply1 == JOptionPane.YES_OPTION) {
                        try {
                            // A failed removal is reported and the settings are left
                            // unsaved.
                            targetFile.rm();
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(null, "Library " + this.owner.partInfo.libraryName + " could not be deleted:\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        WelriRenDialog.savePartSetup(this.owner);
                        this.owner.loadSettings();
                    }

                }
            }
        }
    }
}
