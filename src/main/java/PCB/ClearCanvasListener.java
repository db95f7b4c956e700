/*
 * Action listener that keeps the main PCB window given at construction and forwards each action to
 * it, without reading the event.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCanvasListener implements ActionListener
{
    private MainWindow parent = null;

    ClearCanvasListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Only calls clearCanvas on the main frame.
        parent.clearCanvas();
    }
}
