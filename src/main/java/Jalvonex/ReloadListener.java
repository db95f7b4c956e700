package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to user interaction in main window
 */
final class ReloadListener implements ActionListener {
	private SCH frame;

	ReloadListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	public final void actionPerformed(ActionEvent e) {
		frame.addNewSheet();

	}

}
