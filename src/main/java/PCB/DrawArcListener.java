/*
 * When the layer combo has a selection, puts a new ArcShape in the canvas's pendingPolygon and
 * passes the layer name and 22 to startDrawing; otherwise nothing happens.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.ArcShape;

final class DrawArcListener implements ActionListener
{
    private MainWindow parent = null;

    DrawArcListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.pendingPolygon = new ArcShape();
            MainWindow.startDrawing(parent, selection, 22);
        }
    }
}
