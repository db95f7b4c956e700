package cytavel;

/** Used to create lists containing all item currently selected */
public final class SymbolItem {
    public SymbolModel data = new SymbolModel();
    public SymbolGraphic rules;
    public common.TextLabel text;
    public Pin pin;
    
    public SymbolItem() {
        rules = new SymbolGraphic();
        text = new common.TextLabel();
        // A new item has an empty text and no pin; callers assign pin.
        pin = null;
    }
}
