package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class SelectPadListener implements ActionListener
{
    private MainFrame parent = null;

    SelectPadListener(MainFrame frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // With no layer selected nothing happens. Otherwise a new PathShape with hit radius 4 is
        // started and add mode 24 is entered.
        String selection = (String)parent.layerCombo.getSelectedItem();
        if(selection != null)
        {
            parent.canvas.freePath = new PathShape();
            parent.canvas.freePath.hitRadius = 4;
            parent.startAdding(selection, 24);
        }
    }
}
