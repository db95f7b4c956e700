package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetDigitalModeAction implements ActionListener
{
    private SCH schematic;

    SetDigitalModeAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Digital" is what setSimulationMode receives.
        schematic.placeSpicePart("Digital");
    }
}
