/*
 * Serializable symbol settings with display flags and a list of layers; a new model starts with
 * one layer named "None" holding one gate whose labels show the default part number and type code.
 */
package cytavel;

import java.io.Serializable;
import java.util.ArrayList;

public final class SymbolModel implements Serializable
 {
 public String typeCode = "U";
 public String partNumber = "74HCXX";
 
 public int rotation = 0;

 public boolean showPinNumbers = true;
 public boolean showPinNames = true;
 public boolean showPower = true;
 public boolean showGrid = true;
 public boolean showLabels = true;

 public ArrayList layers = new ArrayList();
 
 public SymbolModel() {super(); SymbolLayer s = new SymbolLayer(); SymbolGraphic g = new SymbolGraphic(); g.partNameText.setText(partNumber); g.typeText.setText(typeCode); s.parts.add(g); s.name = "None"; layers.add(s);}
 }
