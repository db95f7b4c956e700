/*
 * Loads the DATASHEET tree of the package chosen in the owner's combo. It stores the selected
 * label's text as settings.packagePath, reads the tree root from that package and installs it on
 * the tree in a fresh model; any exception leaves the old tree showing.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

final class LibraryLoadListener implements ActionListener {
	private DatasheetChooserDialog owner;
	LibraryLoadListener(DatasheetChooserDialog r) {
		this.owner = r;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		int ii = owner.packageCombo.getSelectedIndex();
		try {
			if (ii >= 0) {
				JLabel jlb1 = (JLabel) owner.packageCombo.getComponent(ii);
				owner.settings.packagePath = jlb1.getText();
				DefaultMutableTreeNode mroot1 = PCB.BoardUtils.readTreeRoot(
						owner.settings.packagePath, "DATASHEET");
				owner.treeModel = new DefaultTreeModel(mroot1);
				owner.tree.setModel(owner.treeModel);
				owner.treeModel.reload();
			}
		} catch (Exception ev) {
		}
	}
}
