package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.componentCommand; this listener holds no other state.
 */
final class ComponentCommandAction implements ActionListener
{
    private SCH schematic;

    ComponentCommandAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.saveProjectAs();
    }
}
