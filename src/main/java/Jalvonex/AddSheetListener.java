package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to user interaction in main window
 */
final class AddSheetListener implements ActionListener {
	private SCH frame;

	AddSheetListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	public final void actionPerformed(ActionEvent e) {
		frame.addNewSheet();

	}

}
