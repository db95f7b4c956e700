package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener for FootprintSelectListener. */
final class FootprintSelectListener implements ActionListener {
	private FootprintPanel panel;

	/**
	 * Constructs FootprintSelectListener.
	 * 
	 * @param footprintPanel
	 *            value.
	 */
	FootprintSelectListener(FootprintPanel footprintPanel) {
		panel = footprintPanel;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Entries have the form built by AddFootprintListener: the footprint name, then " --(" and
		// the library path in brackets.
		String footprintName = (String) panel.footprintCombo.getSelectedItem();
	}
}
