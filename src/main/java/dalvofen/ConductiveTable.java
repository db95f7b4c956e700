/*
 * A JTable whose header is a GroupableTableHeader built on the table's column model, used in place
 * of the default header.
 */
package dalvofen;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import common.GroupableTableHeader;

final class ConductiveTable extends JTable {
   ConductiveTable(ColorSetting colorSetting) {
   }

   @Override
   protected final JTableHeader createDefaultTableHeader() {
      return new GroupableTableHeader(this.columnModel);
   }
}
