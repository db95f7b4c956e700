package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action sets the canvas value to the fixed 1100.
 */
final class ValueSetListener implements ActionListener {
	private MainWindow frame;

	ValueSetListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		final BoardCanvas layout = frame.canvas;
		layout.setState(1100);
	}
}
