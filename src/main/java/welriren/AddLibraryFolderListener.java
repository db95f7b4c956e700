/*
 * Creates a new part library file inside the folder selected in the owner dialog's library tree.
 * It builds the folder's full path under the owner's package path, stops if the node is a file,
 * asks for a name, and rejects a name that already exists among the package's component nodes.
 * Otherwise it creates the file, saves the setup, reloads the settings, and then selects and
 * scrolls to the new library. Any exception ends the action silently, including one from having no
 * tree selection or from a cancelled input dialog.
 */
package welriren;

import de.schlichtherle.truezip.file.TFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;
import PCB.BoardUtils;
import PCB.PartLibraryIo;

final class AddLibraryFolderListener implements ActionListener {
    private WelriRenDialog owner;

    AddLibraryFolderListener(WelriRenDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) this.owner.libraryTree.getSelectionPath().getLastPathComponent();
            String componentPath = CadUtils.getNodePath(selectedNode);
            String libraryPath = this.owner.partInfo.packagePath;
            String relativePath = BoardUtils.toRootedWindowsPath(componentPath);
            String fullPath;
            // The rooted path may or may not begin with a backslash, and this check keeps the
            // separator single: pkg.zip with \a\b gives pkg.zip\a\b, and pkg.zip with a\b also
            // gives pkg.zip\a\b.
            if (relativePath.startsWith("\\")) {
                fullPath = libraryPath + relativePath;
            } else {
                fullPath = libraryPath + "\\" + relativePath;
            }

            TFile targetFile = new TFile(fullPath);
            // Only a file node is refused here, so a path that does not exist passes, because
            // isFile is false for it too.
            if (targetFile.isFile()) {
                JOptionPane.showMessageDialog(null, "Selected node must be a directory");
                return;
            }

            String text = JOptionPane.showInputDialog(null, "Enter new Library name :");
            String name;
            if (text.length() > 0) {
                name = text;
                // Input with no dot is accepted, and so is input ending in .lib in any case, such
                // as Res.LIB. Any other extension, such as res.txt, goes to the error message
                // below.
                if (!name.toLowerCase().contains(".") || name.toLowerCase().endsWith(".lib")) {
                    // A name gets the node path, and .lib when it lacks it: node a/b and input res
                    // or res.lib give a/b/res.lib.
                    if (!name.toLowerCase().endsWith(".lib")) {
                        name = name + ".lib";
                    }
                    name = componentPath + "/" + name;

                    boolean bChek1 = false;
                    ArrayList libraryNodes = PartLibraryIo.listComponentNodes(this.owner.partInfo.packagePath);

                    // Compares the new name against every component node path in the package,
                    // ignoring case, and stops at the first match. An existing A/B/Res.LIB
                    // therefore blocks a/b/res.lib.
                    for (int i = 0; i < libraryNodes.size(); i++) {
                        String libraryNode = (String) libraryNodes.get(i);
                        if (name.equalsIgnoreCase(libraryNode)) {
                            bChek1 = true;
                            break;
                        }
                    }

                    // The new library name is saved before loadSettings reloads the settings, and
                    // selecting and scrolling run only after that reload.
                    if (!bChek1) {
                        PartLibraryIo.createComponentFile(this.owner.partInfo.packagePath, name);
                        this.owner.partInfo.libraryName = name;
                        WelriRenDialog.savePartSetup(this.owner);
                        this.owner.loadSettings();
                        WelriRenDialog.selectLibraryPath(this.owner, this.owner.partInfo.libraryName);
                        this.owner.libraryTree.scrollRowToVisible(this.owner.libraryTree.getSelectionRows()[0]);
                    } else {
                        JOptionPane.showMessageDialog(null, "Library already exist\n" + name);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Error !  File name must be in  *.lib");
                }
            }
        } catch (Exception ignored) {
        }

    }
}
