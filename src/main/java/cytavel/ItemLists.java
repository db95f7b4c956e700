package cytavel;

import java.util.ArrayList;

/** Lists of symbol items grouped by kind: refs, part names, attributes, pin numbers, pin names and pins */
public final class ItemLists {
    /**
     * Lists are untyped. Readers cast entries to SymbolItem, except pins, whose entries are cast
     * to Pin.
     */
    public ArrayList refs = new ArrayList();
    public ArrayList partNames = new ArrayList();
    public ArrayList attributes = new ArrayList();
    public ArrayList pinNumbers = new ArrayList();
    public ArrayList pinNames = new ArrayList();
    public ArrayList pins = new ArrayList();
    
    public ItemLists() {
    }
}
