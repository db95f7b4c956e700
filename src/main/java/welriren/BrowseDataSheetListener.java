package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
		// The field is filled only when an install library path exists. The text joins directoryPath
		// and fileName with a backslash.
		if (retPath != null) {
			panel.pathField.setText(settings.directoryPath + "\\"
					+ settings.fileName);
		}
	}
}
