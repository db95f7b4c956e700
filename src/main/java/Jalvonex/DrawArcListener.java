/*
 * Each click gives the selected sheet a new ArcShape as its pendingPolygon, then calls selectPage
 * with tool 22 and the item selected in layerCombo.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.ArcShape;

final class DrawArcListener implements ActionListener {
	private SCH frame;

	DrawArcListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.layerCombo.getSelectedItem();
		// With no tab selected, editor is null and the next line throws.
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.pendingPolygon = new ArcShape();
		editor.selectPage(22, action);

	}

	

}
