/*
 * Forwards every event to the main window's placeSpicePart with a fixed category label.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlaceHybridPartAction implements ActionListener
{
    /**
     * Set once in the constructor and used on every event.
     */
    private SCH schematic;

    PlaceHybridPartAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Hybrid" is what placeSpicePart receives.
        schematic.placeSpicePart("Hybrid");
    }
}
