/*
 * Table model with a colour column, three text columns and a Boolean column, so JTable renders the
 * last column as a check box.
 */
package sim;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

public final class TraceTableModel extends DefaultTableModel {
   private Class[] columnClasses = new Class[]{Color.class, String.class, String.class, String.class, Boolean.class};

   @Override
   public final Class getColumnClass(int col) {
      return this.columnClasses[col];
   }
}
