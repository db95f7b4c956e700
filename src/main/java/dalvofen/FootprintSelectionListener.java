package dalvofen;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import common.CadUtils;

/**
 * Loads the footprint picked in the name list from the selected package and library and shows it
 * in the preview. A cleared selection empties the preview.
 */
final class FootprintSelectionListener implements ListSelectionListener {
	private FootprintChooserDialog dialog;

	FootprintSelectionListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		// Events that are still adjusting are skipped so one pick reads the library once.
		if (event.getValueIsAdjusting()) {
			return;
		}
		String name = (String) this.dialog.list.getSelectedValue();
		if (name != null) {
			this.dialog.symbolLibrary.footprintName = name;
			this.dialog.symbolLibrary.packagePath = CadUtils.getSelectedLabelText(this.dialog.packageCombo);
			// null when the name is not found in the library
			this.dialog.board = PCB.BoardUtils.readFootprint(this.dialog.symbolLibrary.packagePath,
					this.dialog.symbolLibrary.libraryName, name);
		} else {
			this.dialog.board = null;
		}
		this.dialog.editor.setBoard(this.dialog.board);
		this.dialog.editor.repaint();
	}
}
