/*
 * Each click gives the selected sheet a new EllipseShape as its pendingCircle, then calls
 * selectPage with tool 20 and the item selected in layerCombo.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.EllipseShape;

final class DrawCircleListener implements ActionListener {
	private SCH frame;

	DrawCircleListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		final String action = (String) frame.layerCombo.getSelectedItem();
		// With no tab selected, editor is null and the next line throws.
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.pendingCircle = new EllipseShape();
		editor.selectPage(20, action);
	}

	

}
