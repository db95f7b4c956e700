package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a copper area on the canvas's active layer; the event is ignored.
 */
final class CopperButtonListener implements ActionListener {
	private MainWindow frame;

	CopperButtonListener(MainWindow stage) {
		this.frame = stage;
	}

	public final void actionPerformed(ActionEvent action) {
		frame.canvas.beginLine();
	}
}
