/*
 * Reacts to a settled choice in selectionList. The chosen model name goes into
 * selectedPart.spiceName and context.modelName. The selected tree node's path, converted by
 * BoardUtils.toWindowsPath, goes into spiceFile and libraryName. The model loaded from the zip
 * goes into spiceModel, and when one is found, contentArea shows the text BoardUtils.buildPinPath
 * builds from it.
 */
package welriren;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import PCB.BoardUtils;
import common.CadUtils;

final class PartSelectionListener implements ListSelectionListener {
   private PartLibraryDialog dialog;

   PartSelectionListener(PartLibraryDialog dialog2) {
      this.dialog = dialog2;
   }

   @Override
   public final void valueChanged(ListSelectionEvent e) {
      // Skips events sent while the selection is still changing, so the model is loaded once per
      // choice.
      if (!this.dialog.selectionList.getValueIsAdjusting()) {
         String selectedValue = (String)this.dialog.selectionList.getSelectedValue();
         // selectedPart is null after a tree click that did not load a node, and then the choice
         // is ignored.
         if (selectedValue != null && this.dialog.selectedPart != null) {
            this.dialog.selectedPart.spiceName = (String)this.dialog.selectionList.getSelectedValue();
            this.dialog.context.modelName = this.dialog.selectedPart.spiceName;
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.dialog.packageTree.getSelectionPath().getLastPathComponent();
            String nodePath = CadUtils.getNodePath(node);
            nodePath = BoardUtils.toWindowsPath(nodePath);
            this.dialog.selectedPart.spiceFile = nodePath;
            this.dialog.context.libraryName = nodePath;
            this.dialog.selectedPart.spiceModel = BoardUtils.loadModelFromZip(this.dialog.context.packagePath, this.dialog.context.libraryName, this.dialog.context.modelName);
            if (this.dialog.selectedPart.spiceModel != null) {
               try {
                  this.dialog.contentArea.setText(BoardUtils.buildPinPath(this.dialog.selectedPart.spiceModel));
               } catch (Exception ex) {
                  ;
               }
            }
         }

      }
   }
}
