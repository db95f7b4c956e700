package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainFrame.accessor700 with the stored frame; the event is ignored.
 */
final class PcbAccessor700Listener implements ActionListener {
	private MainFrame frame;

	PcbAccessor700Listener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainFrame.accessor700(frame);
	}
}
