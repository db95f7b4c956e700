/*
 * Copies the new-name field's text into the dialog's settings object each time the field gains or
 * loses focus, so the stored new name follows what was typed.
 */
package dalvofen;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FieldFocusListener implements FocusListener {
	private FootprintChooserDialog dialog;

	FieldFocusListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		this.dialog.symbolLibrary.newName = this.dialog.newNameField.getText();
	}

	@Override
	public final void focusLost(FocusEvent e) {
		this.dialog.symbolLibrary.newName = this.dialog.newNameField.getText();
	}
}
