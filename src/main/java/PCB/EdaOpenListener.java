/*
 * Passes "EDA" to BoardUtils.checkVersionUpdate on each action; the window argument is not kept.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EdaOpenListener implements ActionListener {
	EdaOpenListener(MainWindow stage) {
	}
	
	public final void actionPerformed(ActionEvent clickBut) {	
		BoardUtils.checkVersionUpdate("EDA");
	}
}
