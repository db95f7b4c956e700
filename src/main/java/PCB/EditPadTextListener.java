package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editPadText with the stored frame; the event is ignored.
 */
final class EditPadTextListener implements ActionListener {
	private MainWindow frame;

	EditPadTextListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editPadText(frame);
	}
}
