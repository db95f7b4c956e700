/*
 * Paints a table cell as a block of its Color value. The opaque renderer's background is the
 * color, and a matte border in the table's selection or normal background frames the swatch. An
 * RGB tooltip is added. One component serves every cell, so each call restyles it.
 */
package common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

//Component is a background one.
public final class ColorCellRenderer extends DefaultTableCellRenderer
{
	private Border plainBorder = null;
    private Border selectedBorder = null;
    private boolean isBordered = true;

    //Constructor
    public ColorCellRenderer(boolean isBordered)
    {
        // When false, no border is set, so the swatch fills the whole cell.
        this.isBordered = isBordered;
        
        //Enable this component to be opaque so the background shows up.
        setOpaque(true);
    }

    public final Component getTableCellRendererComponent(JTable table,
    		Object color,
    		boolean isSelected, boolean hasFocus,
            int row, int column)
    {
    	// The cell value must be a Color or null; any other type fails this cast.
    	Color newColor = (Color)color;
    	
        // A null value leaves background, border and tooltip as the previous cell set them,
        // because the component is shared.
        if (newColor != null)
        {
            setBackground(newColor);
        }

        if (isBordered && newColor != null)
        {
            if (isSelected)
            {
                // Each border is built on first need and then reused, so it keeps the table colors
                // seen at that first call. The 2- and 5-pixel insets leave a margin of table color
                // around the swatch.
                if (selectedBorder == null)
                {
                    //Matte border( int top, int left, int bottom, int right, Color color)
                    selectedBorder = BorderFactory
                            .createMatteBorder(2, 5, 2, 5, table
                                    .getSelectionBackground());
                }
                this.setBorder(selectedBorder);
            }
            else
            {
                if (plainBorder == null)
                {
                    plainBorder = BorderFactory.createMatteBorder(2, 5, 2, 5,
                            table.getBackground());
                }
                this.setBorder(plainBorder);
            }
        }

        if (newColor != null)
        {
            setToolTipText("RGB value: " + newColor.getRed() + ", "
                    + newColor.getGreen() + ", " + newColor.getBlue());
        }
        
        return this;
    }
}
