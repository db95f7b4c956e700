/*
 * Holds the editor's current part, symbol model and selected symbol graphic. selectedIndex starts
 * at -1, below any valid list index.
 */
package welriren;

import cytavel.SymbolGraphic;
import cytavel.SymbolModel;

public final class SelectionState {
   public PartEntry part = new PartEntry();
   public SymbolModel symbolModel = new SymbolModel();
   public SymbolGraphic selectedSymbol;
   public int selectedIndex;

   public SelectionState() {
      this.selectedSymbol = new SymbolGraphic();
      this.selectedIndex = -1;
   }
}
