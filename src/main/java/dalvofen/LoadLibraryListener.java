package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Rebuilds the library tree from the FOOTPRINT folder of the package chosen in the combo. The name
 * list is cleared first. With no selection (-1), or if reading fails, the old tree stays. This is
 * where treeModel is made for selectPath.
 */
final class LoadLibraryListener implements ActionListener {
	private FootprintChooserDialog dialog;

	LoadLibraryListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			this.dialog.listModel.clear();
		} catch (Exception ignored) {
		}
		int index = this.dialog.packageCombo.getSelectedIndex();
		try {
			if (index >= 0) {
				String packagePath = ((JLabel) this.dialog.packageCombo.getComponent(index)).getText();
				DefaultMutableTreeNode root = PCB.BoardUtils.readTreeRoot(packagePath, "FOOTPRINT");
				this.dialog.symbolLibrary.packagePath = packagePath;
				this.dialog.treeModel = new DefaultTreeModel(root);
				this.dialog.tree.setModel(this.dialog.treeModel);
				this.dialog.treeModel.reload();
			}
		} catch (Exception ignored) {
		}
	}
}
