/*
 * Copies the edited design-rule values from the DRCrule table model into dialog.rules and closes
 * the dialog. Only an upper triangle is read: row r supplies columns r+1 through 5, e.g. row 2
 * gives offsetRatio, boxRatio and zoom from columns 3 to 5.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to store the table values in the design rules
 * 
 * 
 */
final class RuleApplyListener implements ActionListener {

    private DRCrule dialog;

    /**
     * Constructor to set the internal variables
     * @param dialog 
     */
    RuleApplyListener(DRCrule dialog) {
        this.dialog = dialog;
    }

    /**
     * Copy the clearances from the table and close the dialog
     * 
     * @param e 
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Each cell is cast to Double, so a cell holding another type throws before dispose; the
        // dialog then stays open with the earlier fields already assigned.
        dialog.rules.textHeightRatio = (Double) dialog.tableModel.getValueAt(0, 1);
        dialog.rules.textWidthRatio = (Double) dialog.tableModel.getValueAt(0, 2);
        dialog.rules.pinLengthRatio = (Double) dialog.tableModel.getValueAt(0, 3);
        dialog.rules.pinRadiusRatio = (Double) dialog.tableModel.getValueAt(0, 4);
        dialog. rules.fontScale = (Double) dialog.tableModel.getValueAt(0, 5);

        dialog.rules.arcRatio = (Double) dialog.tableModel.getValueAt(1, 2);
        dialog.rules. circleRatio = (Double) dialog.tableModel.getValueAt(1, 3);
        dialog.rules.gridRatio = (Double) dialog.tableModel.getValueAt(1, 4);
        dialog.rules.scaleX = (Double) dialog.tableModel.getValueAt(1, 5);

        dialog.rules.offsetRatio = (Double) dialog.tableModel.getValueAt(2, 3);
        dialog.rules.boxRatio = (Double) dialog.tableModel.getValueAt(2, 4);
        dialog.rules.zoom = (Double) dialog.tableModel.getValueAt(2, 5);

        dialog.rules.halfScale = (Double) dialog.tableModel.getValueAt(3, 4);
        dialog.rules.baseScale = (Double) dialog.tableModel.getValueAt(3, 5);

        dialog.dispose();

    }

}
