/*
 * Saves a copy of the open project in its own directory, with _bak1 put before the .prj extension.
 * For example, board.PRJ becomes board_bak1.prj.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BackupListener implements ActionListener {
	private SCH frame;

	BackupListener(SCH schematicWindow) {
		frame = schematicWindow;
	}

	/**
	 * Responds to user interaction in main window
	 */
	public final void actionPerformed(ActionEvent e) {

		final String lowerCase = frame.projectName.toLowerCase();
		// The search runs on a lowercase copy, so any case of .prj is found. The index still fits
		// the original name because both strings have the same length.
		final int ij = lowerCase.lastIndexOf(".prj");
		// Names without .prj, or consisting only of .prj, give an index of 0 or less and are not
		// backed up.
		if (ij > 0) {
			final String projFile = frame.projectName.substring(0, ij) + "_bak1.prj";
			frame.saveProjectCopy(frame.projectDir, frame.projectName, frame.projectDir, projFile);
		}
		
	}

}
