package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class SelectViaListener implements ActionListener
{
    private MainFrame parent = null;

    SelectViaListener(MainFrame frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // With no layer selected nothing happens. Otherwise a new PathShape with hit radius 5 is
        // started and add mode 25 is entered.
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.linePath = new PathShape();
            parent.canvas.linePath.hitRadius = 5;
            parent.startAdding(selection, 25);
        }
    }
}
