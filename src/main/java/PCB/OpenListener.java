package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenListener implements ActionListener
{
    private MainFrame parent = null;

    OpenListener(MainFrame frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Only calls promptSave on the main frame.
        parent.promptSave();
    }
}
