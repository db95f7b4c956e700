/*
 * On each action, parses the oversize field as a double into the mask expansion setting; text that
 * does not parse leaves the old value.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionValueUpdater implements ActionListener {
	private MaskOptionsPanel panel;

	ActionValueUpdater(MaskOptionsPanel dialog) {
		this.panel = dialog;
	}

	public final void actionPerformed(ActionEvent action) {
		try {
			panel.settings.maskExpansion = Double.parseDouble(panel.oversizeField.getText());
		} catch (Exception f) {			
		}
	}
}
