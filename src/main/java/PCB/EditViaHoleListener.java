package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editViaHole with the stored frame; the event is ignored.
 */
final class EditViaHoleListener implements ActionListener {
	private MainWindow frame;

	EditViaHoleListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editViaHole(frame);
	}
}
