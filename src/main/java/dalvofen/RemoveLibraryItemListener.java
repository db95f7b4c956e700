package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

/**
 * Remove: drops the selected package from the saved package list, empties the name list and tree
 * and rereads the setup, so the combo follows the new list.
 */
final class RemoveLibraryItemListener implements ActionListener {
	private FootprintChooserDialog dialog;

	RemoveLibraryItemListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int index = this.dialog.packageCombo.getSelectedIndex();
		// With no selection (-1) nothing is removed.
		if (index >= 0) {
			ArrayList names = new ArrayList();
			for (int i = 0; i < this.dialog.packageCombo.getItemCount(); ++i) {
				if (i != index) {
					names.add(((JLabel) this.dialog.packageCombo.getComponent(i)).getText());
				}
			}
			CadUtils.savePackageList(names);
			try {
				this.dialog.listModel.clear();
				this.dialog.treeModel.setRoot(null);
				this.dialog.tree.setModel(this.dialog.treeModel);
			} catch (Exception ignored) {
			}
			this.dialog.loadPartSetup();
		}
	}
}
