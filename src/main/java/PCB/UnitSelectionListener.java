/*
 * Each action hands the unit combo's selected item, cast to String, together with the frame to
 * MainWindow.applyUnit.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitSelectionListener implements ActionListener
{
    private MainWindow parent = null;

    UnitSelectionListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = (String)parent.unitCombo.getSelectedItem();
        MainWindow.applyUnit(parent, selection);
        // Repainting after applyUnit redraws the canvas with its result.
        parent.canvas.repaint();
    }
}
