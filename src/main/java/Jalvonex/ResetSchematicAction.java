package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.resetSchematic; this listener holds no other state.
 */
final class ResetSchematicAction implements ActionListener
{
    private SCH schematic;

    ResetSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.annotate();
    }
}
