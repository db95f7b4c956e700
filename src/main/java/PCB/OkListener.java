package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the OK button
 */
final class OkListener implements ActionListener {

    private SequenceDialog dialog;

    OkListener(SequenceDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Store the list values and close the dialog
     * 
     * @param e 
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Get the modified list values
        for (int i = 0; i < dialog.sequence.size(); i++) {
            // Copies at most sequence.size() names. The swaps themselves were already made on
            // items by Up and Down.
            dialog.sequence.set(i, (String) dialog.listModel.get(i));
        }

        dialog.dispose();

    }

}
