package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BlockToolAction implements ActionListener
{
    private SCH schematic;

    BlockToolAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        SchematicPanel panel;

        // With no tab selected, panel is null and reset() throws; the panel is reset before
        // setState(110).
        panel = (SchematicPanel)
            schematic.sheetTabs.getSelectedComponent();
        panel.reset();
        panel.setState(110);
    }
}
