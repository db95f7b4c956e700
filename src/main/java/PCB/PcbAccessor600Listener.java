package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor600 with the stored frame; the event is ignored.
 */
final class PcbAccessor600Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor600Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor600(frame);
	}
}
