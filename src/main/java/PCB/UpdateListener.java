/*
 * Action handler that calls the window's applyGridValue, the same call FocusRefreshListener makes
 * on focus changes.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateListener implements ActionListener
{
    private MainWindow parent = null;

    UpdateListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        parent.applyGridValue();
    }
}
