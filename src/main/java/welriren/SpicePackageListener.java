/*
 * When packageCombo fires, clears the model list and loads the chosen package's tree into
 * packageTree. The tree is the one BoardUtils.readTreeRoot reads under "SPICE". Each load builds a
 * new DefaultTreeModel and assigns it to dialog.treeModel, so selectNodeByPath and
 * RemovePackageListener act on the current tree. Nothing happens when no item is selected.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import PCB.BoardUtils;

final class SpicePackageListener implements ActionListener {
   private PartLibraryDialog dialog;

   SpicePackageListener(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int selectedIndex = this.dialog.packageCombo.getSelectedIndex();

      try {
         if (selectedIndex >= 0) {
            try {
               // A failure while clearing is ignored so that the tree still loads.
               this.dialog.partListModel.clear();
            } catch (Exception ex) {
               ;
            }

            // The label text becomes context.packagePath before reading, and any failure leaves the
            // previous tree shown.
            JLabel label = (JLabel)this.dialog.packageCombo.getComponent(selectedIndex);
            this.dialog.context.packagePath = label.getText();
            DefaultMutableTreeNode root = BoardUtils.readTreeRoot(this.dialog.context.packagePath, "SPICE");
            this.dialog.treeModel = new DefaultTreeModel(root);
            this.dialog.packageTree.setModel(this.dialog.treeModel);
            this.dialog.treeModel.reload();
         }
      } catch (Exception ex) {
         ;
      }

   }
}
