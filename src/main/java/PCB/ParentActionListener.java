package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParentActionListener implements ActionListener
{
    private MaskOptionsPanel panel;

    ParentActionListener(MaskOptionsPanel parent)
    {
        panel = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Reapplies the panel's own settings to the panel on every action.
        MaskOptionsPanel.applySettings(panel, panel.settings);
    }
}
