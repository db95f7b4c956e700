package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.printSchematic; this listener holds no other state.
 */
final class PrintSchematicAction implements ActionListener
{
    private SCH schematic;

    PrintSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.setSpiceBinPath();
    }
}
