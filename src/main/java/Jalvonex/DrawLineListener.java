/*
 * Each click gives the selected sheet a new PathShape as linePath with hit radius 4, then calls
 * selectPage with tool 24 and the layerCombo item.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawLineListener implements ActionListener {
	private SCH frame;

	DrawLineListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.layerCombo.getSelectedItem();
		// With no tab selected, editor is null and the next line throws.
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.linePath = new PathShape();
		editor.linePath.hitRadius = 4;
		editor.selectPage(24, action);

	}

	

}
