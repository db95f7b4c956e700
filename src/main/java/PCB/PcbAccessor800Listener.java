package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor800 with the stored frame; the event is ignored.
 */
final class PcbAccessor800Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor800Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor800(frame);
	}
}
