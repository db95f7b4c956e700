/*
 * Copies the chosen netlist name into the dialog's new-name field so an existing file name can be
 * reused or edited.
 */
package PCB;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NetlistSelectionListener implements ListSelectionListener {
    private NetlistDialog dialog;
    
    NetlistSelectionListener(NetlistDialog d) {
	dialog = d;
    }
    
    @Override
    public final void valueChanged(ListSelectionEvent event) {
	String name;
	
	// Skips the interim events fired while a selection is still changing.
	if(dialog.fileList.getValueIsAdjusting() == false) {
	    name = (String)dialog.fileList.getSelectedValue();
	    // A cleared selection yields null and leaves the field untouched.
	    if(name == null)
	    	return;
	    dialog.newNameField.setText(name);
	}
    }
}
