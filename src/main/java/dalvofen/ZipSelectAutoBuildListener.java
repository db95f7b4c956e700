package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.CadUtils;

/**
 * Add: lets the user pick a package zip and selects it in packageBox, which loads its build files.
 */
final class ZipSelectAutoBuildListener implements ActionListener {
	private AutoBuild owner;

	ZipSelectAutoBuildListener(AutoBuild autoBuild) {
		this.owner = autoBuild;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String path = CadUtils.chooseZipFile(this.owner.packageBox);
		// A cancelled pick (empty path) or a name not ending in ".zip", in any case, does nothing.
		if (path.length() > 0 && path.toUpperCase().endsWith(".ZIP")) {
			// The box shows the name after the last backslash, or the whole path when it has none,
			// as CadUtils.addZipItem names it.
			this.owner.packageBox.setSelectedItem(path.substring(path.lastIndexOf("\\") + 1));
		}
	}
}
