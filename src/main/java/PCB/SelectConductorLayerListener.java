package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to MainWindow.selectConductorLayer with the stored frame; the event is ignored.
 */
final class SelectConductorLayerListener implements ActionListener {
	private MainWindow frame;

	SelectConductorLayerListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent action) {	    	
		MainWindow.selectConductorLayer(frame);
	}
}
