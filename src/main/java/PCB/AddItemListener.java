/*
 * Menu handler that starts footprint placement through MainWindow.placeFootprint. While the window
 * is not initialized and the canvas already holds FileFormats.maxHistory or more items, it shows a
 * message and places nothing.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import common.FileFormats;

final class AddItemListener implements ActionListener
{
    private MainWindow parent = null;

    AddItemListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if( !parent.initialized && (parent.canvas.items.size() >= FileFormats.maxHistory) )
        {
            JOptionPane.showMessageDialog(null, "Excess Demo Limit !");
            return;
        }
        MainWindow.placeFootprint(parent);
    }
}
