/*
 * Creates the CytaVel window the first time and stores it in SCH's cytaVel field; every later
 * click re-shows and resizes that instance.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import cytavel.CytaVel;

final class OpenSymbolEditorAction implements ActionListener
{
    private SCH schematic;

    OpenSymbolEditorAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (schematic.cytaVel == null)
        {
            // Happens only while the field is null. A close disposes the window but does not clear
            // the field, so later clicks make the same object visible again.
            schematic.cytaVel = new CytaVel();

            // Show it.
            schematic.cytaVel.setVisible(true);
            schematic.cytaVel.setSize(1000, 800);
            schematic.cytaVel.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }
        else
        {
            schematic.cytaVel.setVisible(true);
            schematic.cytaVel.setSize(1000, 800);
        }
    }
}
