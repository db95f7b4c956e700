/*
 * Rebuilds the library tree when a package is chosen in the combo. The symbol list is emptied, the
 * label text becomes selection.packagePath, and a new tree model is read from that package for
 * symbols. Any exception is dropped, leaving the previous tree model in place. This listener is
 * registered before the constructor calls loadPartSetup, so the combo selection made there builds
 * treeModel, which selectNodeByPath then reads.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

final class PackageSelectListener implements ActionListener {

    private SymbolEditDialog a;

    PackageSelectListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode root;
        JLabel l;
        try {
            a.symbolNames.clear();
        } catch (Exception ex) {
        }
        int index = a.packageCombo.getSelectedIndex();
        try {
            if (index >= 0) {
                l = (JLabel) a.packageCombo.getComponent(index);
                a.selection.packagePath = l.getText();
                root = PCB.BoardUtils.readTreeRoot(a.selection.packagePath, "SYMBOL");
                a.treeModel = new DefaultTreeModel(root);
                a.libraryTree.setModel(a.treeModel);
                a.treeModel.reload();
            }
        } catch (Exception ex) {
        }
    }
}
