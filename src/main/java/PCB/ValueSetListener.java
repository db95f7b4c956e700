package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action sets the canvas value to the fixed 1100.
 */
final class ValueSetListener implements ActionListener {
	private MainFrame frame;

	ValueSetListener(MainFrame stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		final BoardCanvas layout = frame.canvas;
		layout.setValue(1100);
	}
}
