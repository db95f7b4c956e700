/*
 * On Start, rejects an empty name, adds the .net extension if needed, appends the project path and
 * name to the shared list, and closes the dialog.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

final class StartClickListener implements ActionListener {
	private NetlistDialog dialog;
	private ArrayList netlists;
    
	StartClickListener(NetlistDialog d,ArrayList list) {
		dialog = d;
		netlists = list;
    }
	
	@Override
	public final void actionPerformed(ActionEvent e) {
	    String netlistName = dialog.newNameField.getText();
	    // The dialog stays open after this message so the user can type a name.
	    if(netlistName.length() <= 0){
	        JOptionPane.showMessageDialog(null, "error ! File name null");
	        return;
        }
	    // "main" becomes "main.net"; "MAIN.NET" is kept as typed.
	    if(!netlistName.toLowerCase().endsWith(".net")) {
			netlistName = netlistName + ".net";
		}
		// The project path goes in first and the name second.
		netlists.add(dialog.projectField.getText());
	    netlists.add(netlistName);
		dialog.dispose();
	}
}
