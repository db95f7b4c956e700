package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor300 with the stored frame; the event is ignored.
 */
final class PcbAccessor300Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor300Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor300(frame);
	}
}
