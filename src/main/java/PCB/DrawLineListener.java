/*
 * With a layer chosen in the combo, gives the canvas a new linePath with hitRadius 4, then passes
 * the layer name and 24 to startDrawing; with none chosen, nothing happens.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawLineListener implements ActionListener
{
    private MainWindow parent = null;

    DrawLineListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.linePath = new PathShape();
            parent.canvas.linePath.hitRadius = 4;
            MainWindow.startDrawing(parent, selection, 24);
        }
    }
}
