package dalvofen;

import de.schlichtherle.truezip.file.TFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import common.CadUtils;

/**
 * Delete Lib.: deletes the selected library entry from the package after two confirmations, then
 * saves and rereads the setup. With no tree selection the handler does nothing.
 */
final class DeleteLibraryListener implements ActionListener {
	private FootprintChooserDialog dialog;

	DeleteLibraryListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (this.dialog.tree.getSelectionPath() == null) {
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.dialog.tree.getSelectionPath().getLastPathComponent();
		if (node != null) {
			this.dialog.symbolLibrary.libraryName = CadUtils.getNodePath(node);
			// TrueZIP treats a path inside a .zip as an entry of that archive, so rm removes the
			// entry.
			TFile file = new TFile(this.dialog.symbolLibrary.packagePath + "/" + this.dialog.symbolLibrary.libraryName);
			if (file.exists()) {
				if (JOptionPane.showConfirmDialog(null, "Warning !\n Are you sure to delete library " + this.dialog.symbolLibrary.libraryName + " ?") == JOptionPane.YES_OPTION) {
					if (JOptionPane.showConfirmDialog(null, "All footprints inside the library will deleted\n Are you sure ?") == JOptionPane.YES_OPTION) {
						try {
							// If rm fails, an error is shown and the setup is not saved or
							// reread; otherwise rereading the tree commits the archive.
							file.rm();
						} catch (Exception ignored) {
							JOptionPane.showMessageDialog(null, "Unable to delete library " + this.dialog.symbolLibrary.libraryName, "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						FootprintChooserDialog.savePartSetup(this.dialog);
						this.dialog.loadPartSetup();
					}
				}
			}
		}
	}
}
