package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetSourceModeAction implements ActionListener
{
    private SCH schematic;

    SetSourceModeAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Source" is what setSimulationMode receives.
        schematic.placeSpicePart("Source");
    }
}
