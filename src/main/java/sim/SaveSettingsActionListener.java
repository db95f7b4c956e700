/*
 * Passes the save action on to the frame's saveSettings; the event object itself is never read.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSettingsActionListener implements ActionListener {

    private SimulationFrame frame;

    SaveSettingsActionListener(SimulationFrame frame) { this.frame = frame; }

    public final void actionPerformed(ActionEvent event) {
        this.frame.saveSettings();
    }
}
