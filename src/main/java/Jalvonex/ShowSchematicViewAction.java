package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.showSchematicView; this listener holds no other state.
 */
final class ShowSchematicViewAction implements ActionListener
{
    private SCH schematic;

    ShowSchematicViewAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.showHelp();
    }
}
