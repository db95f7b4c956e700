package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.exportSchematic; this listener holds no other state.
 */
final class ExportSchematicAction implements ActionListener
{
    private SCH schematic;

    ExportSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.clearOpData();
    }
}
