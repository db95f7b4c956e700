package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentMirrorAction implements ActionListener
{
    private SCH schematic;

    ComponentMirrorAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        SchematicPanel currentPanel;

        // With no tab selected, this is null and mirror() throws; repaint makes the change
        // visible.
        currentPanel = (SchematicPanel)
            schematic.sheetTabs.getSelectedComponent();
        currentPanel.mirror();
        currentPanel.repaint();
    }
}
