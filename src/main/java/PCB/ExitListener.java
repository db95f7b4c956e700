package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the exit button
 */
final class ExitListener implements ActionListener {

    private SequenceDialog dialog;

    ExitListener(SequenceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Check to see if the exit button is clicked
     * 
     * @param e 
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Closes without undoing anything. Up and Down reorder the caller's own items list, so
        // moves made before Exit remain.
        dialog.dispose();

    }

}
