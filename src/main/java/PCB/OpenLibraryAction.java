/*
 * Opens a 400 by 150 library chooser titled for adding or removing library packages; the frame
 * passed to the constructor is not kept.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenLibraryAction implements ActionListener 
{
  OpenLibraryAction(MainWindow nFrame)
  {
  }

  public final void actionPerformed(final ActionEvent e) 
  {
    cytavel.LibraryChooser libraryDialog = new cytavel.LibraryChooser();
    libraryDialog.setTitle("Add/remove library package");
    libraryDialog.setSize(400, 150);
    libraryDialog.setVisible(true);
    libraryDialog.setAlwaysOnTop(true);
    libraryDialog.setLocation(100, 100);
  }
}
