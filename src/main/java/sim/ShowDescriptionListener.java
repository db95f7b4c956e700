/*
 * Shows, in a message dialog with no parent component, the description of the entry whose index is
 * the clicked button's name. The dialog argument is not stored.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class ShowDescriptionListener implements ActionListener {

    private ArrayList entries;

    ShowDescriptionListener(SimSettingsDialog dialog, ArrayList entries) {
        this.entries = entries;
    }

    public final void actionPerformed(ActionEvent event) {
        String source;
        int index = Integer.parseInt(source = ((JButton) event.getSource()).getName());
        ParamEntry entry = (ParamEntry) this.entries.get(index);
        JOptionPane.showMessageDialog(null, entry.description);
    }
}
