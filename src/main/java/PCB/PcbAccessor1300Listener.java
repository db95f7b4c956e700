package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor1300 with the stored frame; the event is ignored.
 */
final class PcbAccessor1300Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor1300Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor1300(frame);
	}
}
