/*
 * Action handler that reloads the project setup by calling the window's loadProjectSetup.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener implements ActionListener
{
    private MainWindow parent = null;

    ReloadListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        parent.loadProjectSetup();
    }
}
