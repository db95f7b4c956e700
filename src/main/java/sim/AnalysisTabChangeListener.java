/*
 * Re-lays out the plot panel behind a newly selected tab, choosing by tab title. For Transient or
 * AC, ignoring case, it acts only if that panel exists; any other title or no selection does
 * nothing.
 */
package sim;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AnalysisTabChangeListener implements ChangeListener {

    private SimulationFrame owner = null;

    AnalysisTabChangeListener(SimulationFrame owner0) {
        owner = owner0;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        int idx;
        if ((idx = owner.tabs.getSelectedIndex()) >= 0) {
            String title;
            if ((title = owner.tabs.getTitleAt(idx)).equalsIgnoreCase("Transient")) {
                if (owner.transientPanel != null) {
                    owner.transientPanel.layoutComponents();
                }
            } else if (title.equalsIgnoreCase("AC")) {
                if (owner.acPanel != null) {
                    owner.acPanel.layoutComponents();
                }
            }
        }
    }
}
