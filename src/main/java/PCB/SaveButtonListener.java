/*
 * Each action calls promptSave on the main window; the event itself is unused.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveButtonListener implements ActionListener {
	private MainWindow frame;

	SaveButtonListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {	    	
		frame.promptSave();
	}
}
