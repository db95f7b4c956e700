/*
 * Handles popup menu commands for a pad group on the footprint canvas. Every command, including an
 * unknown one, is first recorded with recordEdit(21, ...) on the main canvas. The command is then
 * matched by its exact text to open the pad or array dialog, rotate, copy or delete, and the
 * canvas is repainted in every case.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuCommandListener implements ActionListener {
	private Footprint board;
	private PadArray library;
	private FootprintCanvas arrayEditor;
	private FootprintCanvas editor;

	MenuCommandListener(FootprintCanvas ce, Footprint fp, PadArray pa, FootprintCanvas pae) {
		this.editor = ce;
		this.board = fp;
		this.library = pa;
		this.arrayEditor = pae;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		this.editor.recordEdit(21, this.board, this.library);
		if (command.equals("Properties")) {
			// The modal dialog with a null parent blocks here until it closes, so the repaint
			// below shows its changes.
			PadDialog dialog = new PadDialog(null, true, this.board, this.library, 0, 0, this.editor.unitSystem);
			dialog.setVisible(true);
		} else if (command.equals("Edit Array")) {
			PadArrayDialog p3 = new PadArrayDialog(null, true, this.board, this.arrayEditor, this.editor.unitSystem);
			p3.setVisible(true);
		} else if (command.equals("Rotate 90")) {
			FootprintCanvas.rotateFootprint(this.library);
		} else if (command.equals("Rotate value")) {
			FootprintCanvas.rotateFootprintByValue(this.library);
		} else if (command.equals("Copy")) {
			this.editor.placeFootprint(this.library);
		} else if (command.equals("Delete")) {
			// The clicked group is the selected one, so deleteSelected removes it.
			this.editor.deleteSelected();
		}

		this.editor.repaint();
	}
}
