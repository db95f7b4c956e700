/*
 * Applies the panel's time field and redoes the layout whenever the field loses focus; gaining
 * focus does nothing.
 */
package sim;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FieldFocusListener implements FocusListener {

    private SimulationPanel panel;

    FieldFocusListener(SimulationPanel panel) { this.panel = panel; }

    public final void focusGained(FocusEvent event) {
    }

    public final void focusLost(FocusEvent event) {
        this.panel.applyTimeField();
        this.panel.layoutComponents();
    }
}
