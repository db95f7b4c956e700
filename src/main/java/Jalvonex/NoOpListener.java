package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that does nothing when fired and ignores its frame argument.
 */
final class NoOpListener implements ActionListener {
	
	NoOpListener(SCH frame) {
		
	}
	
	public final void actionPerformed(ActionEvent e) {

	}

}
