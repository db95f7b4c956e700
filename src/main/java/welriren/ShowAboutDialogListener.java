/*
 * Builds an About dialog named WelriRen, 400 by 200 at position 300,200, shows it, and disposes it
 * as soon as setVisible returns.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.AboutDialog;

final class ShowAboutDialogListener implements ActionListener {
    ShowAboutDialogListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AboutDialog dialog = new AboutDialog(null, true, "WelriRen");
        dialog.setSize(400, 200);
        dialog.setLocation(300, 200);
        dialog.setVisible(true);
        dialog.dispose();
    }
}
