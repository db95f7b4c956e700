package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VoltsUnitActionListener implements ActionListener {

    private SimulationPanel panel;

    VoltsUnitActionListener(SimulationPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        // Skipped while frozen is set. The channel combo selection names the Plot looked up in
        // plot.traces, and its unit is then taken from voltsCombo.
        if (!this.panel.frozen) {
            this.panel.setFrozen(false);
            String yUnit = (String) this.panel.channelCombo.getSelectedItem();

            Plot data;
            (data = SiUnits.findByName(this.panel.plot.traces, yUnit)).yUnit = (String) this.panel.voltsCombo.getSelectedItem();
            this.panel.plot.setTraceUnit(data, data.yUnit);

            // The log-scale checkbox is made to follow the selected channel's mode.
            if (data.mode == ParamType.DECIBEL) {
                this.panel.logScaleY.setSelected(true);
            } else {
                this.panel.logScaleY.setSelected(false);
            }

            this.panel.updateChannelRow(data);
            this.panel.setFrozen(true);
            this.panel.layoutComponents();
        }
    }
}
