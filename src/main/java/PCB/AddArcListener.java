/*
 * Menu handler that switches the canvas into edit state 1204. While the window is not initialized
 * and the canvas part map already holds FileFormats.maxEntries or more entries, it shows a message
 * instead and leaves the state unchanged.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import common.FileFormats;

final class AddArcListener implements ActionListener
{
    private MainWindow parent = null;

    AddArcListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if(!parent.initialized && (parent.canvas.partMap.size() >= FileFormats.maxEntries) )
        {
            JOptionPane.showMessageDialog(null, "Excess Demo Limit !");
            return;
        }
        parent.canvas.setState(1204);
    }
}
