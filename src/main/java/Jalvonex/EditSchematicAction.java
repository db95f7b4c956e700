package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.openSchematicEditor; this listener holds no other state.
 */
final class EditSchematicAction implements ActionListener
{
    private SCH schematic;

    EditSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.openSimSettings();
    }
}
