/*
 * When a symbol is picked in symbolCombo, takes the graphic at the same index in the first layer
 * of the selection's symbol model and makes it the only selected graphic. It then shows that
 * graphic in symbolView with newly created highlighted markers, switches the view with
 * toggleEditMode(4) and repaints.
 */
package welriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import PCB.BoardUtils;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;

final class SymbolSelectListener implements ActionListener {
   private WelrirenApp editor;

   SymbolSelectListener(WelrirenApp app) {
      this.editor = app;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      int selectedIndex = this.editor.symbolCombo.getSelectedIndex();
      if (this.editor.selection.symbolModel != null) {
         SymbolLayer layer = (SymbolLayer)this.editor.selection.symbolModel.layers.get(0);
         SymbolGraphic graphic;
         // The combo index is used directly as an index into layer.parts, so the combo entries
         // must follow that list's order.
         graphic = (SymbolGraphic)layer.parts.get(selectedIndex);
         BoardUtils.selectOnlyGraphic(this.editor.selection.symbolModel, graphic);
         this.editor.symbolView.setSchematic(this.editor.selection.symbolModel, graphic);
         this.editor.symbolView.items = BoardUtils.createHighlightedMarkers();
         this.editor.symbolView.toggleEditMode(4);
         this.editor.symbolView.repaint();
      }

   }
}
