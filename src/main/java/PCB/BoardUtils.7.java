package PCB;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import common.CadUtils;
import common.ColorRow;
import common.Drawing;
import common.ElementLists;
import common.TextLabel;
import dalvofen.FootprintData;
import dalvofen.LineStyle;
import dalvofen.Pad;
import dalvofen.PadArray;
import cytavel.LibraryRef;

/**
 *  Drawing or editing functions specific for PCB footprints
 */


public class BoardUtils
{
    LibraryRef symbolEditor = new LibraryRef();
  
    private Map cache = Collections.synchronizedMap(new HashMap());
    
    /**
     *  Draw all the vector items on a footprint
     * 
     *
     */
    public static void drawFootprint(Graphics2D g2d, FootprintData footprint, ColorRow colorRow, double ratio, boolean previewMode)
    {
        
        double offsetX = footprint.offsetX;
        double offsetY = - footprint.offsetY;
        
        // Translate and rotate are undone in reverse order at the end to restore g2d. If a draw
        // call throws, the transform is left changed. Y is negated to match the flipped y axis
        // used by the pad shapes.
        g2d.translate(offsetX, offsetY);
        g2d.rotate(-Math.toRadians(footprint.rotation));
        
        int colorIndex = colorRow.index;
        
        // Draw the pad arrays
        ArrayList padArrays = footprint.padArrays;
        int padArrayCount = padArrays.size();
        // Pad arrays are drawn whatever layer colorRow stands for, and null entries are skipped.
        // Only the layer keyed by colorRow.index has its vector items drawn.
        for(int i=0; i<padArrayCount; i++)
        {
            PadArray pinGroup = (PadArray) padArrays.get(i);
            if(pinGroup != null)
            {
                drawPinGroup(g2d, pinGroup, colorRow, previewMode);
            }
        }
        // Draw the vector items of the selected layer
        Map layers = footprint.layers;
        if(layers.containsKey(colorIndex))
        {
            ElementLists elists = (ElementLists)layers.get(colorIndex);
            
            CadUtils.drawShapes(g2d, colorRow, elists.pins, ratio);
            CadUtils.drawArcs(g2d, colorRow, elists.texts, ratio);
            CadUtils.drawCircles(g2d, colorRow, elists.tracks);
            CadUtils.drawTexts(g2d, colorRow, elists.vias, ratio);
        }
        g2d.rotate(Math.toRadians(footprint.rotation));
        g2d.translate(-offsetX, -offsetY);
    }
    
    /**
     *  Move array by moving the first element in the array, if that element is selected
     */
    public static void refreshFirstElement(PadArray padArray, double x, double y)
    {
        ArrayList pins = padArray.pads;
        int pinCount = pins.size();
        if((pinCount > 0))
        {
            Pad pin = (Pad) pins.get(0);
            // The whole array moves only when its first pad is selected. Selecting any other pad
            // has no effect here.
            if(pin.selected)
            {
                moveElement(padArray, x, y);
            }
        }
    }

