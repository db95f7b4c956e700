package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editPadText with the stored frame; the event is ignored.
 */
final class PcbAccessor800Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor800Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editPadText(frame);
	}
}
