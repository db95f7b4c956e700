package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.CadUtils;

/**
 * Add: lets the user pick a package zip, adds and selects it in the package combo and saves the
 * setup.
 */
final class ZipSelectListener implements ActionListener {
	private FootprintChooserDialog dialog;

	ZipSelectListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String path = CadUtils.chooseZipFile(this.dialog.packageCombo);
		// A cancelled pick (empty path) or a name not ending in ".zip", in any case, does nothing.
		if (path.length() > 0 && path.toUpperCase().endsWith(".ZIP")) {
			this.dialog.symbolLibrary.packagePath = path;
			// The combo shows the name after the last backslash, or the whole path when it has
			// none, as CadUtils.addZipItem names it.
			this.dialog.packageCombo.setSelectedItem(path.substring(path.lastIndexOf("\\") + 1));
			FootprintChooserDialog.savePartSetup(this.dialog);
		}
	}
}
