/*
 * A ten-column table model with an Integer index, a String name, then four Color and Boolean
 * pairs, the same layout the selection listener writes into conductive rows.
 */
package dalvofen;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

public final class ExtendedColorTableModel extends DefaultTableModel {
   private Class[] columnClasses = new Class[]{Integer.class, String.class, Color.class, Boolean.class, Color.class, Boolean.class, Color.class, Boolean.class, Color.class, Boolean.class};

   public ExtendedColorTableModel(ColorSetting colorSetting) {
   }

   @Override
   public final Class getColumnClass(int i) {
      return this.columnClasses[i];
   }
}
