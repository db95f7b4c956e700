/*
 * Undoes the canvas's latest edit and repaints. When canUndo is false, nothing happens, not even a
 * repaint.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener implements ActionListener
{
    private MainWindow parent = null;

    UndoListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if(parent.canvas.undoManager.canUndo())
        {
            parent.canvas.undoManager.undo();
            parent.canvas.repaint();
        }
    }
}
