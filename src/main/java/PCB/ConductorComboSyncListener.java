/*
 * Selects the conductor combo entry that matches the board's active layer, with the combo's layer
 * listener detached meanwhile.
 */
package PCB;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ConductorComboSyncListener implements PropertyChangeListener {
	private MainWindow frame;

	ConductorComboSyncListener(MainWindow stage) {
		this.frame = stage;
	}

	public final void propertyChange(PropertyChangeEvent  prop) {		
		// Detaching matters because setSelectedItem fires action events, which would otherwise
		// send the selection back to layerListener.
		try {
			// detach while the selection is updated
			frame.conductorCombo.removeActionListener(frame.layerListener);
		
			final int layer = frame.canvas.board.activeLayer;
			String s = null;
			
			if (layer == 0) {
				s = "Top Conductor";
			} else { if (layer == 1) {
				s = "Bottom Conductor";
				} else { 				
					// Inner layers count from layer 2. Layer 3 gives "Inner 1 Conductor", and
					// layer 12 gives "Inner10 Conductor", with no space once the index has two
					// digits.
					String innerIndex = Integer.toString(layer - 2);
					if (innerIndex.length() == 1) {
						s = "Inner " + innerIndex +" Conductor";
					} else {
						s = "Inner" + innerIndex +" Conductor";					
					}
				}
			}
			
			if (s!=null) {
				frame.conductorCombo.setSelectedItem(s);
			}
			// activate it again
			frame.conductorCombo.addActionListener(frame.layerListener);			
		} catch (Exception modify) {		    	
		}
	}
}
