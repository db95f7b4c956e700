package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ExportLibraryPackageAction implements ActionListener
{
    private SCH schematic;

    ExportLibraryPackageAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The main window drops always-on-top so this frame can show above it. Closing this frame
        // disposes only this frame.
        schematic.setAlwaysOnTop(false);
        ExportFrame rulerFrame = new ExportFrame();
        rulerFrame.setVisible(true);
        rulerFrame.setSize(580, 670);
        rulerFrame.setAlwaysOnTop(true);
        rulerFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

    }
}
