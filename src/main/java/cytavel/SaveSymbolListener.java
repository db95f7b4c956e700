/*
 * Saves the first pending symbol into the selected library under the name typed in the new-name
 * field, then saves the part setup and closes the dialog. A name not yet in the symbol list is
 * written with "add". A name already there needs a Yes to the overwrite prompt and is written with
 * "replace". A failed write shows an error and leaves the dialog open.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import common.CadUtils;

final class SaveSymbolListener implements ActionListener {

    private SymbolEditDialog a;

    SaveSymbolListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (a.newNameField.getText().length() > 0) {
            a.selection.symbolName = a.newNameField.getText();
            // The symbol saved is element 0 of the list passed in by the caller, not the one
            // selected in the symbol list.
            a.currentSymbol = (SymbolModel) a.pendingSymbols.get(0);
            if (a.currentSymbol != null) {
                // The check is exact and case-sensitive against the names loaded for the current
                // library, so "NAND" and "nand" count as different.
                if (!a.symbolNames.contains(a.selection.symbolName)) {
                    a.currentSymbol.partNumber = a.newNameField.getText();
                    SymbolLayer layer = (SymbolLayer) a.currentSymbol.layers.get(0);
                    SymbolGraphic graphic = (SymbolGraphic) layer.parts.get(0);
                    // Only the first graphic of the first layer gets the new displayed name. The
                    // name comes from selection.newName, as NameFocusListener last stored it,
                    // rather than from the field itself.
                    graphic.partNameText.setText(a.selection.newName);
                    if (!PCB.SymbolLibraryIo.updateSymbolFile(a.selection.packagePath, a.selection.libraryName, a.currentSymbol, "add")) {
                        JOptionPane.showMessageDialog(null, "Error ! Library not written");
                        return;
                    }
                    JOptionPane.showMessageDialog(null, "Sucess !");
                    ArrayList list = new ArrayList();
                    for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                        JLabel l = (JLabel) a.packageCombo.getComponent(i);
                        list.add(l.getText());
                    }
                    CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
                    a.dispose();
                } else {
                    // If the replace step throws, an error is shown and the dialog stays
                    // open.
                    try {
                        int ret = JOptionPane.showConfirmDialog(null, "Duplicated name ! Overwrite existing's ?", null, JOptionPane.YES_NO_OPTION);
                        if (ret == JOptionPane.YES_OPTION) {
                            // In the replace branch only partNumber is set; the displayed part
                            // name is left as it was.
                            a.currentSymbol.partNumber = a.selection.symbolName;
                            if (!PCB.SymbolLibraryIo.updateSymbolFile(a.selection.packagePath, a.selection.libraryName, a.currentSymbol, "replace")) {
                                JOptionPane.showMessageDialog(null, "Error ! Library not written");
                                return;
                            }
                            JOptionPane.showMessageDialog(null, "Sucess !");
                            ArrayList list = new ArrayList();
                            for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                                JLabel l = (JLabel) a.packageCombo.getComponent(i);
                                list.add(l.getText());
                            }
                            CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
                            a.dispose();
                        }
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(null, "Error ! " + ex.getMessage());
                    }
                }
            } else {
                JOptionPane.showMessageDialog(null, "Error ! NULL element");
            }
        } else {
            JOptionPane.showMessageDialog(null, "String length must >0");
        }
    }
}
