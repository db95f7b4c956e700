/*
 * Removes the selected entry from the chooser's library box, saves the library list, and then
 * reselects the first remaining entry if there is one.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveItemListener implements ActionListener
 {
 private LibraryChooser dialog;
 RemoveItemListener(LibraryChooser dialog) {super(); this.dialog = dialog;}
 public final void actionPerformed(ActionEvent e)
  {
  // schau, ob wir einen Eintrag von der Liste entfernen wollen??????
  int k = dialog.libraryBox.getSelectedIndex();
  // A selected index of -1 means nothing is selected, so nothing is removed or saved.
  if (k >= 0) 
   {
   try {dialog.libraryBox.removeItemAt(k); dialog.libraryBox.remove(k);}
    catch(Exception ex) {}
   LibraryChooser.saveLibraryList(dialog);
   try {if (dialog.libraryBox.getItemCount() > 0) {dialog.libraryBox.setSelectedIndex(0);}}
    catch(Exception ex) {}
   }
  }
 }
