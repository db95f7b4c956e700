package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Action listener for SelectLibraryListener.
 */
final class SelectLibraryListener implements ActionListener {
	private AutoBuildPart part;

	/**
	 * Constructs SelectLibraryListener.
	 * 
	 * @param autoPart
	 *            value.
	 */
	SelectLibraryListener(AutoBuildPart autoPart) {
		part = autoPart;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedIndex = part.libraryCombo.getSelectedIndex();
		try {
			// A negative index means no selection, so the current tree stays.
			if (selectedIndex >= 0) {
				JLabel library = (JLabel) part.libraryCombo
						.getComponent(selectedIndex);
				// packagePath is set before the read, so it changes even when loading the tree
				// then throws. Any exception leaves the old tree shown.
				part.settings.packagePath = library.getText();
				DefaultMutableTreeNode root = PCB.BoardUtils.readTreeRoot(
						part.settings.packagePath, "xls_Component");
				part.treeModel = new DefaultTreeModel(root);
				part.partTree.setModel(part.treeModel);
				part.treeModel.reload();
			}
		} catch (Exception ex) {
			// errors while loading the library tree are ignored
			return;
		}
	}
}
