package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsCancelListener implements ActionListener {

    private SimSettingsDialog dialog;

    SettingsCancelListener(SimSettingsDialog dialog) { this.dialog = dialog; }

    public final void actionPerformed(ActionEvent event) {
        // Hands the Cancel action to the dialog's cancelDialog along with the event.
        this.dialog.cancelDialog(event);
    }
}
