package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.clearOpData; this listener holds no other state.
 */
final class ClearOpDataAction implements ActionListener
{
    private SCH schematic;

    ClearOpDataAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.clearOpData();
    }
}
