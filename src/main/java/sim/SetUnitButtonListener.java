/*
 * Works like the first-field reset, but writes the entry's value into the dialog's
 * secondParamFields at the index parsed from the clicked button's name. A non-numeric name throws
 * NumberFormatException.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;

final class SetUnitButtonListener implements ActionListener {

    private ArrayList entries;
    private SimSettingsDialog dialog;

    SetUnitButtonListener(SimSettingsDialog dialog, ArrayList entries) {
        this.dialog = dialog;
        this.entries = entries;
    }

    public final void actionPerformed(ActionEvent event) {
        int index;
        ParamEntry entry;
        String index1;
        index = Integer.parseInt(index1 = ((JButton) event.getSource()).getName());
        entry = (ParamEntry) this.entries.get(index);

        this.dialog.secondParamFields[index].setText(entry.value);
    }
}
