/*
 * Disposes the library chooser dialog passed at construction when the bound action fires.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener
 {
 private LibraryChooser dialog;
 CloseListener(LibraryChooser dialog) {super(); this.dialog = dialog;}
 public final void actionPerformed(ActionEvent e) {dialog.dispose();}
 }
