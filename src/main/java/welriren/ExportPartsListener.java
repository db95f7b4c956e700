/*
 * Forwards each action to the application's exportParts method, using only the app reference given
 * at construction.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportPartsListener implements ActionListener {
    private WelrirenApp app;

    ExportPartsListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.app.exportParts();
    }
}
