/*
 * Each click calls selectPage with tool 25 and the item selected in layerCombo on the selected
 * sheet, then gives that sheet a new PathShape as its polygon.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawPolygonListener implements ActionListener {
	private SCH frame;

	DrawPolygonListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.layerCombo.getSelectedItem();
		// With no tab selected, editor is null and selectPage throws.
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.selectPage(25, action);
		editor.polygon = new PathShape();
		editor.polygon.hitRadius = 5;
		editor.polygon = new PathShape();
	}

	

}
