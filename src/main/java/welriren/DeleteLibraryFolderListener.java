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
        // Throws when nothing is selected; there is no catch in this method.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.owner.libraryTree.getSelectionPath().getLastPathComponent();
        if (selectedNode != null) {
            DefaultMutableTreeNode currentNode = selectedNode;
            // Builds the path from the node up to the root with backslashes, e.g. lib, power,
            // reg.lib gives lib\power\reg.lib.
            String selectedNodePath = selectedNode.getUserObject().toString();

            while ((currentNode = (DefaultMutableTreeNode) currentNode.getParent()) != null) {
                String currentNodeString = currentNode.getUserObject().toString();
                selectedNodePath = currentNodeString + "\\" + selectedNodePath;
            }

            // Set before the existence check, so it changes even when nothing is deleted.
            this.owner.partInfo.libraryName = selectedNodePath;
            String fullPath = this.owner.partInfo.packagePath + "\\" + this.owner.partInfo.libraryName;
            TFile targetFile = new TFile(fullPath);
            if (targetFile.exists()) {
                int reply = JOptionPane.showConfirmDialog(null, "Warning !\n Are you sure to delete library " + this.owner.partInfo.libraryName + " ?");
                if (reply == JOptionPane.YES_OPTION) {
                    // Needs a second confirmation, since every part inside is removed with it.
                    int reply1 = JOptionPane.showConfirmDialog(null, "All PARTS inside the library will deleted\n Are you sure ?");
                    if (reply1 == JOptionPane.YES_OPTION) {
                        try {
                            // A failed removal is ignored; the settings are still saved and
                            // reloaded.
                            targetFile.rm();
                        } catch (Exception ignored) {
                        }

                        WelriRenDialog.savePartSetup(this.owner);
                        this.owner.loadSettings();
                    }

                }
            }
        }
    }
}
