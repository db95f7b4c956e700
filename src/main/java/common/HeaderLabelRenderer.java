/*
 * Renders a header cell as a new centered JLabel styled with the table header's colors and font
 * and the look-and-feel header border.
 */
package common;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

final class HeaderLabelRenderer extends DefaultTableCellRenderer 
{
	  HeaderLabelRenderer(GroupableTableHeaderUI ui)
      {
      }

	  /**
	   * @return a newly created JLabel styled like the table header.
	   */
	  public final Component getTableCellRendererComponent(JTable table, Object value,
              boolean isSelected, boolean hasFocus, int row,
              int column)
      {
          // A fresh label per call means nothing carries over between cells.
          JLabel component = new JLabel();
          
          // Requires a table with a header and a non-null value; either being null throws a
          // NullPointerException.
          component.setForeground(table.getTableHeader().getForeground());
          
          //table header default background color.
          component.setBackground(table.getTableHeader().getBackground());
          
          component.setFont(table.getTableHeader().getFont());
                
          component.setHorizontalAlignment(JLabel.CENTER);
          component.setText(value.toString());
          
          component.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
          
          return(component);
      }
}
