/*
 * Applies the text size dialog when OK is pressed. It parses both fields as millimetres, stores
 * them in TrackSettings in thousandths, pushes the sizes into every footprint in the map, then
 * closes the dialog.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

final class SettingsApplyListener implements ActionListener 
{
  private TrackSettings settings;
  private Map footprints;
  private TextSizeDialog dialog;

  SettingsApplyListener(final TextSizeDialog nDialog, final TrackSettings nSettings, final Map nFootprints)
  {
    dialog = nDialog;
    settings = nSettings;
    footprints = nFootprints;
  }
  
  public final void actionPerformed(final ActionEvent e) 
  {
    try 
    {
      // Both fields are parsed before anything is stored, so a non-numeric entry leaves the
      // settings unchanged. For example, 0.3 is stored as 300.
      double dwWidth = Double.parseDouble(dialog.traceWidthField.getText());
      double dwViaDia = Double.parseDouble(dialog.viaDiaField.getText());
      settings.traceWidth = (int)(dwWidth * 1000.0D);
      settings.viaDiameter = (int)(dwViaDia * 1000.0D);
      settings.textVisible = dialog.visibleCheckBox.isSelected();
      // An exception in any footprint stops the loop, so footprints later in map iteration order
      // stay unchanged. The dialog is disposed either way.
      Iterator iter = footprints.keySet().iterator();
      while (iter.hasNext())
      {
        String name = (String)iter.next();
        welriren.PartEntry partEntry = (welriren.PartEntry)footprints.get(name);
        dalvofen.Footprint footprintItem = partEntry.footprint;
        if (footprintItem != null)
        {
          // Pad numbers are drawn with each pad's font, so the pad number size goes there.
          for (dalvofen.PadArray padArray : footprintItem.padArrays)
            for (dalvofen.Pad pad : padArray.pads)
              pad.font = new java.awt.Font("LucidaSans", java.awt.Font.PLAIN, settings.traceWidth);
          // Attribute list 4 must exist and its first via entry must be a TextLabel. That label
          // takes the stored via diameter value as its size.
          common.ElementLists els = footprintItem.attributes.get(4);
          common.TextLabel note = (common.TextLabel)els.vias.get(0);
          note.setSize(settings.viaDiameter);
        }
      }
    } catch (Exception ex) 
    {}
    dialog.dispose();
  }
}
