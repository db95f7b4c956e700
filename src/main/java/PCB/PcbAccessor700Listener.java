package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.editLayerColors with the stored frame; the event is ignored.
 */
final class PcbAccessor700Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor700Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {
		MainWindow.editLayerColors(frame);
	}
}
