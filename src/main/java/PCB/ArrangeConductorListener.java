/*
 * Applies the name chosen in conductorCombo to the board canvas. The canvas swatches and that name
 * go to BoardUtils.arrangeByLayer, and activeLayer is set to the id matching the name's prefix.
 * The canvas is then repainted. An empty combo makes the click do nothing. A name starting with
 * none of the three prefixes only causes a repaint.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ArrangeConductorListener implements ActionListener
{
    private MainWindow parent = null;

    ArrangeConductorListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if(parent.conductorCombo.getItemCount() > 0)
        {
            String selection = (String)parent.conductorCombo.getSelectedItem();
            // A non-empty combo can still report no selection; the first item is then selected and
            // used.
            if(selection == null)
            {
                parent.conductorCombo.setSelectedIndex(0);
                selection = (String)parent.conductorCombo.getSelectedItem();
            }
            BoardCanvas canvas = parent.canvas;
            String layer = selection;
            if(layer.startsWith("Top"))
            {
                BoardUtils.arrangeByLayer(canvas.swatches, layer);
                // Names starting with "Top" select layer id 16.
                canvas.activeLayer = 16;
            }
            else
            if(layer.startsWith("Bottom"))
            {
                BoardUtils.arrangeByLayer(canvas.swatches, layer);
                // Names starting with "Bottom" select layer id 21.
                canvas.activeLayer = 21;
            }
            else
            if(layer.startsWith("Inner"))
            {
                BoardUtils.arrangeByLayer(canvas.swatches, layer);
                // The inner layer number is read from characters 5 and 6, so the name needs at
                // least 7 characters. "Inner 3" gives " 3", trimmed to "3"; "Inner12" gives "12".
                // Anything not parseable as an int throws.
                String arg = layer.substring(5, 7);
                if(arg.startsWith(" "))
                    arg = arg.substring(1);
                int id = Integer.parseInt(arg);
                // The parsed number is turned into a layer id by getInnerLayerId, with 0 as its
                // second argument.
                canvas.activeLayer = BoardUtils.getInnerLayerId(id, 0);
            }
            parent.canvas.repaint();
        }
    }
}
