/*
 * Deletes the symbol selected in the list from its library after a confirmation, saves the part
 * setup, reloads the dialog and selects a neighbouring entry. The library write is asked to delete
 * a.currentSymbol, the object SymbolListSelectionListener loaded for the selection. The selected
 * name only goes into the prompt and the saved setup.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import common.CadUtils;

final class DeleteSymbolListener implements ActionListener {

    private SymbolEditDialog a;

    DeleteSymbolListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ArrayList list;
        JLabel l;
        String name = (String) a.symbolList.getSelectedValue();
        if (name != null) {
            // A null or empty selected value leaves everything unchanged.
            if (name.length() > 0) {
                a.selection.symbolName = name;
                if (JOptionPane.showConfirmDialog(null, "Sure to delete " + name + " ?") == JOptionPane.YES_OPTION) {
                    // The index is read before loadPartSetup rebuilds the list, so it still points
                    // at the deleted entry.
                    int i = a.symbolList.getSelectedIndex();
                    // If the write fails, the setup is not saved and the list is not reloaded.
                    if (!PCB.SymbolLibraryIo.updateSymbolFile(a.selection.packagePath, a.selection.libraryName, a.currentSymbol, "delete")) {
                        JOptionPane.showMessageDialog(null, "Error ! Library not written");
                        return;
                    }
                    list = new ArrayList();
                    for (int k = 0; k < a.packageCombo.getItemCount(); k++) {
                        l = (JLabel) a.packageCombo.getComponent(k);
                        list.add(l.getText());
                    }
                    CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
                    a.loadPartSetup();
                    // For example, deleting index 3 of 6 leaves 5 items, so index 2 is selected.
                    // Deleting index 5 leaves 5 items, so the last entry, index 4, is selected.
                    if (i < a.symbolList.getModel().getSize()) {
                        i--;
                        if (i < 0) {
                            i = 0;
                        }
                    } else {
                        i = a.symbolList.getModel().getSize() - 1;
                    }
                    a.symbolList.setSelectedIndex(i);
                }
            }
        }
    }
}
