/*
 * Each click calls saveProjectAs on the window given to the constructor; the event itself is
 * ignored.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveProjectAsListener implements ActionListener {
	private SCH frame;

	SaveProjectAsListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 **/
	public final void actionPerformed(ActionEvent e) {
		frame.saveProjectAs();
	}

}
