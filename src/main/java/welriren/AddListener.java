/*
 * Asks for a new parameter name and adds it to the editor's list only if it is non-empty and not
 * already listed in any letter case. It then selects the name and saves the list returned by
 * CadUtils.sortListItems as the package specs.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import common.CadUtils;

final class AddListener implements ActionListener {
	private ParamEditorFrame owner;

	AddListener(ParamEditorFrame mainFrime) {
		owner = mainFrime;
	}

	public final void actionPerformed(ActionEvent evt) {
		String name = JOptionPane.showInputDialog("New parameter name:", null);
		// A cancelled dialog gives null and an empty entry has length 0; in both cases nothing
		// changes.
		if (name != null && name.length() > 0) {
			boolean contains = false;
			for (int i = 0; i < owner.listModel.getSize(); i++) {
				String chk = (String) owner.listModel.getElementAt(i);
				if (chk.equalsIgnoreCase(name)) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				owner.listModel.addElement(name);
				owner.list.setModel(owner.listModel);
				ArrayList<String> lst = CadUtils.sortListItems(owner.list);
				owner.list.setSelectedValue(name, true);
				PCB.PartLibraryIo.writeSpecs(owner.libraryPath, lst);
			}
		}
	}

}
