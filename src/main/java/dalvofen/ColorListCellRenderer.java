/*
 * Renders list entries, which are layer names, as a label with a colour icon. Each call turns the
 * name into a layer index with BoardUtils.indexOfLayerName and compares it with each ColorSwatch's
 * index. The first match supplies a fresh icon and the text. One label instance is reused for
 * every cell, and its colours are reset from the list on each call.
 */
package dalvofen;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import PCB.BoardUtils;
import common.ColorSwatch;

public final class ColorListCellRenderer extends JLabel implements ListCellRenderer {
   private ArrayList iconEntries = new ArrayList();
   private ImageIcon currentIcon = null;

   public ColorListCellRenderer(ArrayList swatches) {
      this.setOpaque(true);
      this.setHorizontalAlignment(LEFT);
      this.setVerticalAlignment(CENTER);
      this.iconEntries = swatches;
   }

   @Override
   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      ColorSwatch swatch = null;
      String name = (String)value;
      if (isSelected) {
         this.setBackground(list.getSelectionBackground());
         this.setForeground(list.getSelectionForeground());
      } else {
         this.setBackground(list.getBackground());
         this.setForeground(list.getForeground());
      }

      int size = this.iconEntries.size();

      // If no swatch matches, the icon and text stay as the previous cell left them.
      for(int i = 0; i < size; ++i) {
         if ((swatch = (ColorSwatch)this.iconEntries.get(i)).index == BoardUtils.indexOfLayerName(name)) {
            this.currentIcon = swatch.createIcon();
            this.setIcon(this.currentIcon);
            this.setText(name);
            break;
         }
      }

      return this;
   }
}
