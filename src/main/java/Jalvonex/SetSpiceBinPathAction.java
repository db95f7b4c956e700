package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.setSpiceBinPath; this listener holds no other state.
 */
final class SetSpiceBinPathAction implements ActionListener
{
    private SCH schematic;

    SetSpiceBinPathAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.setSpiceBinPath();
    }
}
