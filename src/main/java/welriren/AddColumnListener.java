/*
 * Adds the parameter chosen in the frame's parameter combo as a new table column. The frame's
 * selectedParams list and its table model are updated together, so each parameter becomes a column
 * at most once.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener for AddColumnListener. */
final class AddColumnListener implements ActionListener {
	private LibraryBrowserFrame frame;

	/**
	 * Constructs AddColumnListener.
	 * 
	 * @param libraryBrowserFrame
	 *            value.
	 */
	AddColumnListener(LibraryBrowserFrame libraryBrowserFrame) {
		frame = libraryBrowserFrame;
	}

	/**
	 * Performs action.
	 * 
	 * @param e
	 *            event.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		String param;
		if ((param = (String) frame.paramCombo.getSelectedItem()) != null) {
			// Duplicate check: a parameter already in selectedParams is ignored, which keeps the
			// column list and selectedParams in step.
			if (!frame.selectedParams.contains(param)) {
				frame.tableModel.addColumn(param);
				frame.selectedParams.add(param);
				// The first column added to an empty model also gets one blank row, so the table
				// has a cell to show.
				if (frame.tableModel.getRowCount() == 0) {
					frame.tableModel.addRow(new String[] { "" });
				}
			}
		}
	}
}
