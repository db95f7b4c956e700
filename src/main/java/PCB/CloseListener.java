/*
 * Action handler that closes the owning window by calling dispose on it; its only state is that
 * window reference.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener
{
    private MainWindow parent = null;

    CloseListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        parent.dispose();
    }
}
