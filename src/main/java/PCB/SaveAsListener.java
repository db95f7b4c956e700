/*
 * Keeps the main window passed at construction and, on each action, asks that window to prompt for
 * a save, ignoring the event.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAsListener implements ActionListener
{
    private MainWindow parent = null;

    SaveAsListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Only calls promptSave on the main frame.
        parent.promptSave();
    }
}
