/*
 * Paints and sizes a table header whose columns can sit under stacked ColumnGroup headers. paint
 * walks the columns left to right, drawing each column's groups top-down and then the column's own
 * cell in the height left below them. computeHeaderHeight and getPreferredSize give the size the
 * header asks for. paint and computeHeaderHeight cast the header to GroupableTableHeader.
 */
package common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupableTableHeaderUI extends BasicTableHeaderUI
{
   @Override
   public void paint (Graphics g, JComponent c)
   {
      Rectangle clip = g.getClipBounds ();
      if (header.getColumnModel () == null)
         return;
      ((GroupableTableHeader)header).applyColumnMargin();	
      int column = 0;
      header.setSize(header.getWidth(), header.getHeight());
      Dimension size = header.getSize ();
      Rectangle cellRect = new Rectangle (0, 0, size.width, size.height);
      // Caches each group's rectangle, keyed by group, so a group spanning several columns is laid
      // out once, at the x and y of the first column that reaches it, and later columns repaint it
      // at that same rectangle.
      Hashtable groups = new Hashtable ();
      int columnMargin = header.getColumnModel ().getColumnMargin ();

      Enumeration cols = header.getColumnModel ().getColumns ();
      while (cols.hasMoreElements ())
      {
         cellRect.height = size.height;
         cellRect.y = 0;
         TableColumn aColumn = (TableColumn)cols.nextElement ();

         Enumeration cGroups = ((GroupableTableHeader)header).getColumnGroups (aColumn);
         if (cGroups != null)
         {
            int groupHeight = 0;
            while (cGroups.hasMoreElements ())
            {
               ColumnGroup cGroup = (ColumnGroup)cGroups.nextElement ();
               Rectangle groupRect = (Rectangle)groups.get (cGroup);
               if (groupRect == null && cGroup != null)
               {
                  groupRect = new Rectangle (cellRect);
                  Dimension d = cGroup.getPreferredSize (header.getTable ());
                  groupRect.width = d.width - 2;
                  groupRect.height = d.height;
                  groups.put (cGroup, groupRect);
               }
               paintCell (g, groupRect, cGroup, false);
               groupHeight += groupRect.height;
               // Each group pushes the column cell down: with a 60-pixel header and two 20-pixel
               // groups, the cell starts at y 40 with height 20.
               cellRect.height = size.height - groupHeight;
               cellRect.y = groupHeight;
            }
         }

         // The cell spans the column width plus margin less one pixel, and x then advances by that
         // same amount, so cells sit end to end.
         cellRect.width = aColumn.getWidth () + columnMargin -1;
         // Only column cells outside the clip are skipped; group cells are painted regardless of
         // the clip.
         if (cellRect.intersects (clip))
         {
             paintCell (g, cellRect, column, false);
         }
         cellRect.x += cellRect.width;
         column++;
      }
   }

   /**
    * Renders a group header with the group's own renderer, passing the group's name as the value
    * and -1 for both row and column.
    */
   private void paintCell (Graphics g, Rectangle cellRect, ColumnGroup cGroup, boolean isSelected)
   {
      TableCellRenderer renderer = cGroup.getRenderer ();
      Component component = renderer.getTableCellRendererComponent (header.getTable (), cGroup.getName (), isSelected, false, -1, -1);
      rendererPane.add (component);
      rendererPane.paintComponent (g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
   }

   private void paintCell (Graphics g, Rectangle cellRect, int columnIndex, boolean isSelected)
   {
      TableColumn aColumn = header.getColumnModel ().getColumn (columnIndex);
      // Builds a new HeaderLabelRenderer for each cell, whatever renderer the column has. The
      // background comes from the look-and-feel "control" color.
      HeaderLabelRenderer renderer = new HeaderLabelRenderer (this);
      Component component = renderer.getTableCellRendererComponent (header.getTable (), aColumn.getHeaderValue (), isSelected, false, -1, columnIndex);
      component.setBackground (UIManager.getColor ("control"));
      rendererPane.add (component);
      rendererPane.paintComponent (g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
   }

   /**
    * Returns the tallest column header, each height taken as the renderer's preferred height plus
    * the preferred heights of all the column's groups. The first column without a header renderer
    * makes it return 40 at once, ignoring any columns already measured.
    */
   private int computeHeaderHeight()
   {
      int maxHeight = 0;
      TableColumn column = null;
      Component comp = null;
      int cHeight = 0;
      TableCellRenderer renderer;
      TableColumnModel columnModel = header.getColumnModel ();
      for (int columnIndex = 0; columnIndex < columnModel.getColumnCount (); columnIndex++)
      {
         column = columnModel.getColumn (columnIndex);
         renderer = column.getHeaderRenderer();	
         if (renderer == null)
            return 40;//default height
         comp = renderer.getTableCellRendererComponent (header.getTable (), column.getHeaderValue (), false, false, -1, columnIndex);
         cHeight = comp.getPreferredSize ().height;

         Enumeration e = ((GroupableTableHeader)header).getColumnGroups (column);
         if (e != null)
         {
            while (e.hasMoreElements ())
            {
               ColumnGroup cGroup = (ColumnGroup)e.nextElement ();
               cHeight += cGroup.getPreferredSize (header.getTable ()).height;
            }
         }
         maxHeight = Math.max (maxHeight, cHeight);
      }
      return maxHeight;
   }

   @Override
   public Dimension getPreferredSize (JComponent c)
   {
      // Summed as a long so many wide columns cannot overflow, and the total is clamped to
      // Integer.MAX_VALUE before the cast. With three columns of preferred width 100 and a margin
      // of 1, the width is 303.
      long width = 0;
      Enumeration enumeration = header.getColumnModel ().getColumns ();
      while (enumeration.hasMoreElements ())
      {
         TableColumn aColumn = (TableColumn)enumeration.nextElement ();
         width = width + aColumn.getPreferredWidth ();
      }

      width = width + header.getColumnModel ().getColumnMargin() * header.getColumnModel ().getColumnCount();	
      long maxInt = Integer.MAX_VALUE;	
      if(width > maxInt)
         width = maxInt;	

      return new Dimension ((int)width, computeHeaderHeight ());
   }
}
