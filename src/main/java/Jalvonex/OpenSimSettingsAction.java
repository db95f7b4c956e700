package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.openSimSettings; this listener holds no other state.
 */
final class OpenSimSettingsAction implements ActionListener
{
    private SCH schematic;

    OpenSimSettingsAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.openSimSettings();
    }
}
