/*
 * Copies the new-name field into selection.newName whenever the field gains or loses focus;
 * SaveSymbolListener writes that value into the symbol's first part name.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class NameFocusListener implements FocusListener {

    private SymbolEditDialog a;

    NameFocusListener(SymbolEditDialog symbDialog) {
        this.a = symbDialog;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        a.selection.newName = a.newNameField.getText();
    }

    @Override
    public final void focusLost(FocusEvent e) {
        a.selection.newName = a.newNameField.getText();
    }
}
