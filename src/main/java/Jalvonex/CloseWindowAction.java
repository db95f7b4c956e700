/*
 * Disposes the SCH window it was built with each time the action fires, and holds no other state.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWindowAction implements ActionListener
{
    private SCH schematic;

    CloseWindowAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.dispose();
    }
}
