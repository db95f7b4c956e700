package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to the app, which deletes a part or a library.
 */
final class DeletePartListener implements ActionListener {
    private WelrirenApp app;

    DeletePartListener(WelrirenApp app) {
        this.app = app;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.app.deletePart();
    }
}
