package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMeterModeAction implements ActionListener
{
    private SCH schematic;

    SetMeterModeAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Meter" is what setSimulationMode receives.
        schematic.placeSpicePart("Meter");
    }
}
