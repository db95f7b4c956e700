package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.importNetlist with the stored frame; the event is ignored.
 */
final class PcbAccessor600Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor600Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.importNetlist(frame);
	}
}
