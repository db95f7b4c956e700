/*
 * Forwards every action to the frame's updateToolButtons method and ignores the event itself, so
 * any source that fires it makes the same call.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateToolButtonsListener implements ActionListener
{
    private MainWindow parent = null;

    UpdateToolButtonsListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        parent.updateToolButtons();
    }
}
