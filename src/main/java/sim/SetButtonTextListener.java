/*
 * Resets one option field to its default. The clicked button's name is parsed as an index, the
 * entry at that index supplies its value, and the dialog's firstParamFields at the same index
 * receives it. A button name that is not a number throws NumberFormatException.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class SetButtonTextListener implements ActionListener {

    private ArrayList entries;
    private SimSettingsDialog dialog;

    SetButtonTextListener(SimSettingsDialog dialog, ArrayList entries) {
        this.dialog = dialog;
        this.entries = entries;
    }

    public final void actionPerformed(ActionEvent event) {
        String source;
        int index = Integer.parseInt(source = ((JButton) event.getSource()).getName());
        ParamEntry entry = (ParamEntry) this.entries.get(index);
        this.dialog.firstParamFields[index].setText(entry.value);
    }
}
