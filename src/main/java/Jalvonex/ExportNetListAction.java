package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click builds a NetListExporter from the sheets and the project; this listener holds no other state.
 */
final class ExportNetListAction implements ActionListener
{
    private SCH schematic;

    ExportNetListAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        new NetListExporter(schematic.sheetTabs, schematic.projectDir, schematic.projectName);
    }
}
