package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editDisplaySequence with the stored frame; the event is ignored.
 */
final class PcbAccessor1000Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor1000Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editDisplaySequence(frame);
	}
}
