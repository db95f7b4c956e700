/*
 * A four-column table model that reports Integer, String, Color and Boolean as its column classes,
 * so a JTable picks a matching renderer and editor for each column.
 */
package dalvofen;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

public final class BasicColorTableModel extends DefaultTableModel {
   private Class[] columnClasses = new Class[]{Integer.class, String.class, Color.class, Boolean.class};

   public BasicColorTableModel(ColorSetting colorSetting) {
   }

   @Override
   public final Class getColumnClass(int i) {
      return this.columnClasses[i];
   }
}
