package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action calls invoke on the frame's canvas; the event details are ignored.
 */
final class PcbInvokeListener implements ActionListener {
	private MainWindow frame;

	PcbInvokeListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		frame.canvas.resetEditState();
	}
}
