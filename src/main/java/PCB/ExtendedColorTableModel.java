package PCB;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

/**
 * Data model for the color table
 *
 *
 */
public final class ExtendedColorTableModel extends DefaultTableModel {

    /**
     * Ten columns: an Integer index, a String name, then four Color and Boolean pairs. Boolean
     * columns get JTable's check box renderer, and a column index above 9 throws.
     */
    private Class[] columnTypes = new Class[]{
        Integer.class, String.class, Color.class, Boolean.class, Color.class, Boolean.class,
        Color.class, Boolean.class, Color.class, Boolean.class
    };

    /**
     * Constructor for the data model
     * @param parentDialog 
     */
    public ExtendedColorTableModel(LayerSelectDialog parentDialog) {
    }


    /**
     * Return the column type
     * @param columnIndex
     * @return 
     */
    @Override
    public final Class getColumnClass(int columnIndex) {
        return columnTypes[ columnIndex];
    }
}
