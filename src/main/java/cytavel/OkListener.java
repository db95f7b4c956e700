/*
 * Confirms the symbol shown in the dialog. A loaded symbol is appended to pendingSymbols, the list
 * object the dialog's caller passed in, and the part setup is saved before the dialog closes. With
 * no symbol loaded, the dialog just closes.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

final class OkListener implements ActionListener {

    private SymbolEditDialog a;

    OkListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ArrayList list;
        JLabel l;
        if (a.currentSymbol != null) {
            a.pendingSymbols.add(a.currentSymbol);
            list = new ArrayList();
            for (int i = 0; i < a.packageCombo.getItemCount(); i++) {
                l = (JLabel) a.packageCombo.getComponent(i);
                list.add(l.getText());
            }
            CadUtils.savePartSetup(list, a.selection.packagePath, a.selection.libraryName, a.selection.symbolName, "SYMBOL");
        }
        a.dispose();
    }
}
