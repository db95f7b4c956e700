package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the editor on the selected sheet tab and sets its cursor to null, which in AWT makes it
 * show its parent's cursor.
 */
final class ClearCursorListener implements ActionListener {
	private SCH frame;

	ClearCursorListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	public final void actionPerformed(ActionEvent e) {
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		editor.reset();
		editor.setCursor(null);
	}

}
