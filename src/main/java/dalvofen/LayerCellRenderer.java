/*
 * Draws each entry of a layer-name list in the list's selection or normal colours, with an icon
 * from the swatch whose index matches the layer that the name maps to. Names other than the three
 * known ones get layer -1, so they show no icon unless a swatch has that index.
 */
package dalvofen;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import common.ColorSwatch;

/**
 * Renders PadDialog's display layer names with the colour of their swatch: Top is layer 19, Inner
 * the first inner layer and Bottom layer 24. One shared label is reconfigured for every cell.
 */
final class LayerCellRenderer extends JLabel implements ListCellRenderer {
   private ArrayList swatches;

   /**
    * The dialog argument is not kept. The swatch list is stored by reference and read on every
    * render.
    */
   LayerCellRenderer(PadDialog dialog, ArrayList swatches) {
      this.setOpaque(true);
      this.setHorizontalAlignment(LEFT);
      this.setVerticalAlignment(CENTER);
      this.swatches = swatches;
   }

   @Override
   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // Entries must be Strings; any other value throws a ClassCastException.
      String name = (String)value;
      if (isSelected) {
         this.setBackground(list.getSelectionBackground());
         this.setForeground(list.getSelectionForeground());
      } else {
         this.setBackground(list.getBackground());
         this.setForeground(list.getForeground());
      }

      int layer = -1;
      if ("Top".equals(name)) {
         layer = 19;
      } else if ("Inner".equals(name)) {
         layer = PCB.BoardUtils.getInnerLayerId(0, 3);
      } else if ("Bottom".equals(name)) {
         layer = 24;
      }

      this.setText(name);
      // The icon is cleared first so that the reused label never keeps the previous cell's icon.
      this.setIcon(null);
      // The first matching swatch wins, and a new icon is created on every render.
      for (int i = 0; i < this.swatches.size(); ++i) {
         ColorSwatch swatch = (ColorSwatch)this.swatches.get(i);
         if (swatch.index == layer) {
            this.setIcon(swatch.createIcon());
            break;
         }
      }

      return this;
   }
}
