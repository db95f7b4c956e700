/*
 * With a layer chosen in the combo, places a new TextLabel in the canvas's pendingText and passes
 * the layer name and 23 to startDrawing; with none chosen, nothing happens.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.TextLabel;

final class DrawTextListener implements ActionListener
{
    private MainWindow parent = null;

    DrawTextListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.pendingText = new TextLabel();
            MainWindow.startDrawing(parent, selection, 23);
        }
    }
}
