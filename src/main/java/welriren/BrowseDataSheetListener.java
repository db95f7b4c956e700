package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/** Action listener for BrowseDataSheetListener. */
final class BrowseDataSheetListener implements ActionListener {
	private DataSheetPanel panel;

	/**
	 * Constructs BrowseDataSheetListener.
	 * 
	 * @param dataSheetPanel
	 *            value.
	 */
	BrowseDataSheetListener(DataSheetPanel dataSheetPanel) {
		panel = dataSheetPanel;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		cytavel.BuildSettings settings = new cytavel.BuildSettings();
		String retPath = common.CadUtils.readInstallLibraryPath();
		// The datasheet chooser opens only when an install library path exists. A datasheet picked
		// there fills the field: its directoryPath and fileName joined with a backslash.
		if (retPath != null) {
			ArrayList sheets = new ArrayList();
			new DatasheetChooserDialog(null, sheets, settings).setVisible(true);
			if (sheets.size() > 0) {
				panel.pathField.setText(settings.directoryPath + "\\"
						+ settings.fileName);
			}
		}
	}
}
