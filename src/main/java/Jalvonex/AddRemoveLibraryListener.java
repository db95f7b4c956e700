/*
 * Opens a new library chooser window titled for adding or removing library packages, 400 by 150 at
 * point 100,100, whenever the action fires; the frame argument is unused.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import cytavel.LibraryChooser;

final class AddRemoveLibraryListener implements ActionListener {
	
	AddRemoveLibraryListener(SCH frame) {
		
	}
	
	public final void actionPerformed(ActionEvent e) {
		LibraryChooser dialog = new LibraryChooser();
		dialog.setTitle("Add/remove library package");
		dialog.setSize(400, 150);
		dialog.setVisible(true);
		dialog.setAlwaysOnTop(true);
		dialog.setLocation(100, 100);
	}

	

}
