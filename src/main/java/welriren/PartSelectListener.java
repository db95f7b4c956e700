/*
 * When the library box changes, reloads the editor's manufacturer list from the chosen package.
 * The package path comes from the text of the label at the selected index and is stored in
 * owner.library.packagePath. The names read from that package are sorted and shown.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JLabel;

final class PartSelectListener implements ActionListener {
	private ManufacturerEditor owner;

	PartSelectListener(ManufacturerEditor mainFrime) {
		owner = mainFrime;
	}

	public final void actionPerformed(ActionEvent evt) {
		int ind = owner.libraryCombo.getSelectedIndex();
		// Any failure is dropped, which can leave the list empty or only partly filled.
		try {
			if (ind >= 0) {
				try {
					owner.manufacturerModel.clear();
				} catch (Exception ex) {
				}
				JLabel tmp = (JLabel) owner.libraryCombo.getComponent(ind);
				owner.library.packagePath = tmp.getText();
				ArrayList<String> lst;
				if ((lst = PCB.PartLibraryIo.readManufacturers(owner.library.packagePath)).size() > 0) {
					Collections.sort(lst);
				}
				for (int i = 0; i < lst.size(); i++) {
					owner.manufacturerModel.addElement(lst.get(i));
				}
				owner.manufacturerList.setModel(owner.manufacturerModel);
			}
		} catch (Exception ex) {
		}
	}

}
