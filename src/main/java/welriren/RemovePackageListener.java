/*
 * Removes the selected package from the saved list. Every other combo entry's text is written to
 * the setup file with the current path, library and model names. The model list and tree are then
 * cleared, and loadSetup rebuilds the dialog from the file. Nothing happens when no package is
 * selected.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

final class RemovePackageListener implements ActionListener {
   private PartLibraryDialog dialog;

   RemovePackageListener(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int selectedIndex;
      if ((selectedIndex = this.dialog.packageCombo.getSelectedIndex()) >= 0) {
         ArrayList<String> remaining = new ArrayList<String>();

         int i;
         for(i = 0; i < this.dialog.packageCombo.getItemCount(); ++i) {
            if (i != selectedIndex) {
               remaining.add(((JLabel)this.dialog.packageCombo.getComponent(i)).getText());
            }
         }

         CadUtils.savePartSetup(remaining, this.dialog.context.packagePath, this.dialog.context.libraryName, this.dialog.context.modelName, "SPICE");

         try {
            this.dialog.partListModel.clear();
         } catch (Exception ex) {
            ;
         }

         // Empties the tree so that no node of the removed package stays shown before loadSetup
         // reloads.
         this.dialog.treeModel.setRoot(null);
         this.dialog.packageTree.setModel(this.dialog.treeModel);
         this.dialog.loadSetup();
      }

   }
}
