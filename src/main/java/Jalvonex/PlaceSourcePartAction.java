/*
 * Menu action listener that keeps the schematic frame given at construction and, on each action,
 * starts placing the "Source" SPICE part, ignoring the event.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlaceSourcePartAction implements ActionListener
{
    private SCH schematic;

    PlaceSourcePartAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The exact string "Source" is what placeSpicePart receives.
        schematic.placeSpicePart("Source");
    }
}
