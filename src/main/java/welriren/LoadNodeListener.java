/*
 * On a left mouse press in packageTree, clears selectedPart and loads the selected tree node into
 * the dialog. With no selection, getSelectionPath returns null, the resulting exception is
 * swallowed, and selectedPart stays null.
 */
package welriren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

final class LoadNodeListener extends MouseAdapter {
   private PartLibraryDialog dialog;

   LoadNodeListener(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
      try {
         this.dialog.selectedPart = null;
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.dialog.packageTree.getSelectionPath().getLastPathComponent();
         if (event.getButton() == MouseEvent.BUTTON1 && node != null) {
            this.dialog.loadNode(node);
         }
      } catch (Exception ex) {
         ;
      }

   }
}
