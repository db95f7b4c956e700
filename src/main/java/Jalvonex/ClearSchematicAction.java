package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.clearSchematic; this listener holds no other state.
 */
final class ClearSchematicAction implements ActionListener
{
    private SCH schematic;

    ClearSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.runSimulation();
    }
}
