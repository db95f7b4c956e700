package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor1100 with the stored frame; the event is ignored.
 */
final class PcbAccessor1100Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor1100Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor1100(frame);
	}
}
