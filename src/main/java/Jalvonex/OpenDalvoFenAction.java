/*
 * Opens the DalvoFen window on the first click and keeps it in SCH's dalvoFen field; later clicks
 * re-show and resize that same window.
 */
package Jalvonex;

import dalvofen.DalvoFen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class OpenDalvoFenAction implements ActionListener
{
    private SCH schematic;

    OpenDalvoFenAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (schematic.dalvoFen == null)
        {
            // Built only while the field is null. Closing the window disposes it but leaves the
            // field set, so the else branch shows that object again.
            schematic.dalvoFen = new DalvoFen();

            // Show it.
            schematic.dalvoFen.setVisible(true);
            schematic.dalvoFen.setSize(1000, 800);
            schematic.dalvoFen.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        else
        {
            schematic.dalvoFen.setVisible(true);
            schematic.dalvoFen.setSize(1000, 800);
        }
    }
}
