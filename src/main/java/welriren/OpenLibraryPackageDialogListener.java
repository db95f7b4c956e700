/*
 * Opens a new LibraryChooser window titled for adding or removing library packages on each action.
 * The window is 400 by 150, placed at 100,100 and kept on top, and the app argument is unused.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import cytavel.LibraryChooser;

final class OpenLibraryPackageDialogListener implements ActionListener {
    OpenLibraryPackageDialogListener(WelrirenApp app) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        LibraryChooser chooser = new LibraryChooser();
        chooser.setTitle("Add/remove library package");
        chooser.setSize(400, 150);
        chooser.setVisible(true);
        chooser.setAlwaysOnTop(true);
        chooser.setLocation(100, 100);
    }
}
