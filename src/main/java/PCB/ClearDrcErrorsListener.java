package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.clearDrcErrors with the stored frame; the event is ignored.
 */
final class ClearDrcErrorsListener implements ActionListener {
	private MainWindow frame;

	ClearDrcErrorsListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.clearDrcErrors(frame);
	}
}
