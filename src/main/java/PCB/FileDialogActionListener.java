/*
 * Handles the file chooser's confirm button. In open mode the selected list entry, and in save
 * mode the typed name, is appended to the caller's result list and the dialog is disposed. Empty
 * input shows a message and keeps the dialog open.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

final class FileDialogActionListener implements ActionListener {
	private String         mode;
	private ArrayList      result; 
	private FileChooserDialog dialog;
	
	FileDialogActionListener(FileChooserDialog dlg, String type, ArrayList ret) {
		this.dialog = dlg;
		this.mode = type;
		this.result = ret;
	}
	
	public final void actionPerformed(ActionEvent evt) {		
		if (mode.equalsIgnoreCase("open")) {
			// [1] get selected file name
			final String  s = (String) dialog.fileList.getSelectedValue();
			if (s != null && s.length() != 0) {
				result.add(s);
			} else {
				JOptionPane.showMessageDialog(null, "No file select !");
				return;
			}
			
			dialog.dispose(); // close window
		} else {
			if (mode.equalsIgnoreCase("save")) {
				// [2] Save
				// [2][1]
				String a1 = dialog.newNameField.getText();
				if (a1.length() <= 0) {
						JOptionPane.showMessageDialog(null,
						"error ! File name null");
						return;
				}

				// Example: "board" becomes "board.pcb", while "Board.PCB" is kept as it is,
				// because the check ignores case.
				if (!a1.toLowerCase().endsWith(".pcb")) {
						a1 += ".pcb";
				}
				
				// [2][2] check whether the name already exists in the list
				boolean valid = true;
				for (int i = 0; i < dialog.fileListModel.size(); i++) {
					String a2 =(String) dialog.fileListModel.getElementAt(i);
					if(a2.equalsIgnoreCase(a1)) {
						valid = false;
						break;
					}
				}
				
				if (!valid) {
					// Reusing the name in selectedName needs no confirmation. On Cancel nothing is
					// added and the dialog stays open.
					if (!a1.equalsIgnoreCase(dialog.selectedName)) {
						final int a1select = JOptionPane.showConfirmDialog(
								null,
								"Existing filename not the current opened file, overwrite ?",
										"Save", JOptionPane.OK_CANCEL_OPTION);
						if (a1select == JOptionPane.OK_OPTION) {
							result.add(a1);
							dialog.dispose();
						}
						return;
					}
					result.add(a1);
					dialog.dispose();
				} else {
					result.add(a1);
					dialog.dispose();
				}
			} else {
				// Any mode other than open or save does nothing.
				return;
			}
		}		
	}
}
