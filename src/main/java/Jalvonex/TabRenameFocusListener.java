/*
 * Ends a tab rename. When the field over the label loses focus, its text becomes the owner's label
 * text and the field is removed from the label.
 */
package Jalvonex;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

final class TabRenameFocusListener implements FocusListener {
	
	private JTextField editor;
	private TabLabelMouseListener owner;
	
	TabRenameFocusListener(TabLabelMouseListener tabLabelMouseListener,
			JTextField field) {
		owner = tabLabelMouseListener;
		editor = field;
	}
	
	public final void focusGained(FocusEvent e) {

	}
	
	public final void focusLost(FocusEvent e) {
		// The text is copied before the field is removed, so the typed name is kept.
		owner.label.setText(editor.getText());
		owner.label.remove(editor);
	}
	

}
