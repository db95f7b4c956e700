package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action toggles the canvas into pan mode (edit mode 4); the event itself is unused.
 */
final class PanModeListener implements ActionListener {
	private MainWindow frame;

	PanModeListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		frame.canvas.toggleEditMode(4);
	}
}
