/*
 * Takes the file selected in the tree as the chosen datasheet. It appends a PartEntry holding the
 * file's folder and name to the owner's entries, copies those and the selected package into the
 * settings, and then closes the dialog.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

final class PathSelectListener implements ActionListener {
	private DatasheetChooserDialog owner;
	PathSelectListener(DatasheetChooserDialog r) {
            this.owner = r;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JLabel jlb1;
		// With no selection nothing is taken and the frame stays open.
		if (owner.tree.getSelectionPath() == null) {
			return;
		}
		DefaultMutableTreeNode mnode1 = (DefaultMutableTreeNode) owner.tree.getSelectionPath().
				getLastPathComponent();
		String s1 = common.CadUtils.getNodePath(mnode1);
		s1 = PCB.BoardUtils.toWindowsPath(s1);
		int i1 = s1.lastIndexOf("\\");
		// A path such as "lib\ds\x.pdf" gives folder "lib\ds" and name "x.pdf"; with no backslash
		// after index 0 nothing is recorded, yet the dialog still closes.
		if (i1 > 0) {
			PartEntry part = new PartEntry();
			owner.entries.add(part);
			part.auxName = s1.substring(i1 + 1);
			part.auxFile = s1.substring(0, i1);
			owner.settings.fileName = part.auxName;
			owner.settings.directoryPath = part.auxFile;
			int ii = owner.packageCombo.getSelectedIndex();
			try {
				if (ii >= 0) {
					jlb1 = (JLabel) owner.packageCombo.getComponent(ii);
					owner.settings.packagePath = jlb1.getText();
				}
			} catch (Exception e1) {
				;
			}
		}
		owner.dispose();
	}
}
