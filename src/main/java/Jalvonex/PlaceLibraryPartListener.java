package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlaceLibraryPartListener implements ActionListener {
	private SCH frame;

	PlaceLibraryPartListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		// Places a part picked from the library.
		frame.placeLibraryPart();
	}

}
