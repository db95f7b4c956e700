package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stateless apart from the target; each click calls SCH.newProject.
 */
final class NewProjectAction implements ActionListener
{
    private SCH schematic;

    NewProjectAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.newProject();
    }
}
