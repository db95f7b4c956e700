package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each click calls SCH.runSimulation; this listener holds no other state.
 */
final class RunSimulationAction implements ActionListener
{
    private SCH schematic;

    RunSimulationAction(SCH schematic)
    {
        this.schematic = schematic;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        schematic.runSimulation();
    }
}
