package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.CadUtils;

/**
 * Selects a user-picked zip by file name in libraryCombo.
 */
final class AutoBuildBrowseListener implements ActionListener {
   private AutoBuildPart part;

   AutoBuildBrowseListener(AutoBuildPart part2) {
      this.part = part2;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String path;
      int lastIndexOf;
      // A cancelled pick or a non-.zip name does nothing. The item is the name after the last
      // backslash, or the whole path when it has none, as addZipItem adds it.
      if ((path = CadUtils.chooseZipFile(this.part.libraryCombo)).length() > 0 && path.toUpperCase().endsWith(".ZIP")) {
         lastIndexOf = path.lastIndexOf("\\");
         this.part.libraryCombo.setSelectedItem(path.substring(lastIndexOf + 1));
      }

   }
}
