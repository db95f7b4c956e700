package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {

    private SimSettingsDialog dialog;

    OkActionListener(SimSettingsDialog dialog) { this.dialog = dialog; }

    public final void actionPerformed(ActionEvent event) {
        // Hands the OK action to the dialog's saveAndExit, passing the event through.
        this.dialog.saveAndExit(event);
    }
}
