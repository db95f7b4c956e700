package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawBusListener implements ActionListener {
	private SCH frame;

	DrawBusListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 **/

	public final void actionPerformed(ActionEvent e) {
		final SchematicPanel editor = (SchematicPanel) frame.sheetTabs.getSelectedComponent();
		// Mode 3 with state 93 applies only to the selected tab. The repaint shows the change
		// at once.
		editor.toggleEditMode(3);
		editor.setState(93);
		editor.setCursor(null);
		editor.repaint();
	}

}
