package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.saveProjectAs; this listener holds no other state.
 */
final class SaveProjectAsButtonAction implements ActionListener
{
    private SCH schematic;

    SaveProjectAsButtonAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.saveProjectAs();
    }
}
