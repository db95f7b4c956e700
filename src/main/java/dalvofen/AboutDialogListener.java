/*
 * Builds a new about box titled DalvoFen on every action, with no owner window, at a fixed 400 by
 * 200 size and screen position 300,200.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.AboutDialog;

final class AboutDialogListener implements ActionListener {

	AboutDialogListener(DalvoFen frame) {
	}

	public final void actionPerformed(ActionEvent e) {
		// The dialog is disposed as soon as setVisible returns.
		AboutDialog aboutDlg = new AboutDialog(null, true, "DalvoFen");
		aboutDlg.setSize(400, 200);
		aboutDlg.setLocation(300, 200);
		aboutDlg.setVisible(true);
		aboutDlg.dispose();
	}
}
