/*
 * Each click gives the selected sheet a new PathShape as rectPath with hit radius 1, then calls
 * selectPage with tool 21 and the layerCombo item.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawRectListener implements ActionListener {
	private SCH frame;

	DrawRectListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.layerCombo.getSelectedItem();
		// With no tab selected, editor is null and the next line throws.
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.rectPath = new PathShape();
		editor.rectPath.hitRadius = 1;
		editor.selectPage(21, action);
	}

}
