package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * GET: hands the previewed footprint to the caller's list and saves the setup so the next opening
 * reselects it. The dialog closes even when nothing is previewed, and then nothing is added.
 */
final class AddFootprintListener implements ActionListener {
	private FootprintChooserDialog dialog;

	AddFootprintListener(FootprintChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (this.dialog.board != null) {
			this.dialog.entries.add(this.dialog.board);
			FootprintChooserDialog.savePartSetup(this.dialog);
		}
		this.dialog.dispose();
	}
}
