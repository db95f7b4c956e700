package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {

    private SimulationFrame frame;

    RefreshActionListener(SimulationFrame frame) { this.frame = frame; }

    public final void actionPerformed(ActionEvent event) {
        this.frame.saveSettings();
    }
}
