/*
 * Opens the PCB MainWindow for SCH's current project directory and project name, storing it in
 * pcbEditor. Later clicks reuse it.
 */
package Jalvonex;

import PCB.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class OpenPcbAction implements ActionListener
{
    private SCH schematic;

    OpenPcbAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if (schematic.pcbEditor == null)
        {
            // The file must exist and its name must end in .prj in any case, so "Board.PRJ"
            // passes; otherwise only a message appears.
            File myProjectFile = new
                File(schematic.projectDir, schematic.projectName);

            if (myProjectFile.exists() &&
                schematic.projectName.toLowerCase().endsWith(".prj") ==
                true)
            {
                // Created only once. Later clicks take the else branch, which re-shows and resizes
                // the stored window without checking the project file again. DISPOSE_ON_CLOSE
                // keeps pcbEditor non-null after a close, so that same object is shown again.
                schematic.pcbEditor = new MainWindow(
                    schematic.projectDir, schematic.projectName
                    );
                schematic.pcbEditor.setVisible(true);
                schematic.pcbEditor.setSize(1000, 800);
                schematic.pcbEditor.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            }
            else
            {
                // A null parent centres the message on screen, and pcbEditor stays null, so the
                // next click repeats the check.
                JOptionPane.showMessageDialog(
                    null, "You must open a Schematic first. OR\n" +
                    "Create a new schematic and save it before open the PCB designer"
                    );
            }

        }
        else
        {
            schematic.pcbEditor.setVisible(true);
            schematic.pcbEditor.setSize(1000, 800);
        }
    }
}
