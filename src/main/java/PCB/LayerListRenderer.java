/*
 * Draws each row of a layer list as a label whose icon shows the colour of the layer named by the
 * row text. The constructor takes the shared swatch list. getListCellRendererComponent matches the
 * text against fixed name fragments, looks up one or more ColorSwatch entries through BoardUtils,
 * and sets the icon and the text. One label instance serves every row, so each call sets the
 * colours again and then overwrites only what its branch touches.
 */
package PCB;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public final class LayerListRenderer extends JLabel implements ListCellRenderer
{
  /**
   * Swatches searched by layer id. This is never null after the constructor, because a null
   * argument leaves the empty list in place.
   */
  private ArrayList colorSet;
  
  public LayerListRenderer(final ArrayList nColorSet)
  {
    colorSet = new ArrayList();
    setOpaque(true);
    setHorizontalAlignment(LEFT);
    setVerticalAlignment(CENTER);
    if (nColorSet != null)
      colorSet = nColorSet;
  }

  /**
   * Fragments are tested in a fixed order and the first match wins. A name containing both
   * Silkscreen and Top therefore gets the silkscreen colour, even if it also contains Conductor.
   */
  public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus)
  {
    String s = (String)value;
    // Colours are reset on every call because the same label is reused for all rows.
    if (isSelected)
    {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else
    {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    // A null value leaves text and icon as they were; only the colours set above change.
    if (s != null && colorSet != null)
    {
      common.ColorSwatch colorSwatch = null;
      if (s.contains("Silkscreen") && s.contains("Top"))
      {
        // Single-layer branches pass the lookup result straight to createIcon, so the id must be
        // present in colorSet. Top and bottom paste share id 8, and top and bottom solder share id
        // 7, so each pair shows one colour.
        colorSwatch = BoardUtils.findLayerById(6, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Silkscreen") && s.contains("Bottom"))
      {
        colorSwatch = BoardUtils.findLayerById(9, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Paste") && s.contains("Top"))
      {
        colorSwatch = BoardUtils.findLayerById(8, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Paste") && s.contains("Bottom"))
      {
        colorSwatch = BoardUtils.findLayerById(8, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Solder") && s.contains("Top"))
      {
        colorSwatch = BoardUtils.findLayerById(7, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Solder") && s.contains("Bottom"))
      {
        colorSwatch = BoardUtils.findLayerById(7, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Ref"))
      {
        colorSwatch = BoardUtils.findLayerById(4, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("PinNo"))
      {
        colorSwatch = BoardUtils.findLayerById(5, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Chart"))
      {
        colorSwatch = BoardUtils.findLayerById(3, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Hole"))
      {
        colorSwatch = BoardUtils.findLayerById(2, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Board"))
      {
        colorSwatch = BoardUtils.findLayerById(0, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Assy 0"))
      {
        colorSwatch = BoardUtils.findLayerById(12, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Assy 1"))
      {
        colorSwatch = BoardUtils.findLayerById(13, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Assy 2"))
      {
        colorSwatch = BoardUtils.findLayerById(14, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Assy 3"))
      {
        colorSwatch = BoardUtils.findLayerById(15, colorSet);
        setIcon(colorSwatch.createIcon());
      } else
      if (s.contains("Top") && s.contains("Conductor"))
      {
        // Conductor icons combine four swatches, ids 19 down to 16 for the top side. Any id that
        // is not found contributes black instead of failing.
        Icon icon = null;
        colorSwatch = BoardUtils.findLayerById(19, colorSet);
        Color colour5 = null;
        if (colorSwatch == null)
          colour5 = Color.BLACK;
        else
          colour5 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerById(18, colorSet);
        Color colour4 = null;
        if (colorSwatch == null)
          colour4 = Color.BLACK;
        else
          colour4 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerById(17, colorSet);
        Color colour3 = null;
        if (colorSwatch == null)
          colour3 = Color.BLACK;
        else
          colour3 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerById(16, colorSet);
        Color colour2 = null;
        if (colorSwatch == null)
          colour2 = Color.BLACK;
        else
          colour2 = colorSwatch.color;
        icon = BoardUtils.createSwatchIcon(colour5, colour4, colour3, colour2, list.getBackground());
        setIcon(icon);
      } else
      if (s.contains("Bottom") && s.contains("Conductor"))
      {
        Icon icon = null;
        // The bottom side uses ids 24 down to 21, passed in the same highest-first order as the
        // top side.
        colorSwatch = BoardUtils.findLayerById(24, colorSet);
        Color colour5 = null;
        if (colorSwatch == null)
          colour5 = Color.BLACK;
        else
          colour5 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerById(23, colorSet);
        Color colour4 = null;
        if (colorSwatch == null)
          colour4 = Color.BLACK;
        else
          colour4 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerById(22, colorSet);
        Color colour3 = null;
        if (colorSwatch == null)
          colour3 = Color.BLACK;
        else
          colour3 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerById(21, colorSet);
        Color colour2 = null;
        if (colorSwatch == null)
          colour2 = Color.BLACK;
        else
          colour2 = colorSwatch.color;
        icon = BoardUtils.createSwatchIcon(colour5, colour4, colour3, colour2, list.getBackground());
        setIcon(icon);
      } else
      if (s.contains("Inner") && s.contains("Conductor"))
      {
        // Layer number is the two characters after "Inner"
        String layerStr = s.substring(5, 7);
        // Example: Inner 3 Conductor yields a space and 3, trimmed to 3; Inner12 Conductor yields
        // 12. Text shorter than seven characters, or not numeric at that spot, throws.
        if (layerStr.startsWith(" "))
          layerStr = layerStr.substring(1);
        int layerId = Integer.parseInt(layerStr);
        Icon icon = null;
        // Inner layers are looked up by the parsed layer number plus a sub-index from 3 down to 0,
        // rather than by a fixed id. A missing entry again falls back to black.
        colorSwatch = BoardUtils.findLayerSettings(layerId, 3, colorSet);
        Color colour5 = null;
        if (colorSwatch == null)
          colour5 = Color.BLACK;
        else
          colour5 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerSettings(layerId, 2, colorSet);
        Color colour4 = null;
        if (colorSwatch == null)
          colour4 = Color.BLACK;
        else
          colour4 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerSettings(layerId, 1, colorSet);
        Color colour3 = null;
        if (colorSwatch == null)
          colour3 = Color.BLACK;
        else
          colour3 = colorSwatch.color;
        colorSwatch = BoardUtils.findLayerSettings(layerId, 0, colorSet);
        Color colour2 = null;
        if (colorSwatch == null)
          colour2 = Color.BLACK;
        else
          colour2 = colorSwatch.color;
        icon = BoardUtils.createSwatchIcon(colour5, colour4, colour3, colour2, list.getBackground());
        setIcon(icon);
      }
      setText(s);
    }
    // JList paints the returned label once per row, so the label holds no state for any single row
    // between calls.
    return this;
  }
}
