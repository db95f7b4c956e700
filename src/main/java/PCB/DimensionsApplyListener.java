package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to apply the entered dimensions
 *
 *
 */
final class DimensionsApplyListener implements ActionListener {

    private ViaDialog dialog;
    private PageSize target;

    /**
     * Constructor to set the internal variables
     *
     * @param dialog
     * @param target
     */
    DimensionsApplyListener(ViaDialog dialog, PageSize target) {
        this.dialog = dialog;
        this.target = target;
    }

    /**
     * Store the entered dimensions and close the dialog
     *
     * @param e
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        double value;

        // Check the dimensions
        try {
            // Entered values are scaled by 1000, so "1.5" stores 1500.0. Width comes from diaField
            // and height from drillField.
            value = Double.parseDouble(dialog.diaField.getText());
            this.target.width = value * 1000.0;

            value = Double.parseDouble(dialog.drillField.getText());
            // If the drill field fails to parse, width is already updated and height is unchanged.
            // The dialog closes either way.
            this.target.height = value * 1000.0;

        } catch (Exception ex) {
            // ignore
        }

        dialog.dispose();

    }

}
