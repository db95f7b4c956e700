/*
 * Forwards each action to the application's chooseFootprint method, using only the app reference
 * given at construction.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooseFootprintListener implements ActionListener {
    private WelrirenApp app;

    ChooseFootprintListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.app.chooseFootprint();
    }
}
