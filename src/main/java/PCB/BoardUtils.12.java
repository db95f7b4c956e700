package PCB;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.CadUtils;
import common.PathShape;
import common.TextLabel;
import cytavel.ItemLists;
import cytavel.LibraryRef;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolItem;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class BoardUtils {
    LibraryRef symbolEditor = new LibraryRef();
    LibraryRef end = new LibraryRef();
    private Map cache = Collections.synchronizedMap(new HashMap());

    //
    // enables the graphic item at (layer, index), disables all others
    public static void selectOnlyAt(SymbolModel sym, int layer, int index) {
        // A layer or index out of range leaves every graphic disabled.
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer1 = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer1.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                if ((i == layer) && (j == index)) {
                    sgi.enabled = true;
                }
                else {
                    sgi.enabled = false;
                }
            }
        }
    } // end selectOnlyAt()

    //
    // returns the attribute text of the first graphic in the first layer, "" if there is none
    public static String getFirstAttributeText(SymbolModel sym, int margin, int i) {
        try {
            // An empty layer list, an empty first layer or a null attribute text all throw, and
            // every such case falls through to return "".
            SymbolLayer layer1 = (SymbolLayer)sym.layers.get(0);
            SymbolGraphic asgi = (SymbolGraphic)layer1.parts.get(0);
            return asgi.attributeText.getText();
        }
        catch (Exception e) {}
        return "";
    } // end getFirstAttributeText()

    //
    // sets all attribute texts in symbol to the string
    public static void setAllAttributeTexts(SymbolModel sym, String text) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer1 = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer1.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic asgi = (SymbolGraphic)graphics.get(j);
                asgi.attributeText.setText(text);
            }
        }
    } // end setAllAttributeTexts()

    //
    // sets the visible property of all attributes in the symbol, also updates the symbol's flag
    public static void setAllAttributesVisible(SymbolModel sym, boolean show) {
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        sym.showGrid = show;
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer) layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                sgi.attributeText.visible = show;
            }
        }
    } // end setAllAttributesVisible()

    //
    // sets the visible property of all type texts in the symbol, also updates the symbol's flag
    public static void setAllTypesVisible(SymbolModel sym, boolean show) {
        ArrayList layers = sym.layers;
        int size = layers.size();

        sym.showPower = show;
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                sgi.typeText.visible = show;
            }
        }
    } // end setAllTypesVisible()

    //
    // set all pin numbers in a model to the visible mode show
    public static void setAllPinNumbersVisible(SymbolModel sym, boolean show) {
        // hitTestPinTexts reads showPinNumbers, so clearing it also stops pin numbers from being
        // hit.
        sym.showPinNumbers = show;
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                for (int k = 0; k < sgi.pins.size(); k++) {
                    Pin gate = (Pin)sgi.pins.get(k);
                    gate.numberText.visible = show;
                }
            }
        }
    } // end setAllPinNumbersVisible()

    //
    // sets the visible property of all part name texts in a symbol model, also updates the symbol's flag
    public static void setAllPartNamesVisible(SymbolModel sym, boolean show) {
        ArrayList layers = sym.layers;
        sym.showLabels = show;
        int size = layers.size();
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic asgi = (SymbolGraphic)graphics.get(j);
                asgi.partNameText.visible = show;
            }
        }
    } // end setAllPartNamesVisible()

    //
    // sets all pin name strings in a model to the visible mode
    public static void setAllPinNamesVisible(SymbolModel sym, boolean show) {
        ArrayList layers = sym.layers;
        int size = layers.size();
        // hitTestPinTexts reads showPinNames, so clearing it also stops pin names from being hit.
        sym.showPinNames = show;
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic asgi = (SymbolGraphic)graphics.get(j);
                ArrayList gates = asgi.pins;
                
                for (int k = 0; k < gates.size(); k++) {
                    Pin gate = (Pin)gates.get(k);
                    gate.nameText.visible = show;
                }
            }
        }
    } // end setAllPinNamesVisible()

    //
    // sets all part name texts to a single string
    public static void setAllPartNames(SymbolModel sym, String text) {
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                sgi.partNameText.setText(text);
            }
        }
    } // end setAllPartNames()

    // 
    // renumbers all schematic symbols in the form "R4", etc.
    public static void renumberAll(SymbolModel sym, String prefix, int number) {        
        sym.typeCode = prefix;
        ArrayList layers = sym.layers;
        
        layers.size();
        int objSize = countPins(sym);
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);

                // countPins counts graphics, not pins. With more than one graphic, each label
                // carries its graphic's prefix: prefix "U", graphic prefix "A" and number 4 give
                // "UA4". With a single graphic the result is "U4".
                if (objSize > 1) {
                    sgi.typeText.setText(prefix + sgi.prefix + Integer.toString(number));
                }
                else {
                    sgi.typeText.setText(prefix + Integer.toString(number));
                }
            }
        }
    } // end renumberAll()
    
    //
    // sets all type label strings to the prefix
    public static void setAllTypeTexts(SymbolModel sym, String type) {
        sym.typeCode = type;
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                sgi.typeText.setText(type);
            }
        }
    } // end setAllTypeTexts()
    
    //
    // selects (enables) a single graphic, deselects all others
    public static void selectOnlyGraphic(SymbolModel sym, SymbolGraphic sgi) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic t = (SymbolGraphic)graphics.get(j);
                
                // Graphics are matched with equals. If sgi is null or is not in the model, every
                // graphic ends up disabled.
                if (t.equals(sgi)) {
                    t.enabled = true;
                }
                else {
                    t.enabled = false;
                }
            }
        }
    } // end selectOnlyGraphic()

    //
    // returns true if a Pin with the number text exists, false if not
    public static boolean containsPinName(SymbolModel sym, String name) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList items = layer.parts;
            
            for (int j = 0; j < items.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)items.get(j);
                ArrayList gates = sgi.pins;
                
                for (int k = 0; k < gates.size(); k++) {
                    Pin gate = (Pin)gates.get(k);
                    
                    // The pin number text is compared here, not the name text. The comparison is
                    // case-sensitive, and a null name never matches.
                    if (gate.numberText.getText().equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    } // end containsPinName()

    //
    // returns true if the lists of pin names in the two models are the same, false if not
    public static boolean hasSamePinNames(SymbolModel sym1, SymbolModel sym2) {
        int i;
        int j;
        // Both lists come from collectPinNames, so they hold distinct numbers only, and how often
        // a number repeats is ignored: pins "1","1","2" match pins "1","2". Removing a matched
        // entry from b keeps it from matching twice. Removal only touches the fresh list, never
        // the model.
        ArrayList a = collectPinNames(sym1);
        ArrayList b = collectPinNames(sym2);
        
        int total = 0;
        
        if (a.size() == b.size()) {
            // remove each matched name from b, counting the matches
            for (i = 0; i < a.size(); i++) {
                
                for (j = 0; j < b.size(); j++) {
                    if (((String)a.get(i)).equals(b.get(j))) {
                        b.remove(j);
                        total++;
                        break;
                    }
                }
            }
            
            // this tests assumes a.length == b.length
            if (total==(a.size())) {
                return true;
            }
            else {
                return false;
            }
        }
        
        return false; // (a.length != b.length)
    } // end hasSamePinNames()

    //
    // hit tests the texts of all enabled graphics, collects the hits into the lists, returns the hit count
    public static int hitTestSymbol(Graphics2D g2, double x, double y, SymbolModel sym, ItemLists list) {
        ArrayList layers = sym.layers;
        int layer_size = layers.size();
        
        int total=0;
        
        for (int i = 0; i < layer_size; i++) {
            SymbolLayer layer = (SymbolLayer) layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                if (sgi.enabled) {
                    // Label offsets are relative to the graphic, so the test point is moved into
                    // the graphic's frame first. Disabled graphics are never tested.
                    double absX = x - sgi.posX;
                    double absY = y - sgi.posY;
                    
                    // hitTest the attribute field for this graphic
                    if (sgi.attributeText.visible) {
                        boolean hit = hitTestText(g2, absX, absY, sgi.attributeText, list, sgi);
                        
                        if (hit) {
                            SymbolItem item = new SymbolItem();
                            item.data = sym;
                            item.rules = sgi;
                            item.text = sgi.attributeText;
                            list.attributes.add(item);
                            total++;
                        }
                    }
                    
                    // hitTest the type label for this graphic
                    if (sgi.typeText.visible) {
                        boolean hit = hitTestText(g2, absX, absY, sgi.typeText, list, sgi);
                        
                        if (hit) {
                            SymbolItem item = new SymbolItem();
                            item.data = sym;
                            item.rules = sgi;
                            item.text = sgi.typeText;
                            list.refs.add(item);
                            total++;
                        }
                    }
                    
                    // hitTest the part name text for this graphic
                    if (sgi.partNameText.visible) {
                        boolean hit = hitTestText(g2, absX, absY, sgi.partNameText, list, sgi);
                        
                        if (hit) {
                            SymbolItem item = new SymbolItem();
                            item.data = sym;
                            item.rules = sgi;
                            item.text = sgi.partNameText;
                            list.partNames.add(item);
                            total++;
                        }
                    }
                    
                    // hit test the pin texts
                    total += hitTestPinTexts(g2, x, y, sym, list, 1); // test pin names
                    total += hitTestPinTexts(g2, x, y, sym, list, 0); // test pin numbers
                }
            }
        }
        
        return total;
    } // end hitTestSymbol()
    
    //
    // hitPinTexts (1,0) for (names,numbers)
    public static int hitTestPinTexts(Graphics2D g2, double testX, double testY, SymbolModel sym, ItemLists list, int mode) {
        ArrayList layers = sym.layers;
        int layer_size = layers.size();
        
        int total = 0;
        
        // Pin texts are tested only when sym.rotation is 0 or 4. For any other value, no pin name
        // or number is reported and the count is 0.
        if (((sym.rotation) != 0) && (sym.rotation != 4)) {
            return 0;
        }
        
        for (int i = 0; i < layer_size; i++) {
            SymbolLayer layer = (SymbolLayer) layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                if (sgi.enabled) {
                    // test against each pin text
                    ArrayList gates = sgi.pins;
                    
                    for (int k = 0; k < gates.size(); k++) {
                        Pin gate = (Pin)gates.get(k);
                        int visible = 0;
                        TextLabel em = new TextLabel(); // the current pin text to test [names,numbers]
                        
                        // mode=(1,0) for (names,number)
                        if (mode == 1 && (sym.showPinNames)) {
                            em = gate.nameText;
                            visible++;
                        }
                        else if (mode == 0 && (sym.showPinNumbers)) {
                            em = gate.numberText;
                            visible++;
                        }
                        
                        if (visible != 0) {
                            double absX = testX - gate.getPosX();
                            double absY = testY - gate.getPosY();
                            
                            int countPins = 0;
                            
                            String text = em.getText();
                            int fontSize = em.getSize();
                            
                            FontRenderContext frc = g2.getFontRenderContext();
                            Rectangle2D bounds = new Font("LucidaSans", Font.PLAIN, fontSize).getStringBounds(text, frc);

                            GeneralPath path = new GeneralPath();
                            
                            double width = bounds.getWidth();
                            double height = bounds.getHeight();
                            
                            //detect the offset of the rectangle WRT 0,0
                            double x = bounds.getX();
                            // getStringBounds puts y at the top of the text, negative above the
                            // baseline, so negating it gives the ascent. The box runs from the
                            // baseline up to the ascent and leaves out the descent. For bounds
                            // x=0, y=-9, width 30, the corners are (0,0), (0,9), (30,9) and
                            // (30,0).
                            double y = -bounds.getY(); // inverted y

                            PathShape polygon = new PathShape();
                            polygon.hitRadius = 1;
                            
                            polygon.addPoint(x, 0);
                            polygon.addPoint(x, y);
                            polygon.addPoint(x + width, y);
                            polygon.addPoint(x + width, 0);
                            
                            // A bold label's box is mirrored across x = 0 after it is rotated, and
                            // before the offset is added.
                            if (em.isBold()) {
                                CadUtils.rotateShape(polygon, 0d, 0d, em.getAngle());
                                CadUtils.mirrorShapeX(polygon, 0);
                            }
                            else {
                                CadUtils.rotateShape(polygon, 0d, 0d, em.getAngle());
                            }
                            
                            offsetPoints(polygon, em.offsetX, em.offsetY);
                            
                            path = polygon.path;
                            
                            // test with the y coordinate inverted
                            if (path.contains(absX, -absY)) {
                                // italic marks the label as hit. A miss clears it, so after a test
                                // only the labels under the point stay italic.
                                em.italic = true;
                                countPins++;
                            }
                            else {
                                em.italic = false;
                            }
                            
                            // Each pin adds at most one item, placed in the list that matches the
                            // mode.
                            if (countPins > 0) {
                                // we hit something, build a symbolItem
                                SymbolItem item = new SymbolItem();
                                
                                item.rules = sgi;
                                item.data = sym;
                                item.text = em;
                                item.pin = gate;
                                total++;
                                
                                // put a reference in the matching list
                                if (mode == 1) {
                                    list.pinNames.add(item);
                                }
                                else if (mode == 0) {
                                    list.pinNumbers.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return total;
    } // end hitTestPinTexts()
    
    //
    // hit tests a text of a graphic; marks the text as hit (italic) and returns true on a hit
    public static boolean hitTestText(Graphics2D g2, double x, double y, TextLabel em, ItemLists list, SymbolGraphic sgi) {
        String text = em.getText();
        int fontSize = em.getSize();
        
        Point2D size = new Point2D.Double();
        // The box size comes from the real string bounds of the label text in LucidaSans at the
        // label's size. An empty text gives a zero-width box that nothing can hit.
        FontRenderContext frc = g2.getFontRenderContext();
        Rectangle2D bounds = new Font("LucidaSans", Font.PLAIN, fontSize).getStringBounds(text, frc);
        GeneralPath path = new GeneralPath();
        int hits = 0;
        
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        
        //detect the offset of the rectangle WRT 0,0
        double px = bounds.getX();
        double py = -bounds.getY(); // inverted y

        PathShape polygon = new PathShape();
        polygon.hitRadius = 1;
        
        polygon.addPoint(px, 0);
        polygon.addPoint(px, py);
        polygon.addPoint(px + width, py);
        polygon.addPoint(px + width, 0);
        
        // rotate by the text angle, then move by the text offset
        CadUtils.rotateShapePoints(polygon, em.getAngle());
        CadUtils.translateShape(polygon, em.offsetX, em.offsetY);
        
        // rotate by the graphic angle, reversed if mirrored in one direction only
        if ((sgi.locked && !sgi.hidden) || (!sgi.locked && (sgi.hidden))) { // unlocked and hidden, or locked and not hidden
            CadUtils.rotateShapePoints(polygon, -sgi.getAngle());
        }
        else {
            CadUtils.rotateShapePoints(polygon, sgi.getAngle());
        }
        
        // then mirror by the graphic's flags
        CadUtils.flipShape(polygon, sgi.locked, sgi.hidden);
        
        path = CadUtils.buildShapePath(polygon);
        
        // test with the y coordinate inverted
        if (path.contains(x, -y)) {
            em.italic = true;
            hits++;
        }
        else {
            em.italic = false;
        }
        
        if (hits > 0) {
            return true;
        }
        else {
            return false;
        }
    } // end hitTestText()
    
    //
    // sets all attribute texts of all graphics to a text
    public static void setAllAttributeValues(SymbolModel sym, String text) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                sgi.attributeText.setText(text);
            }
        }
    } // end setAllAttributeValues

    //
    // set this symbol's part number label
    public static void setPartNumber(SymbolModel sym, String number) {
        // This writes the same partNameText as setAllPartNames, so whichever call runs last
        // decides the shown text.
        sym.partNumber = number;
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                sgi.partNameText.setText(number);
            }
        }
    } // end setPartNumber()

    //
    // find and return the SGI at: layer,prefix
    public static SymbolGraphic findGraphic(SymbolModel sym, String layername, String prefix) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            
            if (layer.name.equals(layername)) {
                ArrayList graphics = layer.parts;
                
                for (int j = 0; j < graphics.size(); j++) {
                    SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                    
                    // Only layers whose name equals layername exactly are searched. The first
                    // graphic there with a matching prefix wins, even if later layers share the
                    // name.
                    if (sgi.prefix.equals(prefix)) {
                        return (SymbolGraphic)graphics.get(j);
                    }
                }
            }
        }
        
        return null; // not found
    } // end findGraphic()

    //
    //returns the total number of gates in this symbol
    public static int countPins(SymbolModel sym) {
        ArrayList layers = sym.layers;
        int total = 0;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer) layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                // Each graphic adds one, so an empty model returns 0.
                total++;
            }
        }
        
        return total;
    } // end countPins()

    //
    // finds and returns a handle to a pin
    public static Pin findPinByName(SymbolModel sym, String number) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                ArrayList gates = sgi.pins;
                
                for (int k = 0; k < gates.size(); k++) {
                    Pin gate = (Pin) gates.get(k); // get the gate handle
                    
                    // if the pin number is the same, return the pin
                    if (gate.numberText.getText().equals(number)) {
                        return gate;
                    }
                }
            }
        }
        return null;
    } // end findPinByName()

    //
    // finds the given pin inside it's containing symbol, and calculates __absolute__ position
    public static Point2D getPinPosition(SymbolGraphic sgi, String pin) {
        ArrayList gates = sgi.pins;
        
        for (int i = 0; i < gates.size(); i++) {
            Pin gate = (Pin)gates.get(i);
            
            // if the pin number is the same, return its coordinates
            if (gate.numberText.getText().equals(pin)) {
                double x = gate.getPosX();
                double y = gate.getPosY();
                
                // locked negates x and hidden negates y, and both happen before rotation. A pin at
                // (2,3) on a locked graphic becomes (-2,3), is rotated about the origin by the
                // graphic angle, and is then moved by posX, posY.
                if (sgi.locked) {
                    x = -x;
                }
                
                if (sgi.hidden) {
                    y = -y;
                }
                
                // rotate around the origin, not the position
                Point2D point = CadUtils.polarPoint(x, y, sgi.getAngle());
                x = point.getX();
                y = point.getY();
                
                // translate x,y to graphic: ABSOLUTE position
                Point2D position = new Point2D.Double(x + sgi.posX, y + sgi.posY);
                return position;
            }
        }
        
        return null;
    } // end getPinPosition()
    
    //
    // finds the given pin inside it's containing symbol, and calculates __absolute__ position
    public static Point2D findPinPosition(SymbolModel sym, String pin) {
        ArrayList layers = sym.layers;
        
        for (int i = 0; i < layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                // The first graphic holding a pin with this number decides the result. It is null
                // if no graphic has one.
                Point2D point = getPinPosition(sgi, pin);
                
                if (point != null) {
                    return point;
                }
            }
        }
        
        return null;
    } // end findPinPosition

    //
    // marks all selected SymbolGraphics as having shadows (hasShadow=true); mode is not used
    public static void markSelectedShadows(SymbolModel sym, boolean mode) {
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                
                // Only enabled graphics are marked, and no flag is ever cleared here.
                if (sgi.enabled) {
                    sgi.hasShadow = true;
                }
            }
        }
    } // end markSelectedShadows()

    //
    // copies the pin properties of the first graphic in each layer to the other graphics of that layer
    public static void syncPinsFromFirst(SymbolModel sym) {
        ArrayList layers = sym.layers;
        int size = layers.size();
        
        // first copy each pin's number into its name
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            for (int j = 0; j < graphics.size(); j++) {
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                ArrayList gates = sgi.pins;
                
                for (int k = 0; k < gates.size(); k++) {
                    Pin gate = (Pin)gates.get(k);
                    // This first pass overwrites every pin name with that pin's number. The second
                    // pass copies name offsets and sizes but no name text.
                    gate.setName(gate.numberText.getText()); // sync pin number into name
                }
            }
        }
        
        // then copy the pins of the first gate to all gates
        for (int i = 0; i < size; i++) {
            SymbolLayer layer = (SymbolLayer)layers.get(i);
            ArrayList graphics = layer.parts;
            
            // sync's all inner gate-gates with the first gate
            for (int j = 0; j < graphics.size(); j++) {
                // When j is 0, the first graphic is copied onto itself. An empty layer never
                // reaches get(0).
                SymbolGraphic sgi0 = (SymbolGraphic)graphics.get(0);
                SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                ArrayList gates0 = sgi0.pins;
                ArrayList gates = sgi.pins;
                
                for (int k = 0; k < gates0.size(); k++) {
                    // Each graphic of a layer must hold at least as many pins as the layer's first
                    // graphic, or get(k) throws IndexOutOfBoundsException. The copy runs from the
                    // first graphic's pins (gates0) onto graphic j's pins (gates). Any pins beyond
                    // the first graphic's count are left untouched.
                    Pin gate0 = (Pin)gates.get(k);
                    Pin gate1 = (Pin)gates0.get(k);
                    
                    // (coordinates,length,spacing)
                    gate0.setLength(gate1.getLength());
                    // x,y
                    gate0.setPosition(gate1.getPosX(), gate1.getPosY());
                    gate0.setSpacing(gate1.getSpacing());
                    // number_dir
                    gate0.setDirection(gate1.getDirection());
                    
                    // (name,number)font's
                    gate0.nameText.setOffset(gate1.nameText.offsetX, gate1.nameText.offsetY);
                    gate0.nameText.setSize(gate1.nameText.getSize());
                    
                    gate0.numberText.setOffset(gate1.numberText.offsetX, gate1.numberText.offsetY);
                    gate0.numberText.setSize(gate1.numberText.getSize());
                }
            }
        }
    } // end syncPinsFromFirst()

    //
    // rotates a symbol about the origin
    public static void rotateBy90(SymbolGraphic sgi) {
        // Only one wrap is done, so an input in [0, 360) stays in that range: 270 becomes 360, and
        // then 0. rint rounds to the nearest whole degree, so 89.9999 turns into 180.
        double angle = sgi.getAngle() + 90;
        
        if (angle >= 360d) {
            angle = angle - 360d;
        }
        
        sgi.setAngle(Math.rint(angle));
    } // end rotateBy90()
    
    //
    // collects all pin "number" names as strings, makes a non-duplicated list (case-sensitive)
    public static ArrayList collectPinNames(SymbolModel sym) {
        ArrayList list = new ArrayList();
        
        if (sym != null) {
            ArrayList layers = sym.layers;
            
            for (int i = 0; i < layers.size(); i++) {
                SymbolLayer layer = (SymbolLayer)layers.get(i);
                ArrayList graphics = layer.parts;
                
                for (int j = 0; j < graphics.size(); j++) {
                    SymbolGraphic sgi = (SymbolGraphic)graphics.get(j);
                    ArrayList gates = sgi.pins;
                    
                    for (int k = 0; k < gates.size(); k++) {
                        Pin gate = (Pin)gates.get(k);
                        
                        String gateName = gate.numberText.getText();
                        
                        // include once in the list
                        if (!list.contains(gateName)) {
                            list.add(gateName);
                        }
                    }
                }
            }
        }
        
        return list;
    } // end collectPinNames()
}
