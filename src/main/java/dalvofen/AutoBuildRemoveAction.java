/*
 * Removes the selected package from the saved package list. It writes back the label text of every
 * other entry in the owner's package box, then empties the tree by giving its model a null root.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JLabel;

import common.CadUtils;

final class AutoBuildRemoveAction implements ActionListener {
   private AutoBuild owner;

   AutoBuildRemoveAction(AutoBuild autoBuild) {
      this.owner = autoBuild;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      int i;
      // With no selection the index is -1, and nothing is saved or cleared.
      if ((i = this.owner.packageBox.getSelectedIndex()) >= 0) {
         ArrayList puuid = new ArrayList();

         for(int j = 0; j < this.owner.packageBox.getItemCount(); ++j) {
            if (j != i) {
               String puuid_ = ((JLabel)this.owner.packageBox.getComponent(j)).getText();
               puuid.add(puuid_);
            }
         }

         CadUtils.savePackageList(puuid);
         this.owner.treeModel.setRoot(null);
         this.owner.tree.setModel(this.owner.treeModel);
      }

   }
}
