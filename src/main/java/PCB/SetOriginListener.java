package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action puts the canvas into state 1100, where the next click picks the new origin.
 */
final class SetOriginListener implements ActionListener {
	private MainWindow frame;

	SetOriginListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		final BoardCanvas layout = frame.canvas;
		layout.setState(1100);
	}
}
