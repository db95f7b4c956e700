/*
 * Serializable data for one symbol gate: position, size, rotation angle, display flags, pins, a
 * synchronized property map, three text labels with their offsets, a prefix and bill-of-material
 * strings.
 */
package cytavel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SymbolGraphic implements Serializable
 {
 public double posX = 0, posY = 0;
 public boolean locked = false;
 public boolean hidden = false;
 /**
  * Unlike the public position fields, the angle is read and written only through getAngle and
  * setAngle.
  */
 private double angle = 0;
 public double width = 0, height = 0;
 /**
  * Each single call on this map is synchronized; iterating over it still requires locking the map
  * itself.
  */
 public Map properties = Collections.synchronizedMap(new HashMap());
 public ArrayList pins = new ArrayList();
 public boolean enabled = true, hasShadow = false, showValue = true, showName = true, showPinNumbers = true, flipped = false;
 
 public common.TextLabel partNameText = new common.TextLabel("74HC01");                // ein Objekt mit dem Ort und der Beschriftung??????
 public common.TextLabel typeText = new common.TextLabel("U");
 public common.TextLabel attributeText = new common.TextLabel("attribut ?");
 public String prefix = "A";
 // bill-of-material data of the gate, kept when a part takes over another part's symbol
 public String itemNo = "", libraryName = "", partNo = "", bomNo = "", creationDate = "", supplier = "", category = "", display = "";

 /**
  * Places the labels at fixed offsets: part name at (50, 200), type at (50, 120) and attribute at
  * (50, 40).
  */
 public SymbolGraphic() {super(); partNameText.setOffset(50, 4*50); typeText.setOffset(50, 60*2); attributeText.setOffset(50, 50-10);}

 public final double getAngle() {return angle;}
 public final void setAngle(double a) {angle = a;}
 public final void setPosition(double x, double y) {posX = x; posY = y;}
 }
