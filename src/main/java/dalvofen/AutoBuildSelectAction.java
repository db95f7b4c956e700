/*
 * Loads the selected package into the owner's tree. The label text goes to BoardUtils.readTreeRoot
 * with "xls_Footprint", and the returned root becomes a new tree model. The same text is stored as
 * the settings' package path.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import PCB.BoardUtils;

final class AutoBuildSelectAction implements ActionListener {
   private AutoBuild owner;

   AutoBuildSelectAction(AutoBuild autoBuild) {
      this.owner = autoBuild;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      int i = this.owner.packageBox.getSelectedIndex();

      // If readTreeRoot throws, the catch swallows it before the path or model is touched, so the
      // previous tree and path stay as they were.
      try {
         if (i >= 0) {
            JLabel puuid = (JLabel)this.owner.packageBox.getComponent(i);
            DefaultMutableTreeNode pkg2 = BoardUtils.readTreeRoot(puuid.getText(), "xls_Footprint");
            this.owner.settings.packagePath = puuid.getText();
            this.owner.treeModel = new DefaultTreeModel(pkg2);
            this.owner.tree.setModel(this.owner.treeModel);
            this.owner.treeModel.reload();
         }
      } catch (Exception ignored) {
      }

   }
}