    /**
     *  Flip a footprint to its original non mirrored state
     */
    public static boolean unmirrorFootprint(FootprintData footprint, ArrayList menus)
    {
        int result = 0;
        
        // Flip these layers up front and then reassign them flipped
        ElementLists copyL1 = null;
        ElementLists copyL2 = null;
        
        Map layers = footprint.layers;
        ArrayList padArrays = footprint.padArrays;

        // Acts only on a footprint in mirrorState 1 and sets it to 0, so a second call does
        // nothing and returns false.
        if(footprint.mirrorState == 1)
        {
            // Any exception leaves result at 0, so false is returned. Changes made before the
            // throw stay in place.
            try
            {
                // Both layers are lifted out before either is put back. If 9 were put back before
                // 9 was removed, the moved copy would be removed too. The deep copies keep the new
                // entries from sharing objects with the ones taken out, so the contents of layer 6
                // end up under key 9 and the contents of 9 under 6.
                if(layers.containsKey(6))
                {
                    copyL1 = (ElementLists)deepCopy(layers.get(Integer.valueOf(6)));
                    layers.remove(Integer.valueOf(6));
                }   
                if(layers.containsKey(9))
                {
                    copyL2 = (ElementLists)deepCopy(layers.get(Integer.valueOf(9)));
                    layers.remove(Integer.valueOf(9));
                }   
                
                if(copyL1 != null)
                {
                    CadUtils.transformLayer(copyL1);
                    layers.put(9, copyL1);
                }
                if(copyL2 != null)
                {
                    CadUtils.transformLayer(copyL2);
                    layers.put(6, copyL2);
                }
                
                LineStyle padL1 = null;
                LineStyle padL2 = null;
                
                int pinGroupCount = padArrays.size();
                for(int i=0; i<pinGroupCount; i++)
                {
                    PadArray pga = (PadArray) padArrays.get(i);
                    
                    if(pga.pads.size() > 0)
                    {
                        padL1 = null;
                        padL2 = null;
                        Pad pin = (Pad) pga.pads.get(0);
                        double x = pin.getPositionX();
                        // Only the first pad is mirrored here. replicateGroup then rebuilds the
                        // other pads of the array from it, so any change made directly to the
                        // other pads is overwritten.
                        pin.setPosition(-x, pin.getPositionY());
                        
                        // Mirroring an angle maps a to 180 - a. For example 30 gives 150, and 270
                        // gives -90. Only one wrap is applied: 600 gives -420, which is lifted to
                        // -60. Angles of 900 or more stay below -360.
                        double offset = 180.0 - pga.offset;
                        if(offset < -360.0){offset += 360.0;}
                        
                        Map elmap1 = pin.properties;
                        if(elmap1.containsKey(19))
                        {
                            padL1 = (LineStyle)deepCopy(elmap1.get(Integer.valueOf(19)));
                            elmap1.remove(Integer.valueOf(19));
                        }   
                        if(elmap1.containsKey(24))
                        {
                            padL2 = (LineStyle)deepCopy(elmap1.get(Integer.valueOf(24)));
                            elmap1.remove(Integer.valueOf(24));
                        }   
                        double ang = pin.angle;
                        ang = 180.0 - ang;
                        pin.angle = ang;
                        if(pin.angle < -360.0){pin.angle += 360.0;}
                        if(padL1 != null)
                        {
                            double rot = padL1.rotation;
                            rot = 180.0 - rot;
                            padL1.rotation = rot;
                            if(padL1.rotation < -360.0){padL1.rotation += 360.0;}
                            // The pad data under keys 19 and 24 swap places, so the side layers
                            // trade as the copper layers 6 and 9 did above.
                            elmap1.put(24, padL1);
                        }
                        if(padL2 != null)
                        {
                            double rot = padL2.rotation;
                            rot = 180.0 - rot;
                            padL2.rotation = rot;
                            if(padL2.rotation < -360.0){padL2.rotation += 360.0;}
                            elmap1.put(19, padL2);
                        }
                        
                        // Layers whose menu name contains "Inner" keep their key and only have
                        // their rotation mirrored, since they do not change side.
                        for(int j=0; j<menus.size(); j++)
                        {
                            ColorRow cr = (ColorRow)menus.get(j);
                            if(cr.name.contains("Inner"))
                            {
                                int key = cr.index;
                                if(elmap1.containsKey(key))
                                {
                                    LineStyle ld = (LineStyle)deepCopy(elmap1.get(Integer.valueOf(key)));
                                    double rot = ld.rotation;
                                    rot = 180.0 - rot;
                                    ld.rotation = rot;
                                    if(ld.rotation < -360.0){ld.rotation += 360.0;}
                                    elmap1.remove(Integer.valueOf(key));
                                    elmap1.put(key, ld);
                                }
                            }
                        }
                        pga.offset = offset;
                        
                        // Redo all the pads in this array to reflect the last edit
                        replicateGroup(pga);
                    }
                }    
                footprint.mirrorState = 0;
                
                // The first entry in the vias list of layer 4 is cast to TextLabel, and its bold
                // flag marks the mirror state: bold when mirrored, plain when not.
                ElementLists elists = (ElementLists)footprint.layers.get(4);
                if(elists != null)
                {
                    int tcount = elists.vias.size();
                    if(tcount > 0)
                    {
                        TextLabel textBox = (TextLabel)elists.vias.get(0);
                        textBox.setBold(false);
                    }
                }
                result += 1;
            }
            catch(Exception e)
            {
            }
        }        
        // Return result
        if(result > 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     *  Mirror a footprint top to bottom
     */
    public static boolean mirrorFootprint(FootprintData footprint, ArrayList menus)
    {
        int result = 0;
        
        // Flip these layers up front and then reassign them flipped
        ElementLists copyL1 = null;
        ElementLists copyL2 = null;
        
        Map layers = footprint.layers;
        ArrayList padArrays = footprint.padArrays;

        // Acts only when mirrorState is 0 and sets it to 1. The pad steps below match
        // unmirrorFootprint, because 180 - a applied twice gives back a.
        if(footprint.mirrorState == 0)
        {
            try
            {
                // Same layer swap as in unmirrorFootprint: both keys are removed before either
                // copy is put back.
                if(layers.containsKey(6))
                {
                    copyL1 = (ElementLists)deepCopy(layers.get(Integer.valueOf(6)));
                    layers.remove(Integer.valueOf(6));
                }   
                if(layers.containsKey(9))
                {
                    copyL2 = (ElementLists)deepCopy(layers.get(Integer.valueOf(9)));
                    layers.remove(Integer.valueOf(9));
                }   
                
                if(copyL1 != null)
                {
                    recalculateLayer(copyL1);
                    layers.put(9, copyL1);
                }
                if(copyL2 != null)
                {
                    recalculateLayer(copyL2);
                    layers.put(6, copyL2);
                }
                
                LineStyle padL1 = null;
                LineStyle padL2 = null;
                
                int pinGroupCount = padArrays.size();
                for(int i=0; i<pinGroupCount; i++)
                {
                    PadArray pga = (PadArray) padArrays.get(i);
                    
                    if(pga.pads.size() > 0)
                    {
                        padL1 = null;
                        padL2 = null;
                        Pad pin = (Pad) pga.pads.get(0);
                        double x = pin.getPositionX();
                        pin.setPosition(-x, pin.getPositionY());
                        
                        double offset = 180.0 - pga.offset;
                        if(offset < -360.0){offset += 360.0;}
                        
                        Map elmap1 = pin.properties;
                        if(elmap1.containsKey(19))
                        {
                            padL1 = (LineStyle)deepCopy(elmap1.get(Integer.valueOf(19)));
                            elmap1.remove(Integer.valueOf(19));
                        }   
                        if(elmap1.containsKey(24))
                        {
                            padL2 = (LineStyle)deepCopy(elmap1.get(Integer.valueOf(24)));
                            elmap1.remove(Integer.valueOf(24));
                        }   
                        double ang = pin.angle;
                        ang = 180.0 - ang;
                        pin.angle = ang;
                        if(pin.angle < -360.0){pin.angle += 360.0;}
                        
                        if(padL1 != null)
                        {
                            double rot = padL1.rotation;
                            rot = 180.0 - rot;
                            padL1.rotation = rot;
                            if(padL1.rotation < -360.0){padL1.rotation += 360.0;}
                            elmap1.put(24, padL1);
                        }
                        if(padL2 != null)
                        {
                            double rot = padL2.rotation;
                            rot = 180.0 - rot;
                            padL2.rotation = rot;
                            if(padL2.rotation < -360.0){padL2.rotation += 360.0;}
                            elmap1.put(19, padL2);
                        }
                        
                        for(int j=0; j<menus.size(); j++)
                        {
                            ColorRow cr = (ColorRow)menus.get(j);
                            if(cr.name.contains("Inner"))
                            {
                                int key = cr.index;
                                if(elmap1.containsKey(key))
                                {
                                    LineStyle ld = (LineStyle)deepCopy(elmap1.get(Integer.valueOf(key)));
                                    double rot = ld.rotation;
                                    rot = 180.0 - rot;
                                    ld.rotation = rot;
                                    if(ld.rotation < -360.0){ld.rotation += 360.0;}
                                    elmap1.remove(Integer.valueOf(key));
                                    elmap1.put(key, ld);
                                }
                            }
                        }
                        pga.offset = offset;
                        
                        // Redo all the pads in this array to reflect the last edit
                        replicateGroup(pga);
                    }
                }    
                footprint.mirrorState = 1;
                
                ElementLists elists = (ElementLists)footprint.layers.get(4);
                if(elists != null)
                {
                    int tcount = elists.vias.size();
                    if(tcount > 0)
                    {
                        TextLabel textBox = (TextLabel)elists.vias.get(0);
                        textBox.setBold(true);
                    }
                }
                result += 1;
            }
            catch(Exception e)
            {
            }
        }        
        // Return result
        if(result > 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     *  Get the list of pads IDs currently on the footprint
     */
    public static ArrayList listElementNames(FootprintData footprint)
    {
        ArrayList pinIDs = new ArrayList();
        if(footprint != null)
        {
            try
            {
                ArrayList pins = new ArrayList();
                ArrayList padArrays = footprint.padArrays;
                int padArrayCount = padArrays.size();
                for(int i=0; i<padArrayCount; i++)
                { 
                    PadArray pga = (PadArray)padArrays.get(i);
                    ArrayList pads = pga.pads;
                    int padCount = pads.size();
                    for(int j=0; j<padCount; j++)
                    {
                        Pad pin = (Pad)pads.get(j);
                        String pinid = pin.getFullName();
                        // Duplicate full names are kept once, in the order first seen. If an
                        // exception is thrown, the names gathered so far are still returned.
                        if(!pinIDs.contains(pinid))
                        {
                            pinIDs.add(pinid);
                        }
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
        return pinIDs;
    }
    
    /**
     *  Return the bounds for a particular layer
     * 
     */
    public static Drawing getBounds(Graphics2D g2d, FootprintData footprint, int layer)
    {   
        double minX = 1.0e9;
        double minY = 1.0e9;
        double maxX = -1.0e9;
        double maxY = -1.0e9;

        Rectangle2D rect = new Rectangle2D.Double();
                
        Map layers = footprint.layers;
        if(layers.containsKey(layer))
        {     
            ElementLists elists = (ElementLists)layers.get(Integer.valueOf(layer));
            Drawing db = CadUtils.boundsOfShapes(elists.pins);
            if(db != null)
            {
                // The first list found replaces a sentinel only when it beats it. Later lists only
                // widen the box. With no items at all the result stays at ±1e9 plus the offset.
                if(db.maxX > -1.0e9){maxX = db.maxX;}
                if(db.maxY > -1.0e9){maxY = db.maxY;}
                if(db.minX < 1.0e9){minX = db.minX;}
                if(db.minY < 1.0e9){minY = db.minY;}
            }
            
            db = CadUtils.boundsOfCircles(elists.tracks);
            if(db != null)
            {
                if(db.maxX > maxX){maxX = db.maxX;}
                if(db.maxY > maxY){maxY = db.maxY;}
                if(db.minX < minX){minX = db.minX;}
                if(db.minY < minY){minY = db.minY;}
            }
            
            db = CadUtils.boundsOfArcs(elists.texts);
            if(db != null)
            {
                if(db.maxX > maxX){maxX = db.maxX;}
                if(db.maxY > maxY){maxY = db.maxY;}
                if(db.minX < minX){minX = db.minX;}
                if(db.minY < minY){minY = db.minY;}
            }
            
            db = CadUtils.boundsOfTexts(g2d, elists.vias);
            if(db != null)
            {
                if(db.maxX > maxX){maxX = db.maxX;}
                if(db.maxY > maxY){maxY = db.maxY;}
                if(db.minX < minX){minX = db.minX;}
                if(db.minY < minY){minY = db.minY;}
            }
            Drawing bounds = new Drawing();
            // The offset is added to both axes as stored, not negated as in drawFootprint.
            bounds.setBounds(maxX + footprint.offsetX, minX + footprint.offsetX, maxY + footprint.offsetY, minY + footprint.offsetY);
            return bounds;
        }
		// Null means the footprint has no entry for this layer.
		return null;
    }
    
    /**
     *  Return all the selectable elements on the footprint
     * 
     *   The list holds the pads themselves, not copies.
     */
    public static ArrayList getAllElements(FootprintData footprint)
    {
        // Returns null for a null footprint or on an exception, and an empty list when the
        // footprint has no pads.
        if(footprint != null)
        {
            try
            {
                ArrayList pins = new ArrayList();
                ArrayList padArrays = footprint.padArrays;
                int padArrayCount = padArrays.size();
                for(int i=0; i<padArrayCount; i++)
                { 
                    PadArray pga = (PadArray)padArrays.get(i);
                    ArrayList pads = pga.pads;
                    int padCount = pads.size();
                    for(int j=0; j<padCount; j++)
                    {
                        Pad pin = (Pad)pads.get(j);
                        pins.add(pin);
                    }
                }
                return pins;
            }
            catch(Exception e)
            {
            }
        }
        return null;
    }
    
    /**
     *  Return TRUE if the pad uses only one of the layers 19 and 24
     * 
     *   Only the first element is inspected
     */
    public static boolean hasSideLayer(FootprintData footprint)
    {
        ArrayList padArrays = footprint.padArrays;
        if(padArrays.size() > 0)
        {   
            PadArray pga = (PadArray) padArrays.get(0);
            if(pga.pads.size() > 0)
            {
                Pad pin = (Pad) pga.pads.get(0);
                Map elmap1 = pin.properties;
                // True only when exactly one of keys 19 and 24 is present. Both, neither, or no
                // pad at all give false.
                if(elmap1.containsKey(24) && 
                    elmap1.containsKey(19))
                {
                    return false;
                }
                else if(elmap1.containsKey(24) || elmap1.containsKey(19))
                {
                    return true;
                } 
            }
        }
        return false;
    }    


    /**
     *  Clear all flags in footprint object
     * 
     */
    public static void clearSelectionFlags(FootprintData footprint)
    {
        // Also clears the modified flag, so calling this marks the footprint as unchanged.
        footprint.modified = false;
        // Reset the flags on general elements
        Map layers = footprint.layers;
        Iterator keys = layers.keySet().iterator();
        while(keys.hasNext())
        {
            Integer lkey = (Integer)keys.next();
            ElementLists elkey = (ElementLists)layers.get(lkey.intValue());
            CadUtils.setLayerItemsSelected(elkey, false);
        }
        
        ArrayList cpads = footprint.padArrays;
        int cplen = cpads.size();
        for(int i=0; i<cplen; i++)
        {
            PadArray pga = (PadArray)cpads.get(i);
            ArrayList pins = pga.pads;
            int pcount = pins.size();
            for(int j=0; j<pcount; j++)
            {
                Pad pad = (Pad)pins.get(j);
                pad.selected = false;
            }
        }    
    }
    
    /**
     *  Copy element o1 to element o2 (pitch & offset)
     * 
     */
    public static void copyElement(Object o1, Object o2)
    {
        if(o1 instanceof PadArray && o2 instanceof PadArray)
        {
            PadArray cga2 = (PadArray)o2;
            PadArray cga1 = (PadArray)o1;
            
            if(cga1.pads.size() > 0 && cga2.pads.size() > 0)
            {
                Pad from = (Pad)cga1.pads.get(0);
                Pad pin = (Pad)cga2.pads.get(0);
                
                // Nothing is copied unless both arguments are PadArrays holding at least one pad.
                cga2.pitch = cga1.pitch;
                cga2.rows = cga1.rows;
                cga2.offset = cga1.offset;
                cga2.columns = cga1.columns;
                
                // Delete all but first child in array
                int i = 1;
                // i never advances, so index 1 is removed again and again until only the first pad
                // is left.
                while(i < cga2.pads.size())
                {
                    cga2.pads.remove(i);
                }
                
                pin.width = from.width;
                pin.height = from.height;
                pin.angle = from.angle;
                pin.outline = from.outline;
                pin.shape = from.shape;    
                pin.layer = from.layer;  
                pin.selected = false;
                pin.setPosition(from.getPositionX(), from.getPositionY());
                pin.setName(from.getFullName());

                // Copy the per-layer pad data
                pin.properties.clear();
                Map fll = from.properties;
                Iterator keys = fll.keySet().iterator();
                while(keys.hasNext())
                {
                    int lkey = (Integer)keys.next();
                    // The values are the same LineStyle objects as in the source pad, not copies,
                    // so later edits to one pad's layer data show on both.
                    pin.properties.put(Integer.valueOf(lkey), fll.get(lkey));
                }
                
                buildPadShape(from, 0.0);
                
                // Redo all the pads in this array to reflect the last edit
                replicateGroup(cga2);
            }
        }
    }
    
    /**
     *  Get the highest numeric pin in the pad array
     * 
     */
    public static int getMaxNumericId(PadArray pads)
    {
        ArrayList pins = pads.pads;
        int maxid = -1;
        try
        {
            for(int i=0; i<pins.size(); i++)
            {
                Pad pin = (Pad)pins.get(i);
                String name = pin.name;
                int aint;
                // Any name that does not parse makes the whole result -1, even after a numeric
                // maximum was found. For names "1", "5", "3" the result is 5; for "1", "A" it is
                // -1. An empty array also gives -1.
                if((aint = Integer.parseInt(name)) > maxid)
                {
                    maxid = aint;
                }
            }
        }
        catch(Exception e)
        {
            maxid = -1;
        }
        return maxid;
    }
    
    /**
     *  From the elements array get the highest numeric ID from any pad with the
     *  same prefix
     * 
     */
    public static int getMaxIdByName(FootprintData footprint, String name)
    {
        try
        {
            int highest = -1;
            for(int i=0; i<footprint.padArrays.size(); i++)
            {
                PadArray pga = (PadArray) footprint.padArrays.get(i);
                ArrayList pins = pga.pads;
                // An array with no pads throws here, and the catch turns the whole search into -1.
                // The prefix must match exactly, including case.
                Pad pin = (Pad) pins.get(0);
                String gname = pin.prefix;
                if(gname.equals(name))
                {
                    int maxid = getMaxNumericId(pga);
                    if(maxid > highest)
                    {
                        highest = maxid;
                    }
                }
            }
            return highest;
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /**
     *  Set all LineStyle data objects from a pin to circular
     * 
     *  Creates the pad shapes
     */
    public static void setCircularPads(Pad pad, double offset)
    {
        Map elmap1 = pad.properties;
        double px = pad.getPositionX();
        double py = pad.getPositionY();
        
        Iterator keys = elmap1.keySet().iterator();
        while(keys.hasNext())
        {
            Integer lkey = (Integer)keys.next();
            LineStyle ld = (LineStyle)elmap1.get(lkey);
            // Every layer entry becomes a circle of diameter 1520, built at the pad position with
            // no extra rotation.
            ld.lineWidth = 1520.0;
            ld.type = 0;
            buildPadPath(ld, px, py, 0.0);
        }
    }
    
    /**
     *  Set all LineStyle data objects from a pin to rectangular
     * 
     *  Creates the pad shapes
     */
    public static void setRectangularPads(Pad pad, double width, double height)
    {
        Map elmap1 = pad.properties;
        double px = pad.getPositionX();
        double py = pad.getPositionY();
        
        Iterator keys = elmap1.keySet().iterator();
        while(keys.hasNext())
        {
            Integer lkey = (Integer)keys.next();
            LineStyle ld = (LineStyle)elmap1.get(lkey);
            // buildPadPath uses drill as the rectangle width and gap as its height, so each layer
            // becomes 1520 by 3040 before rotation.
            ld.drill = 1520.0;
            ld.gap = 3040.0;
            ld.type = 1;
            buildPadPath(ld, px, py, 0.0);
        }
    }
    
    /**
     *  Move a pad array by repositioning its first pad and rebuilding the rest
     * 
     */
    public static void moveElement(PadArray pga, double x, double y)
    {
        ArrayList pins = pga.pads;
        int pcount = pins.size();
        // An empty array is left as is. Otherwise the other pads follow the first one through
        // replicateGroup.
        if(pcount > 0)
        {
            Pad pad = (Pad)pins.get(0);
            // Change position and replicate array
            pad.setPosition(x, y);
            replicateGroup(pga);
        }
    }
    
    /**
     *  Create the vector shape for a footprint pad
     */
    public static void buildPadShape(Pad pin, double dangle)
    {
        GeneralPath circle = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        
        double x = pin.getPositionX();
        double y = pin.getPositionY();
        double width = pin.width;
        double height = pin.height;
        double drill = pin.depth;
        
        int shape = pin.shape;
        // Only one turn is taken off, and only above 360. Exactly 360 and negative angles are
        // passed on unchanged.
        double angle = pin.angle + dangle;
        if(angle > 360.0)
        {
            angle -= 360.0;
        }
        double ang2 = 2.0;
        switch(shape)
        {
            case 0: // Circle
                // Y is negated to go from y-up board coordinates to the y-down coordinates of
                // Java2D. For x = y = 0 and width 1520 the circle's box starts at (-760, -760),
                // 1520 across.
                Ellipse2D ell2 = new Ellipse2D.Double((x - width / ang2), -(y + width / ang2), width, width);
                circle.append(ell2, true);
                break;
                
            case 1: // Rectangle
                // The rectangle takes the pad's depth as its width and height as its height. The
                // path from rectangleToPath replaces the empty one, winding rule included.
                Rectangle2D.Double springStrip = new Rectangle2D.Double((x - drill / ang2), -(y + height / ang2), drill, height);
                // Rotate this path around the pad centre
                circle = CadUtils.rectangleToPath(springStrip, x, y, angle);
                break;
                
            // The straight sides run between the four rotated corners. The half circles have
            // radius drill / 2 and are centred on the top and bottom edges at x.
            case 4: // Two half circles joined by straight sides
                GeneralPath strip = new GeneralPath();
                
                double x1 = (x - drill / ang2);
                double y1 = (y + height / ang2);
                double x2 = (x1 + drill);
                double y2 = y1;
                double x3 = x2;
                double y3 = (y2 - height);
                double x4 = x1;
                double y4 = y3;
                
                Point2D pt1 = CadUtils.rotatePoint(x1, y1, x, y, angle);
                Point2D pt2 = CadUtils.rotatePoint(x2, y2, x, y, angle);
                Point2D pt3 = CadUtils.rotatePoint(x3, y3, x, y, angle);
                Point2D pt4 = CadUtils.rotatePoint(x4, y4, x, y, angle);

                Arc2D.Double arc1 = new Arc2D.Double();
                arc1.setArcByCenter(x, -(y + height / ang2), drill / ang2, 0.0, 180.0, Arc2D.OPEN);
                strip.append(CadUtils.transformArc(arc1, x, y, angle), true);
                strip.moveTo(pt1.getX(), -pt1.getY());
                strip.lineTo(pt4.getX(), -pt4.getY());
                
                Arc2D.Double arc2 = new Arc2D.Double();
                arc2.setArcByCenter(x, -(y - height + height / ang2), drill / ang2, 180.0, 180.0, Arc2D.OPEN);
                strip.append(CadUtils.transformArc(arc2, x, y, angle), true);
                
                GeneralPath path2 = new GeneralPath();
                path2.moveTo(pt3.getX(), -pt3.getY());
                path2.lineTo(pt2.getX(), -pt2.getY());
                strip.append(path2, true);
                
                circle.append(strip, true);
                break;
                
            // Any other shape code leaves an empty path as the outline.
            default:
        }
        pin.outline = circle;
    }
    
    /**
     *  Create the vector shape for one layer of a footprint pad
     */
    public static void buildPadPath(LineStyle ld, double x, double y, double dangle)
    {
        GeneralPath circle = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        
        // A null entry builds nothing and stores no path.
        if(ld != null)
        {
            // lineWidth is the circle diameter, while drill and gap give the width and height for
            // the rectangle and the rounded strip.
            double width = ld.lineWidth;
            double height = ld.gap;
            double drill = ld.drill;
        
            int shape = ld.type;
            double angle = ld.rotation + dangle;
            if(angle > 360.0)
            {
                angle -= 360.0;
            }
            double ang2 = 2.0;
            switch(shape)
            {
                case 0: // Circle
                    Ellipse2D ell2 = new Ellipse2D.Double((x - width / ang2), -(y + width / ang2), width, width);
                    circle.append(ell2, true);
                    break;
                    
                case 1: // Rectangle
                    Rectangle2D.Double springStrip = new Rectangle2D.Double((x - drill / ang2), -(y + height / ang2), drill, height);
                    // Rotate this path around the pad centre
                    circle = CadUtils.rectangleToPath(springStrip, x, y, angle);
                    break;
                    
                case 4: // Two half circles joined by straight sides
                    GeneralPath strip = new GeneralPath();
                    
                    double x1 = (x - drill / ang2);
                    double y1 = (y + height / ang2);
                    double x2 = (x1 + drill);
                    double y2 = y1;
                    double x3 = x2;
                    double y3 = (y2 - height);
                    double x4 = x1;
                    double y4 = y3;
                    
                    Point2D pt1 = CadUtils.rotatePoint(x1, y1, x, y, angle);
                    Point2D pt2 = CadUtils.rotatePoint(x2, y2, x, y, angle);
                    Point2D pt3 = CadUtils.rotatePoint(x3, y3, x, y, angle);
                    Point2D pt4 = CadUtils.rotatePoint(x4, y4, x, y, angle);

                    Arc2D.Double arc1 = new Arc2D.Double();
                    arc1.setArcByCenter(x, -(y + height / ang2), drill / ang2, 0.0, 180.0, Arc2D.OPEN);
                    strip.append(CadUtils.transformArc(arc1, x, y, angle), true);
                    strip.moveTo(pt1.getX(), -pt1.getY());
                    strip.lineTo(pt4.getX(), -pt4.getY());
                    
                    Arc2D.Double arc2 = new Arc2D.Double();
                    arc2.setArcByCenter(x, -(y - height + height / ang2), drill / ang2, 180.0, 180.0, Arc2D.OPEN);
                    strip.append(CadUtils.transformArc(arc2, x, y, angle), true);
                    
                    GeneralPath path2 = new GeneralPath();
                    path2.moveTo(pt3.getX(), -pt3.getY());
                    path2.lineTo(pt2.getX(), -pt2.getY());
                    strip.append(path2, true);
                    
                    circle.append(strip, true);
                    break;
                    
                default:
            }
            ld.setPath(circle);
        } 
    }
}
