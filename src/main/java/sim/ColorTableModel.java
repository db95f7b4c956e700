/*
 * Table model whose first column reports Color and the next three String, so JTable picks matching
 * renderers.
 */
package sim;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

public final class ColorTableModel extends DefaultTableModel {
   private Class[] columnClasses = new Class[]{Color.class, String.class, String.class, String.class};

   @Override
   public final Class getColumnClass(int col) {
      return this.columnClasses[col];
   }
}
