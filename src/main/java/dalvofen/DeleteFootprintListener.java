package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Delete: deletes the footprint selected in the name list from its library after confirmation,
 * rereads the setup and selects a neighbouring entry.
 */
final class DeleteFootprintListener implements ActionListener {
	private FootprintChooserDialog dialog;

	DeleteFootprintListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String name = (String) this.dialog.list.getSelectedValue();
		if (name != null && name.length() > 0) {
			this.dialog.symbolLibrary.footprintName = name;
			if (JOptionPane.showConfirmDialog(null, "Sure to delete " + name + " ?") == JOptionPane.YES_OPTION) {
				int i = this.dialog.list.getSelectedIndex();
				// The library drops every footprint of this name, ignoring case.
				Footprint footprint = new Footprint();
				footprint.name = name;
				PCB.BoardUtils.editFootprintLibrary(this.dialog.symbolLibrary.packagePath, this.dialog.symbolLibrary.libraryName, footprint, "delete");
				FootprintChooserDialog.savePartSetup(this.dialog);
				this.dialog.loadPartSetup();
				// For example, deleting index 3 of 6 leaves 5 items and selects index 2; deleting
				// the last one selects the new last one.
				i = Math.min(Math.max(i - 1, 0), this.dialog.list.getModel().getSize() - 1);
				this.dialog.list.setSelectedIndex(i);
			}
		}
	}
}
