package PCB;

import javax.swing.table.DefaultTableModel;

/**
 * Data model for the clearance rule table
 */
public final class RuleTableModel extends DefaultTableModel {

    /**
     * Column 0 holds the row label; columns 1 to 5 hold the Double clearances that
     * RuleApplyListener reads back, so edits there are parsed as Double.
     */
    private Class[] columnTypes = new Class[] {
        String.class, Double.class, Double.class, Double.class, Double.class, Double.class
    };

    public RuleTableModel(DRCrule parentDialog) {
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        return columnTypes[columnIndex];
    }
}
