package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener implements ActionListener
{
    private MainWindow parent = null;

    SaveListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Only calls clearCanvas on the main frame.
        parent.clearCanvas();
    }
}
