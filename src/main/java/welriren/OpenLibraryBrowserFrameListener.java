package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Constructs a new part type browser frame per click; no reference is kept.
 */
final class OpenLibraryBrowserFrameListener implements ActionListener {
    OpenLibraryBrowserFrameListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        new LibraryBrowserFrame();
    }
}
