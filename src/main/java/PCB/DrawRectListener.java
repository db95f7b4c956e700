/*
 * With a layer chosen in the combo, gives the canvas a new rectPath with hitRadius 1, then passes
 * the layer name and 21 to startDrawing; with none chosen, nothing happens.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawRectListener implements ActionListener
{
    private MainWindow parent = null;

    DrawRectListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.rectPath = new PathShape();
            parent.canvas.rectPath.hitRadius = 1;
            MainWindow.startDrawing(parent, selection, 21);
        }
    }
}
