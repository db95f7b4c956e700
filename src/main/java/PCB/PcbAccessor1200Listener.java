package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editDrcRules with the stored frame; the event is ignored.
 */
final class PcbAccessor1200Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor1200Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editDrcRules(frame);
	}
}
