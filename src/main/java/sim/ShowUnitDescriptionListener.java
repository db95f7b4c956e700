/*
 * Looks up the entry at the index given by the clicked button's name and shows its description in
 * a message dialog with no parent component.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ShowUnitDescriptionListener implements ActionListener {

    private ArrayList entries;

    ShowUnitDescriptionListener(SimSettingsDialog dialog, ArrayList entries) {
        this.entries = entries;
    }

    public final void actionPerformed(ActionEvent event) {
        int index;
        String index1;
        ParamEntry entry = (ParamEntry) this.entries.get(index = Integer.parseInt(index1 = ((JButton) event.getSource()).getName()));
        JOptionPane.showMessageDialog(null, entry.description);
    }
}
