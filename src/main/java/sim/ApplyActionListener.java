/*
 * Applies the panel's time field and then redoes the panel's layout each time the apply action
 * fires.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyActionListener implements ActionListener {

    private SimulationPanel panel;

    ApplyActionListener(SimulationPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        this.panel.applyTimeField();
        this.panel.layoutComponents();
    }
}
