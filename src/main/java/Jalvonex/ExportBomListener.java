/*
 * Each click opens a new BomExportFrame built from the window's sheet tabs, project folder and
 * project name, kept above other windows and sized 500 by 500.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportBomListener implements ActionListener {
	private SCH frame;

	ExportBomListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {
		BomExportFrame bomFrame = new BomExportFrame(frame.sheetTabs, frame.projectDir, frame.projectName);
		bomFrame.setAlwaysOnTop(true);
		bomFrame.setVisible(true);
		// The size is applied after the frame is already shown.
		bomFrame.setSize(500, 500);

		
	}

	

}
