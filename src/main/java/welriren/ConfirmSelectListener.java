/*
 * Handles the GET button. When a part has been chosen, it is appended to the entries list passed
 * to the dialog, and the package list with the current path, library and model names is saved
 * through CadUtils.savePartSetup. The dialog is disposed whether or not a part was chosen.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

final class ConfirmSelectListener implements ActionListener {
   private PartLibraryDialog dialog;

   ConfirmSelectListener(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      if (this.dialog.selectedPart != null) {
         this.dialog.entries.add(this.dialog.selectedPart);
         ArrayList names = new ArrayList();

         int i;
         for(i = 0; i < this.dialog.packageCombo.getItemCount(); ++i) {
            names.add(((JLabel)this.dialog.packageCombo.getComponent(i)).getText());
         }

         CadUtils.savePartSetup(names, this.dialog.context.packagePath, this.dialog.context.libraryName, this.dialog.context.modelName, "SPICE");
      }

      this.dialog.dispose();
   }
}
