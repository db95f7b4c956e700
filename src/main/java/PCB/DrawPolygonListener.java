/*
 * With a layer chosen in the combo, gives the canvas a new polygon path with hitRadius 5, then
 * passes the layer name and 25 to startDrawing; with none chosen, nothing happens.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawPolygonListener implements ActionListener
{
    private MainWindow parent = null;

    DrawPolygonListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.polygon = new PathShape();
            parent.canvas.polygon.hitRadius = 5;
            MainWindow.startDrawing(parent, selection, 25);
        }
    }
}
