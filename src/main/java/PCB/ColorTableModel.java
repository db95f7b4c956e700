/*
 * Table model with fixed column types (Integer, String, Color, Boolean), so a JTable picks
 * matching renderers and editors; an index above 3 throws.
 */
package PCB;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

/**
 * Data model for the color table
 * 
 * 
 */
public final class ColorTableModel extends DefaultTableModel {

    private Class[] columnTypes = new Class[] {
        Integer.class, String.class, Color.class, Boolean.class
    };

    public ColorTableModel(LayerSelectDialog parentDialog) {
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        return columnTypes[columnIndex];
    }
    
}
