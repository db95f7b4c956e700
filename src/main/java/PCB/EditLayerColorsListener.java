package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editLayerColors with the stored frame; the event is ignored.
 */
final class EditLayerColorsListener implements ActionListener {
	private MainWindow frame;

	EditLayerColorsListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editLayerColors(frame);
	}
}
