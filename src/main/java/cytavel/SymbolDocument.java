/*
 * Extends the common base document with a default symbol model and an empty parts list.
 */
package cytavel;

import java.util.ArrayList;

public final class SymbolDocument extends common.BaseDocument
 {
 public SymbolModel model;
 public ArrayList parts;
 
 public SymbolDocument() {super(); model = new SymbolModel(); parts = new ArrayList();}
 }
