package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editDisplaySequence with the stored frame; the event is ignored.
 */
final class EditDisplaySequenceListener implements ActionListener {
	private MainWindow frame;

	EditDisplaySequenceListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editDisplaySequence(frame);
	}
}
