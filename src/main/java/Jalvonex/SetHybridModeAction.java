package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetHybridModeAction implements ActionListener
{
    private SCH schematic;

    SetHybridModeAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Hybrid" is what setSimulationMode receives.
        schematic.placeSpicePart("Hybrid");
    }
}
