/*
 * When a package is picked in the editor's packageCombo, clears partListModel and stores the
 * selected label text as partInfo.packagePath. It then gives libraryTree a new model built from
 * the tree that BoardUtils.readTreeRoot reads under "Component". Nothing happens when no item is
 * selected. Every exception is swallowed, so a failed read leaves the previous tree shown.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import PCB.BoardUtils;

final class ComponentSelectListener implements ActionListener {
   private WelriRenDialog editor;

   ComponentSelectListener(WelriRenDialog dialog) {
      this.editor = dialog;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int selectedIndex = this.editor.packageCombo.getSelectedIndex();

      try {
         if (selectedIndex >= 0) {
            try {
               // A failure while clearing is ignored so that the tree still loads.
               this.editor.partListModel.clear();
            } catch (Exception ex) {
               ;
            }

            JLabel label = (JLabel)this.editor.packageCombo.getComponent(selectedIndex);
            this.editor.partInfo.packagePath = label.getText();
            DefaultMutableTreeNode root = BoardUtils.readTreeRoot(this.editor.partInfo.packagePath, "Component");
            this.editor.treeModel = new DefaultTreeModel(root);
            this.editor.libraryTree.setModel(this.editor.treeModel);
            this.editor.treeModel.reload();
         }
      } catch (Exception ex) {
         ;
      }

   }
}
