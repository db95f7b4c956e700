package PCB;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class to render the table cells with an orange background
 *
 *
 */
public final class OrangeCellRenderer extends DefaultTableCellRenderer {

        /**
         * Constructor to set the internal variables
         * 
         * @param parentDialog
         * @param boolean1 
         */
        public OrangeCellRenderer(DRCrule parentDialog, boolean boolean1) {

            // Enable colors on the panel
            setOpaque(true);
        }

    /**
     * Render the cell with an orange background
     * 
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return 
     */
    @Override
        public final Component getTableCellRendererComponent(final JTable table, final Object value,
                                                             final boolean isSelected, final boolean hasFocus, final int row, final int column) {

            // Sets the text and colors from the value first; the orange background set below then
            // overrides any selection color.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Delete old values
            for( int i = 1; i < 4; i++ ) {
                // On every render, nulls the diagonal and lower-left cells of rows 1 to 3: (1,1),
                // (2,1), (2,2), (3,1), (3,2) and (3,3).
                for( int j = 1; j <= i; j++ ) {
                    table.setValueAt(null, i, j);
                }
            }
            
            // Applied after the parent call, so every cell is orange whether or not it is
            // selected.
            setBackground(Color.ORANGE);

            return this;
        }
    }
