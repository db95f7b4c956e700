package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.runSchematicCommand; this listener holds no other state.
 */
final class RunSchematicCommandAction implements ActionListener
{
    private SCH schematic;

    RunSchematicCommandAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.openProject();
    }
}
