package sim;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter {

    private SimSettingsDialog dialog;

    FrameCloseListener(SimSettingsDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * Closing is handed to the dialog's closeDialog along with the event.
     */
    public final void windowClosing(WindowEvent event) {
        this.dialog.closeDialog(event);
    }
}
