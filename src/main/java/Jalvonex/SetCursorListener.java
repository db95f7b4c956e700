package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetCursorListener implements ActionListener {
	private SCH frame;

	SetCursorListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Switches the selected editor to edit mode 4 and sets its cursor
	 **/
	public final void actionPerformed(ActionEvent e) {
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		// Affects only the selected tab. Mode 4 goes together with the pan cursor.
		editor.toggleEditMode(4);
		editor.setCursor(frame.panCursor);
	}

}
