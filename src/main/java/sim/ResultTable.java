/*
 * JTable whose header is a GroupableTableHeader built over the table's own column model; the
 * constructor's panel argument is not kept.
 */
package sim;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import common.GroupableTableHeader;

final class ResultTable extends JTable {

    ResultTable(SimulationPanel panel) {}

    protected final JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(this.columnModel);
    }
}
