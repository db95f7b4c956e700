/*
 * Shows a message, then stops SCH's spiceThread when one is set.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class StopSimulationAction implements ActionListener
{
    private SCH schematic;

    StopSimulationAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // showMessageDialog blocks until the message is dismissed, so the stop happens only after
        // that; a null spiceThread just skips it.
        JOptionPane.showMessageDialog(null, "Wait for next version");
        if (schematic.spiceThread != null)
        {
            schematic.spiceThread.stop();
        }
    }
}
