package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.showSchematicOptions; this listener holds no other state.
 */
final class ShowSchematicOptionsAction implements ActionListener
{
    private SCH schematic;

    ShowSchematicOptionsAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.printSheet();
    }
}
