package welriren;

import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

/**
 * Holds the part, symbol model and selected symbol being edited.
 */
public final class SelectionState {
   public PartEntry part = new PartEntry();
   public SymbolModel symbolModel = new SymbolModel();
   public SymbolGraphic selectedSymbol;
   public int selectedIndex;

   public SelectionState() {
      new SymbolLayer();
      this.selectedSymbol = new SymbolGraphic();
      // -1 lies outside any valid list index.
      this.selectedIndex = -1;
   }
}
