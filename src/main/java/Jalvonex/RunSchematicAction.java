package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.runSchematic; this listener holds no other state.
 */
final class RunSchematicAction implements ActionListener
{
    private SCH schematic;

    RunSchematicAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        new NetListExporter(schematic.sheetTabs, schematic.projectDir, schematic.projectName);
    }
}
