package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetAnalogyModeAction implements ActionListener
{
    private SCH schematic;

    SetAnalogyModeAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Analogy" is what setSimulationMode receives.
        schematic.placeSpicePart("Analogy");
    }
}
