/*
 * A named, serializable list of parts; a new layer is empty and named "None".
 */
package cytavel;

import java.io.Serializable;
import java.util.ArrayList;

public final class SymbolLayer implements Serializable
 {
 public ArrayList parts = new ArrayList();
 public String name = "None";

 public SymbolLayer() {super();}
 }
