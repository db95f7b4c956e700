package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.annotate; this listener holds no other state.
 */
final class AnnotateAction implements ActionListener
{
    private SCH schematic;

    AnnotateAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.annotate();
    }
}
