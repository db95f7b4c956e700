/*
 * A JTable whose header is a GroupableTableHeader built on the table's own column model.
 */
package sim;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import common.GroupableTableHeader;

final class HeaderTable extends JTable
{
	HeaderTable(WindingPanel panel)
	{
	}

	@Override
	protected final JTableHeader createDefaultTableHeader()
	{
		return new GroupableTableHeader(this.columnModel);
	}
}
