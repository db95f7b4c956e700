package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MaskAssy3Listener implements ActionListener
{
    private MaskOptionsPanel panel;

    MaskAssy3Listener(MaskOptionsPanel parent)
    {
        panel = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // Copies the panel's check boxes into its settings, as the other boxes' listeners do.
        new MaskBoardListener(panel).actionPerformed(event);
    }
}
