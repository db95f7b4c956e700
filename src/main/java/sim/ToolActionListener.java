package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolActionListener implements ActionListener {

    private SimSettingsDialog dialog;

    ToolActionListener(SimSettingsDialog dialog) { this.dialog = dialog; }

    public final void actionPerformed(ActionEvent event) {
        // Hands the tool action to the dialog's static handler along with the event.
        SimSettingsDialog.handleToolAction(this.dialog, event);
    }
}
