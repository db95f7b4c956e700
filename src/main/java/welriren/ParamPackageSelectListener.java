/*
 * Picking a library stores the label text at the selected combo index as libraryPath, then reloads
 * through loadSpecs.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

final class ParamPackageSelectListener implements ActionListener {
	private ParamEditorFrame owner;

	ParamPackageSelectListener(ParamEditorFrame mainFrime) {
		owner = mainFrime;
	}

	public final void actionPerformed(ActionEvent evt) {
		int ind = owner.libraryCombo.getSelectedIndex();
		// Any exception from the cast or loadSpecs is dropped without notice.
		try {
			if (ind >= 0) {
				JLabel tmp = (JLabel) owner.libraryCombo.getComponent(ind);
				owner.libraryPath = tmp.getText();
				owner.loadSpecs();
			}
		} catch (Exception ex) {
		}
	}

}
