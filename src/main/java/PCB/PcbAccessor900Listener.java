package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor900 with the stored frame; the event is ignored.
 */
final class PcbAccessor900Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor900Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor900(frame);
	}
}
