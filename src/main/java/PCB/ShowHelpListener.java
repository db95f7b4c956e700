package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.showHelp with the stored frame; the event is ignored.
 */
final class ShowHelpListener implements ActionListener {
	private MainWindow frame;

	ShowHelpListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.showHelp(frame);
	}
}
