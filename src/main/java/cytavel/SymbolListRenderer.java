/*
 * Renders each list cell as an opaque label that shows the cell's string, uses colours matching
 * the list's selection state, and carries the icon of the first colour swatch whose name equals
 * that string.
 */
package cytavel;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class SymbolListRenderer extends JLabel implements ListCellRenderer
 {
 private ArrayList items = new ArrayList();

 public SymbolListRenderer(ArrayList items)
  {
  // Without opacity the label would not paint the per-cell background colours set below.
  setOpaque(true);
  setHorizontalAlignment(LEFT);
  setVerticalAlignment(CENTER);
  // A null argument keeps the empty default list, so no cell gets an icon.
  if (items != null) this.items = items;
  }

 public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
  // Colours follow the selection state of the list
  final String text =(String)value;
  if (isSelected) {setBackground(list.getSelectionBackground());setForeground(list.getSelectionForeground());}
   else {setBackground(list.getBackground());setForeground(list.getForeground());}

  // Shows the icon of the swatch whose name matches the text
  setIcon(null);
  if (text != null && items != null) {for (int i = 0; i < items.size(); i++){common.ColorSwatch swatch = (common.ColorSwatch)items.get(i); if (swatch.name.equals(text)){setIcon(swatch.createIcon()); break;} }}
  setText(text);
  return this;
  }
 }
