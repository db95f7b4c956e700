package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.newDesign with the stored frame; the event is ignored.
 */
final class NewDesignListener implements ActionListener {
	private MainWindow frame;

	NewDesignListener(MainWindow stage) {
		this.frame = stage;
	}

	public final void actionPerformed(ActionEvent action) {
		MainWindow.newDesign(frame);
	}
}
