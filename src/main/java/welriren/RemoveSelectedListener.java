/*
 * Removes the selected library entry from the saved package list and clears the part tree. It
 * builds a list of the text at every combo index except the selected one. It saves that list, then
 * empties the tree model.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

/** Action listener for RemoveSelectedListener. */
final class RemoveSelectedListener implements ActionListener {
	private AutoBuildPart part;

	/**
	 * Constructs RemoveSelectedListener.
	 * 
	 * @param autoPart
	 *            value.
	 */
	RemoveSelectedListener(AutoBuildPart autoPart) {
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
		int index = part.libraryCombo.getSelectedIndex();
		// With no selection (index -1), nothing is saved or cleared.
		if (index >= 0) {
			ArrayList tmpList = new ArrayList();
			for (int i = 0; i < part.libraryCombo.getItemCount(); i++) {
				if (i != index) {
					JLabel item = (JLabel) part.libraryCombo.getComponent(i);
					tmpList.add(item.getText());
				}
			}
			common.CadUtils.savePackageList(tmpList);
			// The root is cleared and the model set again, so the tree shows nothing until a
			// library is selected anew.
			part.treeModel.setRoot(null);
			part.partTree.setModel(part.treeModel);
		}
	}
}
