/*
 * Each click gives the selected sheet a new TextLabel as its pendingText, then calls selectPage
 * with tool 23 and the item selected in layerCombo.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.TextLabel;

final class DrawTextListener implements ActionListener {
	private SCH frame;

	DrawTextListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.layerCombo.getSelectedItem();
		// With no tab selected, editor is null and the next line throws.
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.pendingText = new TextLabel();
		editor.selectPage(23, action);
	}

}
