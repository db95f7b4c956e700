package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stateless apart from the target; each click calls SCH.editSchematic.
 */
final class SchematicEditAction implements ActionListener
{
    private SCH schematic;

    SchematicEditAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.newProject();
    }
}
