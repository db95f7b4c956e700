/*
 * Forwards each event it receives to the main window's openProject.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same action as OpenProjectAction; both call SCH.openProject.
 */
final class OpenProjectButtonAction implements ActionListener
{
    /**
     * Set once by the constructor and used on every event.
     */
    private SCH schematic;

    OpenProjectButtonAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.openProject();
    }
}
