package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.showHelp; this listener holds no other state.
 */
final class ShowHelpAction implements ActionListener
{
    private SCH schematic;

    ShowHelpAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.showHelp();
    }
}
