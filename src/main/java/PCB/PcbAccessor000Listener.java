package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.selectConductorLayer with the stored frame; the event is ignored.
 */
final class PcbAccessor000Listener implements ActionListener {
	private MainWindow frame;

	PcbAccessor000Listener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {	    	
		MainWindow.selectConductorLayer(frame);
	}
}
