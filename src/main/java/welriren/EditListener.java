/*
 * Renames the selected parameter in place through an input dialog filled in with its old name,
 * then selects it and saves the list returned by CadUtils.sortListItems. Unlike adding, renaming
 * does not check whether the name already exists.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import common.CadUtils;

final class EditListener implements ActionListener {
	private ParamEditorFrame owner;

	EditListener(ParamEditorFrame mainFrime) {
		owner = mainFrime;
	}

	public final void actionPerformed(ActionEvent evt) {
		String oldName = (String) owner.list.getSelectedValue();
		int ni = owner.list.getSelectedIndex();
		String newName = JOptionPane.showInputDialog(
				"Re-enter the new parameter name:", oldName);
		// The selection is read before the dialog opens, so with nothing selected any entered name
		// is discarded.
		if ((ni >= 0) && (newName != null) && (newName.length() > 0)) {
			owner.listModel.setElementAt(newName, ni);
			owner.list.setModel(owner.listModel);
			ArrayList<String> lst = CadUtils.sortListItems(owner.list);
			owner.list.setSelectedValue(newName, true);
			PCB.PartLibraryIo.writeSpecs(owner.libraryPath, lst);
		}
	}

}
