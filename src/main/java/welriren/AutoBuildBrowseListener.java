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
      // A cancelled pick, a non-.zip name or a path without a backslash does nothing.
      if ((path = CadUtils.chooseZipFile(this.part.libraryCombo)).length() > 0 && path.toUpperCase().endsWith(".ZIP") && (lastIndexOf = path.lastIndexOf("\\")) >= 0) {
         this.part.libraryCombo.setSelectedItem(path.substring(lastIndexOf + 1));
      }

   }
}
