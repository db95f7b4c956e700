package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.addLayer with the stored frame; the event is ignored.
 */
final class AddLayerListener implements ActionListener {
	private MainWindow frame;

	AddLayerListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.addLayer(frame);
	}
}
