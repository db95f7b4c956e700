/*
 * Removes the selected package by saving the setup with every other package label, then empties
 * the tree and reloads the owner's setup from what was saved.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

final class PackageRemoveListener implements ActionListener {
	private DatasheetChooserDialog owner;
	PackageRemoveListener(DatasheetChooserDialog r) {
		this.owner = r;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		int ii = owner.packageCombo.getSelectedIndex();
		if (ii >= 0 ) {
			JLabel jlb;
			String s1;
			ArrayList a1 = new ArrayList();
			for (int j = 0; j < owner.packageCombo.getItemCount(); j = j + 1) {
				// Skipping the selected index drops it from the saved list: with three packages
				// and index 1 selected, only labels 0 and 2 are written.
				if (j != ii) {
					jlb = (JLabel) owner.packageCombo.getComponent(j);
					s1 = jlb.getText();
					a1.add(s1);
				}
			}
			common.CadUtils.savePartSetup(a1, owner.settings.packagePath, owner.settings.directoryPath,
					owner.settings.fileName, "DATASHEET");
			owner.treeModel.setRoot(null);
			owner.tree.setModel(owner.treeModel);
			owner.loadSetup();
		}
	}
}
