/*
 * Closes the application window by disposing the WelrirenApp that was passed in at construction.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AppCloseListener implements ActionListener {
    private WelrirenApp app;

    AppCloseListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.app.dispose();
    }
}
