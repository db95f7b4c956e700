/*
 * Menu handler that switches the canvas into edit state 1202. While the window is not initialized
 * and the part map holds FileFormats.maxEntries or more entries, it shows a message and leaves the
 * state unchanged.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import common.FileFormats;

final class AddTextListener implements ActionListener
{
    private MainWindow parent = null;

    AddTextListener(MainWindow frame)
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
        parent.canvas.setState(1202);
    }
}
