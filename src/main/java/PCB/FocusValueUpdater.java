/*
 * Parses the oversize field into the mask expansion when focus arrives and again when it leaves,
 * so a typed value is stored even if no action event fires; unparsable text is ignored.
 */
package PCB;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusValueUpdater implements FocusListener {
	private MaskOptionsPanel  panel;

	FocusValueUpdater(MaskOptionsPanel dialog) {
		this.panel = dialog;
	}
	
	public final void focusGained(FocusEvent  focus) {						
		try {
			panel.settings.maskExpansion = Double.parseDouble(panel.oversizeField.getText());
		} catch (Exception action) {
		}				
	}

	public final void focusLost(FocusEvent focus) {
		try {
			panel.settings.maskExpansion = Double.parseDouble(panel.oversizeField.getText());
		} catch (Exception action) {			
		}																		   	
   }				
}
