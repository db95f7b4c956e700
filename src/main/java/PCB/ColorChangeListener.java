package PCB;

import common.ColorSwatch;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener to check if any cell has changed in the color table
 * 
 * 
 */
final class ColorChangeListener implements PropertyChangeListener {

    private LayerSelectDialog dialog;

    /**
     * Constructor to set the internal variables
     * 
     * @param dialog
     */
    ColorChangeListener(LayerSelectDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Check to see if a change has occured
     * 
     * @param e 
     */
    @Override
    public final void propertyChange(PropertyChangeEvent e) {

        int tableIndex;
        int modeIndex;
        int rows;
        int size;

        ColorSwatch item;

        size = dialog.items.size();

        // For each swatch, finds rows whose column 0 equals the swatch index and copies column 2
        // as its color and column 3 as its visibility. Row order does not matter; if several rows
        // match, the last one wins.
        for (int i = 0; i < size; i++) {
            item = (ColorSwatch) dialog.items.get(i);
            tableIndex = item.index;
            rows = dialog.table.getRowCount();

            for (int j = 0; j < rows; j++) {
                // Column 0 must hold an Integer; an empty cell cannot be unboxed and throws.
                modeIndex = (Integer) dialog.table.getValueAt(j, 0);

                if (modeIndex == tableIndex) {
                    item.color = (Color) dialog.table.getValueAt(j, 2);
                    item.visible = (Boolean) dialog.table.getValueAt(j, 3);
                }
            }

        }

        // Force the board display to be redrawn
        dialog.board.repaint();

    }

}
