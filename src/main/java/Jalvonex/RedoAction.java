package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedoAction implements ActionListener
{
    private SCH schematic;

    RedoAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        SchematicPanel currentPanel;

        // With no tab selected, this is null and redoLastEdit() throws; repaint makes the change
        // visible.
        currentPanel = (SchematicPanel)
            schematic.sheetTabs.getSelectedComponent();
        currentPanel.redoLastEdit();
        currentPanel.repaint();
    }
}
