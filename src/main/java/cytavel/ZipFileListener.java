/*
 * Lets the user pick a ZIP file, stores its path in the chooser's library info, selects its file
 * name in the library box and saves the library list.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZipFileListener implements ActionListener
 {
 private LibraryChooser dialog;
 ZipFileListener(LibraryChooser dialog) {super(); this.dialog = dialog;}
 public final void actionPerformed(ActionEvent e)
  {
  String s = common.CadUtils.chooseZipFile(dialog.libraryBox);
  // Only a non-empty path ending in .zip, in any letter case, is accepted.
  if (s.length() > 0 && s.toUpperCase().endsWith(".ZIP"))
   {
   dialog.libraryInfo.packagePath = s;
   // The text after the last backslash is selected; a path with no backslash selects nothing.
   int k = s.lastIndexOf("\\");
   if (k >= 0 && k >= 0) {dialog.libraryBox.setSelectedItem(s.substring(k+1));}
   // Update the library items
   LibraryChooser.saveLibraryList(dialog);
   }
  }
 }
