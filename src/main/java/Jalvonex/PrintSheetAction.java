package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.printSheet; this listener holds no other state.
 */
final class PrintSheetAction implements ActionListener
{
    private SCH schematic;

    PrintSheetAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.printSheet();
    }
}
