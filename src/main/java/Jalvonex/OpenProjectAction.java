package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.openProject; this listener holds no other state.
 */
final class OpenProjectAction implements ActionListener
{
    private SCH schematic;

    OpenProjectAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.openProject();
    }
}
