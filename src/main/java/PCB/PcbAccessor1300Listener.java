package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.clearDrcErrors with the stored frame; the event is ignored.
 */
final class PcbAccessor1300Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor1300Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.clearDrcErrors(frame);
	}
}
