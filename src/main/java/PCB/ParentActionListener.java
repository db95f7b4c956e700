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
        // Copies the panel's check boxes into its settings, as the other boxes' listeners do.
        new ApplyFlagOneListener(panel).actionPerformed(event);
    }
}
