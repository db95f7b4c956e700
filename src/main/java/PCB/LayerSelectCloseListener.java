package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to check if the exit button is pressed
 *
 */
final class LayerSelectCloseListener implements ActionListener {

    private LayerSelectDialog dialog;

    /**
     * Constructor to set the internal variables
     * @param dialog
     */
    LayerSelectCloseListener(LayerSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Close the dialog
     * @param e 
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Closes without reading anything back from the tables.
        dialog.dispose();
    }

}
