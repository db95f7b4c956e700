/*
 * Action handler that hands everything to the owning window's resetBoard; its only state is the
 * window reference taken in the constructor.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener
{
    private MainWindow parent = null;

    ClearListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        parent.resetBoard();
    }
}
