package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JOptionPane;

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
            double height = Double.parseDouble(dialog.drillField.getText());
            // Both fields are parsed before either dimension is stored; on a parse error
            // nothing is changed and the dialog stays open.
            this.target.width = value * 1000.0;
            this.target.height = height * 1000.0;

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Please enter numeric values for width and height.",
                    "Invalid input", JOptionPane.ERROR_MESSAGE);
            return;
        }

        dialog.dispose();

    }

}
