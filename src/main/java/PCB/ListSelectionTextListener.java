/*
 * Copies the file name selected in the chooser list into the new-name field. It skips events fired
 * while the selection is still adjusting, and a cleared selection leaves the field unchanged.
 */
package PCB;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionTextListener implements ListSelectionListener {
	private FileChooserDialog dialog; 
	
	ListSelectionTextListener(FileChooserDialog dlg) {
		this.dialog = dlg;
	}
	
	public final void valueChanged(ListSelectionEvent evt) {
		if (dialog.fileList.getValueIsAdjusting()) {
			return;
		}
		
		final String  s = (String) dialog.fileList.getSelectedValue();
		if (s != null) {
			dialog.newNameField.setText(s);
		}
	}	
}
