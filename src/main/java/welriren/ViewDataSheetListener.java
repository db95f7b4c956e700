package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for ViewDataSheetListener.
 */
final class ViewDataSheetListener implements ActionListener {
	private DataSheetPanel panel;

	/**
	 * Constructs ViewDataSheetListener.
	 * 
	 * @param dataSheetPanel
	 *            value.
	 */
	ViewDataSheetListener(DataSheetPanel dataSheetPanel) {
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
		String path = panel.pathField.getText();
		// An empty path field does nothing. The PDF entry is auxFile + "/" + auxName from the
		// copied part, looked up in packagePath.
		if (path.length() > 0) {
			PCB.BoardUtils.openPdfFromZip(
					panel.pathSettings.packagePath, panel.partData.auxFile
							+ "/" + panel.partData.auxName);
		}
	}
}
