package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.showSimulationData; this listener holds no other state.
 */
final class ShowSimulationDataAction implements ActionListener
{
    private SCH schematic;

    ShowSimulationDataAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.showSimulationData();
    }
}
