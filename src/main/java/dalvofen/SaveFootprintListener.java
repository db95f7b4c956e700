package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Save: saves element 0 of the caller's list into the selected library under the name typed in
 * newNameField. A new name is added; a name the library already lists is replaced after
 * confirmation. The dialog closes only after a save.
 */
final class SaveFootprintListener implements ActionListener {
	private FootprintChooserDialog dialog;

	SaveFootprintListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String name = this.dialog.newNameField.getText();
		if (name.length() <= 0) {
			JOptionPane.showMessageDialog(null, "String length must >0");
			return;
		}
		Footprint footprint = (Footprint) this.dialog.entries.get(0);
		if (footprint == null) {
			JOptionPane.showMessageDialog(null, "Error ! NULL element");
			return;
		}
		this.dialog.symbolLibrary.footprintName = name;
		String operation = "add";
		// Checked against the names listed for the library, ignoring case as the library does.
		for (int i = 0; i < this.dialog.listModel.getSize(); ++i) {
			if (name.equalsIgnoreCase((String) this.dialog.listModel.getElementAt(i))) {
				if (JOptionPane.showConfirmDialog(null, "Duplicated name ! Overwrite existing's ?", null, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
				operation = "replace";
				break;
			}
		}
		footprint.name = name;
		PCB.BoardUtils.editFootprintLibrary(this.dialog.symbolLibrary.packagePath, this.dialog.symbolLibrary.libraryName, footprint, operation);
		JOptionPane.showMessageDialog(null, "Sucess !");
		FootprintChooserDialog.savePartSetup(this.dialog);
		this.dialog.dispose();
	}
}
