/*
 * Focus handler that calls the window's applyGridValue on both focus gain and focus loss. The grid
 * value is applied whenever the watched component is entered or left.
 */
package PCB;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusRefreshListener implements FocusListener
{
    private MainWindow parent = null;

    FocusRefreshListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void focusGained(FocusEvent event)
    {
        parent.applyGridValue();
    }

    @Override
    public final void focusLost(FocusEvent event)
    {
        parent.applyGridValue();
    }
}
