package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same action as RunSchematicCommandAction; both call SCH.runSchematicCommand.
 */
final class RunSchematicCommandTwoAction implements ActionListener
{
    private SCH schematic;

    RunSchematicCommandTwoAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.openProject();
    }
}
