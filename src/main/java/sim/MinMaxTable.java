/*
 * JTable that builds a GroupableTableHeader on its own column model as its default header.
 */
package sim;

import common.GroupableTableHeader;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

final class MinMaxTable extends JTable {
   MinMaxTable(SimulationPanel owner) {
   }

   @Override
   protected final JTableHeader createDefaultTableHeader() {
      return new GroupableTableHeader(this.columnModel);
   }
}
