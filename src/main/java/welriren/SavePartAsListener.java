/*
 * Forwards each action to the application's savePartAs method, using only the app reference given
 * at construction.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SavePartAsListener implements ActionListener {
    private WelrirenApp app;

    SavePartAsListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.app.savePartAs();
    }
}
