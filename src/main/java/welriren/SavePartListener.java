/*
 * Forwards each action to the application's savePart method, using only the app reference given at
 * construction.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SavePartListener implements ActionListener {
    private WelrirenApp app;

    SavePartListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.app.savePart();
    }
}
