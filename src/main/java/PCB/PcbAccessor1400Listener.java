package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor1400 with the stored frame; the event is ignored.
 */
final class PcbAccessor1400Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor1400Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor1400(frame);
	}
}
