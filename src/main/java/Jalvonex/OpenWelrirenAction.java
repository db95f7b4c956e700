/*
 * Creates the WelrirenApp window on first use and keeps it in SCH's welriRen field; later clicks
 * only make that instance visible and resize it.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import welriren.WelrirenApp;

final class OpenWelrirenAction implements ActionListener
{
    private SCH schematic;

    OpenWelrirenAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (schematic.welriRen == null)
        {
            // Runs only while the field is null. DISPOSE_ON_CLOSE leaves the field pointing at the
            // closed window, which the else branch shows again.
            schematic.welriRen = new WelrirenApp();

            // Show it.
            schematic.welriRen.setVisible(true);
            schematic.welriRen.setSize(1000, 800);
            schematic.welriRen.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        else
        {
            schematic.welriRen.setVisible(true);
            schematic.welriRen.setSize(1000, 800);
        }
    }
}
