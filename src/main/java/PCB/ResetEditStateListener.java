package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action calls resetEditState on the frame's canvas; the event details are ignored.
 */
final class ResetEditStateListener implements ActionListener {
	private MainWindow frame;

	ResetEditStateListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		frame.canvas.resetEditState();
	}
}
