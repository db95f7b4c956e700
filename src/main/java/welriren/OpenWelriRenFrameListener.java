package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Constructs a new part editor frame per click; no reference is kept.
 */
final class OpenWelriRenFrameListener implements ActionListener {
    OpenWelriRenFrameListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        new LibraryBrowserFrame();
    }
}
