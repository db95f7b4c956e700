/*
 * Handles the Add button of PartLibraryDialog. A chosen .zip path becomes context.packagePath, and
 * its name after the last backslash is selected in packageCombo. The text of each combo entry is
 * then saved through CadUtils.savePartSetup, together with the current library and model names.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

final class BrowseZipListener implements ActionListener {
   private PartLibraryDialog dialog;

   BrowseZipListener(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      String path;
      int lastIndexOf;
      if ((path = CadUtils.chooseZipFile(this.dialog.packageCombo)).length() > 0 && path.toUpperCase().endsWith(".ZIP")) {
         this.dialog.context.packagePath = path;
         // A path with no backslash leaves the combo selection unchanged, but packagePath has
         // already been set.
         if ((lastIndexOf = path.lastIndexOf("\\")) >= 0) {
            this.dialog.packageCombo.setSelectedItem(path.substring(lastIndexOf + 1));
         }

         ArrayList<String> names = new ArrayList<String>();

         int i;
         for(i = 0; i < this.dialog.packageCombo.getItemCount(); ++i) {
            names.add(((JLabel)this.dialog.packageCombo.getComponent(i)).getText());
         }

         CadUtils.savePartSetup(names, this.dialog.context.packagePath, this.dialog.context.libraryName, this.dialog.context.modelName, "SPICE");
      }

   }
}
