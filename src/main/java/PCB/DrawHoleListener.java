/*
 * Switches the layer combo, layer order and canvas swatches to the layer at index 2, in that
 * order, and then calls beginHole so the canvas starts placing a hole.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawHoleListener implements ActionListener
{
    private MainWindow parent = null;

    DrawHoleListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = BoardUtils.getLayerNameByIndex(2);
        parent.layerCombo.setSelectedItem(selection);
        BoardUtils.arrangeByLayer(parent.layers, selection);
        parent.canvas.setLayerSwatches(parent.layers, 2);
        parent.canvas.beginHole();
    }
}
