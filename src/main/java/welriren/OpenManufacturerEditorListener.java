/*
 * Constructs a new ManufacturerEditor on each action, ignoring the app argument and keeping no
 * reference.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenManufacturerEditorListener implements ActionListener {
    OpenManufacturerEditorListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        new ManufacturerEditor();
    }
}
