package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.importNetlist with the stored frame; the event is ignored.
 */
final class ImportNetlistListener implements ActionListener {
	private MainWindow frame;

	ImportNetlistListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.importNetlist(frame);
	}
}
