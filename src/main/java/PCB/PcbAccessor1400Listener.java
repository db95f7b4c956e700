package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.showHelp with the stored frame; the event is ignored.
 */
final class PcbAccessor1400Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor1400Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.showHelp(frame);
	}
}
