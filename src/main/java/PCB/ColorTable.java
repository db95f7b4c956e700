/*
 * A JTable that builds its header as a GroupableTableHeader over the table's own column model
 * instead of the standard JTableHeader.
 */
package PCB;

import common.GroupableTableHeader;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Table that uses the grouped column header
 * 
 * 
 */
final class ColorTable extends JTable {

    ColorTable(LayerSelectDialog parentDialog) {
    }

    @Override
    protected final JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(columnModel);
    }

}
