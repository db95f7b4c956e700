/*
 * Handles actions for the library chooser it is given by querying its library box's selected
 * index.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IndexListener implements ActionListener
 {
 private LibraryChooser dialog;
 IndexListener(LibraryChooser dialog) {super(); this.dialog = dialog;}
 public final void actionPerformed(ActionEvent e) {dialog.libraryBox.getSelectedIndex();}
 }
