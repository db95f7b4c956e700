package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.viewSchematic; this listener holds no other state.
 */
final class ViewSchematicAction implements ActionListener
{
    private SCH schematic;

    ViewSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.showSimulationData();
    }
}
