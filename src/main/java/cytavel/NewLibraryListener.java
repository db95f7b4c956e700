/*
 * Creates an empty library file under the directory node selected in the library tree, after
 * asking for its name. The name gets a ".sym" extension and is prefixed with the node path. It is
 * rejected if it matches an existing symbol library name in the package, ignoring case. On success
 * the setup is saved with the new library, the dialog reloads it, and the new node is selected and
 * scrolled into view.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;

final class NewLibraryListener implements ActionListener {

    private SymbolEditDialog a;

    NewLibraryListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Any exception ends in the same message about selecting a directory node. This includes
        // the one from a missing tree selection and the one from a cancelled name prompt returning
        // null.
        try {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) a.libraryTree.getSelectionPath().getLastPathComponent();
            String path = CadUtils.getNodePath(node);
            if (!PCB.SymbolLibraryIo.directoryExists(a.selection.packagePath, path)) {
                JOptionPane.showMessageDialog(null, "Selected node must be a directory");
                return;
            }
            String name = JOptionPane.showInputDialog(null, "Enter new Library name :");
            if (name.length() > 0) {
                // A dot anywhere is allowed only as a ".sym" ending, in any case, so "gates.txt"
                // is refused while "gates" and "gates.SYM" pass.
                if (name.toLowerCase().contains(".") && !name.toLowerCase().endsWith(".sym")) {
                    JOptionPane.showMessageDialog(null, "Error !  File name must be in  *.sym");
                    return;
                }
                // For example, node "lib/ttl" and input "gates" give "lib/ttl/gates.sym". A name
                // already ending in ".sym" keeps its extension and gets the same directory prefix.
                if (!name.toLowerCase().endsWith(".sym")) {
                    name = name + ".sym";
                }
                name = path + "/" + name;
                boolean dup = false;
                ArrayList symbols = PCB.SymbolLibraryIo.listSymbolNames(a.selection.packagePath);
                for (int i = 0; i < symbols.size(); i++) {
                    if (name.equalsIgnoreCase((String) symbols.get(i))) {
                        JOptionPane.showMessageDialog(null, "Library already exist\n" + name);
                        dup = true;
                        break;
                    }
                }
                if (!dup) {
                    PCB.SymbolLibraryIo.writeTextFile(a.selection.packagePath, name);
                    // The library name is set before saving so the reloaded setup points at the
                    // new file, which selectNodeByPath then looks up in the rebuilt tree.
                    a.selection.libraryName = name;
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                        JLabel l = (JLabel) a.packageCombo.getComponent(i);
                        list.add(l.getText());
                    }
                    CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
                    a.loadPartSetup();
                    a.selectNodeByPath(a.selection.libraryName);
                    a.libraryTree.scrollRowToVisible(a.libraryTree.getSelectionRows()[0]);
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "You must selected directory node");
        }
    }
}
