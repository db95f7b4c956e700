/*
 * Removes the selected parameter, writes the remaining names to the package specs in their current
 * list order, and selects the first entry; with nothing selected it does nothing.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class DeleteListener implements ActionListener {
	private ParamEditorFrame owner;

	DeleteListener(ParamEditorFrame mainFrime) {
		owner = mainFrime;
	}

	public final void actionPerformed(ActionEvent evt) {
		int ni = owner.list.getSelectedIndex();
		if (ni >= 0) {
			owner.listModel.removeElementAt(ni);
			owner.list.setModel(owner.listModel);
			ArrayList<String> lst = new ArrayList<String>();
			for (int i = 0; i < owner.listModel.getSize(); i++) {
				lst.add((String) owner.listModel.getElementAt(i));
			}
			PCB.PartLibraryIo.writeSpecs(owner.libraryPath, lst);
			owner.list.setSelectedIndex(0);
		}
	}

}
