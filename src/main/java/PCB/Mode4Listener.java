package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action sets the canvas to mode 4; the event itself is unused.
 */
final class Mode4Listener implements ActionListener {
	private MainWindow frame;

	Mode4Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		frame.canvas.toggleEditMode(4);
	}
}
