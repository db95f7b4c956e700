package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.openDesign with the stored frame; the event is ignored.
 */
final class OpenDesignListener implements ActionListener {
	private MainWindow frame;

	OpenDesignListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.openDesign(frame);
	}
}
