/*
 * Removes the package selected in the combo from the saved package list, then empties the symbol
 * list and the library tree and reloads the dialog from the saved setup. The list written back
 * holds the combo labels at every index except the selected one.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

final class DeletePackageListener implements ActionListener {

    private SymbolEditDialog a;

    DeletePackageListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ArrayList list;
        JLabel l;
        int index = a.packageCombo.getSelectedIndex();
        // Index -1 means no package is selected, and nothing is saved.
        if (index >= 0) {
            list = new ArrayList();
            for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                if (i != index) {
                    l = (JLabel) a.packageCombo.getComponent(i);
                    list.add(l.getText());
                }
            }
            CadUtils.savePackageList(list);
            try {
                a.symbolNames.clear();
            } catch (Exception ex) {
            }
            a.treeModel.setRoot(null);
            a.libraryTree.setModel(a.treeModel);
            a.loadPartSetup();
        }
    }
}
