package sim;

import javax.swing.table.DefaultTableModel;

public final class StringTableModel extends DefaultTableModel {
   /**
    * Four text columns; a col above 3 throws ArrayIndexOutOfBoundsException.
    */
   private Class[] columnClasses = new Class[]{String.class, String.class, String.class, String.class};

   @Override
   public final Class getColumnClass(int col) {
      return this.columnClasses[col];
   }
}
