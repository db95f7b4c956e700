package PCB;

import common.GroupableTableHeader;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Table that uses the grouped column header
 * 
 * 
 */
final class RuleTable extends JTable {

    RuleTable(DRCrule parentDialog) {
    }

    // Use the grouped column header
    @Override
    protected final JTableHeader createDefaultTableHeader() {
        return new GroupableTableHeader(columnModel);
    }
    
}
