/*
 * Draws a column group's header cell centered, in the table header's colors and font, with the
 * look-and-feel header border.
 */
package common;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class GroupHeaderRenderer extends DefaultTableCellRenderer 
{
	GroupHeaderRenderer(ColumnGroup columnGroup) 
	{
	}
   
	/**
	 * @param value value icon, string, or other value.
	 */
	public final Component getTableCellRendererComponent
	(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Without a header, the renderer keeps the colors and font it already had.
		JTableHeader header = table.getTableHeader();
       
		if (header != null)
		{
			this.setForeground(header.getForeground());
			this.setBackground(header.getBackground());
	           
			this.setFont (header.getFont());
		}
		
		this.setHorizontalAlignment(JLabel.CENTER);
		// A null value shows as an empty label instead of the text "null".
		this.setText((value == null) ? "" : value.toString());
		this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return(this);
	}
}
