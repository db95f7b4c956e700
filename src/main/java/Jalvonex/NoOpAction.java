/*
 * Ignores its constructor argument, and firing the action does nothing.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpAction implements ActionListener
{
    NoOpAction(SCH schematic)
    {

    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
    }
}
