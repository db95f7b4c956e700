package PCB;
import common.CadUtils;
import common.Drawing;
import common.PathShape;
import dalvofen.FootprintData;
import dalvofen.LineStyle;
import dalvofen.Pad;
import dalvofen.PadArray;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import welriren.WelriRenDialog;
import welriren.PartEntry;
import cytavel.BuildSettings;
import cytavel.SymbolPin;

// Pin and pad position lookups, net and trace-route simplification,
// and layer-number and swatch helpers.
public class BoardUtils {
    SymbolPin symbolEditor = new SymbolPin();
    SymbolPin end = new SymbolPin();
    private Map cache = Collections.synchronizedMap(new HashMap());
    
    public BoardUtils(Map m, SymbolPin s, SymbolPin e) {
        symbolEditor = s;
        end = e;
        cache = m;
    }
    
    public BoardUtils() {    
    }
    
    /**
     * Returns null if either pin cannot be located. cache must map part names to PartEntry, as
     * findPinPosition expects. Both y values are negated.
     */
    public final Line2D toLine() {
       Point2D p1 = findPinPosition(cache, symbolEditor.library, symbolEditor.index);
       Point2D p2 = findPinPosition(cache, end.library, end.index);
       if ((p1 != null) && (p2 != null)) {
            Line2D.Double l = new Line2D.Double(p1.getX(), -p1.getY(), p2.getX(), -p2.getY());
            return l;
       } else {
            return null;
       }
    } 

    /**
     * Assigns references, so dst then shares src's refs and tracks lists and changes through
     * either are seen by both. Any exception, such as from a null argument, returns with only the
     * fields assigned so far.
     */
    public static void copyNetFields(BoardLayer src, BoardLayer dst) {
        try {
            dst.netName = src.netName;
            dst.netId = src.netId;
            dst.refs = src.refs;
            dst.tracks = src.tracks;
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Shows the message, then asks. On yes, a part editor opens with an empty list and default
     * build settings.
     */
    public static void showMissingLibraryError(String eventKeys) {
        JOptionPane.showMessageDialog(null, "Error ! Standard library package "
                            + eventKeys + " not find\nTo download, go to http://www.pcbsuite.example/download.html"
                            + "\n(Don't unzip the file after download)" );
                                    int n = JOptionPane.showConfirmDialog(null,
                                                    "Do you want to include the standard library package?");
            if (n == JOptionPane.YES_OPTION) {
                ArrayList list = new ArrayList();     
                WelriRenDialog d = new WelriRenDialog(new JFrame(), true, list, new BuildSettings(), 0);
                d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                d.setSize(1050,700);
                d.setVisible(true);
            } 
    }
    
    /**
     * Classifies the route's first label. The upward walk from its parent finds the nearest pin or
     * junction, and the downward walk along first children finds the nearest pin or junction
     * below. Empty pins at both ends mean the stub between them is cut away; otherwise the branch
     * goes to reconnectBranch. labels is cleared in every case, including when it is empty.
     */
    public static void simplifyRoute(TraceRoute r, Map m) {
       ArrayList pinList = r.labels;
       PcbNode n = null;
       PcbNode t = null;
       String sn = "";
       String snt = "";
       if (pinList.size() > 0) {
            PcbNode n1 = (PcbNode)pinList.get(0);
            BoardLayer tp = findNetOwner(m, n1);
            if (n1 != null) {
                   n = n1.getParent();
                   t = n1;
                   while (n != null) {
                      // state 0 marks a pin node. A root pin with exactly one child is an
                      // EmptyPin. With more children, or with a parent, it is a RoutedPin.
                      if (n.state == 0) { 
                          if (n.getParent() == null) { 
                              if (n.getChildCount() == 1) {
                                  sn = "EmptyPin"; 
                                  break; 
                              } else if (n.getChildCount() > 0) {
                                  sn = "RoutedPin"; 
                                  break; 
                              }
                          } else {
                                  sn = "RoutedPin"; 
                                  break;                          
                          }
                      } else {
                          // Non-pin nodes with fewer than two children are passed through; two or
                          // more children make a junction.
                          if (n.getChildCount() < 2) {
                                 n = n.getParent(); 
                          } else { 
                                  sn = "Junction"; 
                                  break; 
                          }
                      }
                   }
                  while (t != null) {
                      if (t.state == 0 && t.getChildCount() == 0) { 
                              snt = "EmptyPin"; 
                              break; 
                      } else if (t.state == 0 && t.getChildCount() > 0) { 
                              snt = "RoutedPin"; 
                              break;
                      } else if (t.state != 0 && t.getChildCount() >= 2) {
                              snt = "Junction"; 
                              break; 
                      } else if (t.getChildCount() > 0) {
                             // Only the first child is followed. A dead end with no pin or
                             // junction leaves snt empty.
                             t = t.getChild(0); 
                      } else { 
                             break;                      
                      }
                   }
            if (n != null && t != null) {
            if (sn.equals("EmptyPin")) {
                      if (snt.equals("EmptyPin")) {
                            PcbNode parent;
                           // remove empty pins by t
                            int i = 0;
                            // Detaches each node from t upward until the one hanging directly off
                            // n. The walk is capped at 1000 steps.
                            while(i < 1000) {
                                parent = t.getParent();
                                if (parent == null) {
                                    break;
                                } else if (parent == n) {
                                    t.removeFromParent();
                                    break;
                                }
                                t.removeFromParent();
                                t = parent;
                                i++;
                            }
                            // remove all empty branches
                            Iterator it1 = m.keySet().iterator();
                            // Every net is swept, not only the one holding the route, and any
                            // track root left without children is dropped.
                            while (it1.hasNext()) {
                                   int net = (Integer)it1.next();
                                   BoardLayer list = (BoardLayer)m.get(net);
                                   for (int i1 = 0; i1 < list.tracks.size(); i1++) {
                                        PcbNode parent2 = (PcbNode)list.tracks.get(i1);
                                        if (parent2.getChildCount() == 0) {
                                            // The index is stepped back so the element shifted
                                            // into slot i1 is not skipped.
                                            list.tracks.remove(i1--); 
                                        }
                                   }
                            }
                    } else {
                           //incomplete branch
                           reconnectBranch(m, n, t, true);
                    }
            } else if (!sn.equals("EmptyPin")) {
                       // A routed pin or junction above an empty pin: only the empty stub is cut
                       // back to n, without sweeping other nets.
                       if (snt.equals("EmptyPin")) {
                           int ii = 0;
                           while(ii < 1000) {
                                PcbNode parent = t.getParent();
                                if (parent == null) {
                                    break;
                                } else if (parent == n) {
                                    t.removeFromParent();
                                    break;
                                }
                                t.removeFromParent();
                                t = parent;
                                ii++;
                           }
                       } else if (snt.equals("RoutedPin") || snt.equals("Junction")) {
                              //incomplete branch
                              reconnectBranch(m, n, t, false);
                       } 
            } 
        }
      }
   }
        r.labels.clear();
    }
    
    /**
     * Finds the first track tree, over all nets, that contains p2. The chain from p2 up to the
     * node hanging off p1 is cut loose, and p1 itself stays in place. p2 then becomes the root of
     * a new track in that same net.
     */
    public static void reconnectBranch(Map m, PcbNode p1,
            PcbNode p2, boolean remove) {
    // duplicated branch
    Iterator it = m.keySet().iterator();
    boolean find = false;
    PcbNode b = p2;
    while (it.hasNext()) {
        int net = (Integer)it.next();
        BoardLayer list = (BoardLayer)m.get(net);
        for (int i1 = 0; i1 < list.tracks.size(); i1++) {
            PcbNode t = (PcbNode)list.tracks.get(i1);
            Enumeration nodes = t.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                PcbNode n1 = (PcbNode)nodes.nextElement();
                if (n1 == b) {
                    int i=0; PcbNode parent;
                    // Capped at 1000 steps. If no parent is left on the way up, the walk ends at
                    // the old root.
                    while(i < 1000) {
                        parent = p2.getParent();
                        if (parent == null) {
                            break;
                        } else if (parent == p1) {
                            p2.removeFromParent();
                            break;
                        }
                        p2.removeFromParent();
                        p2 = parent;
                        i++;
                    }
                    b.clearParent(null);
                    // Appended at the end, so index i1 still names the track that held b. The
                    // optional removal below drops that old track, not the new one.
                    list.tracks.add(b);
                    if (remove) {
                        list.tracks.remove(i1);
                    }
                    find = true;
                    break;
                }
            }
            if (find) break;
        }
        if (find) break;
    }
    }   

    /**
     * Climbs to the root of node's tree. A null node gives null.
     */
    public static PcbNode findTerminal(PcbNode node) {
        PcbNode next = node;    
        if (node == null) return node;
        while (!next.isRoot() && next != null) {
            next = next.getParent();
        }
        return next;
    }
    
    /**
     * Compares by identity against every node of every track, depth first. Returns the first layer
     * holding node, or null.
     */
    public static BoardLayer findNetOwner(Map m, PcbNode node) {
        Iterator it = m.keySet().iterator();
        while (it.hasNext()) {     
               int net = (Integer)it.next();
               BoardLayer list = (BoardLayer)m.get(net);
               for (int i = 0; i < list.tracks.size(); i++) {
                    PcbNode t = (PcbNode)list.tracks.get(i);
                    Enumeration nodes = t.depthFirstEnumeration();
                    while (nodes.hasMoreElements()) {
                        PcbNode n = (PcbNode)nodes.nextElement();
                        if(n != null && n == node) { 
                            return list;
                        }
                    }
               }
        }
        return null;
    }
    
    /**
     * Returns the map key of the first layer whose refs hold a pin with both library and index
     * equal, or -1 if none. containsPinRef applies the same test.
     */
    public static int indexOfPinRef(Map m, String library, String index) {
        Iterator it = m.keySet().iterator();
        while (it.hasNext()) {
            int net = (Integer)it.next();
            BoardLayer p = (BoardLayer)m.get(net);
            ArrayList n = p.refs;
            int size = n.size();
            for (int i = 0; i < size; i++) {
                SymbolPin pin = (SymbolPin)n.get(i);
                if (pin.library.equals(library) && pin.index.equals(index)) {
                    return net;
                }
            }
        }
        return -1;
    }
    
    /**
     * Snaps a cursor position onto the segment between two nodes. Pins (state 0) are located
     * through their footprint pad, and a pin that is not found counts as (0, 0). Other nodes use
     * their stored posX and posY.
     */
    public static Point2D getConnectionPoint(Map m, PcbNode parentLine, PcbNode lastClickedNode, double posX, double posY, int id) {
        double pos1X = 0;
        double pos1Y = 0;
        double pos2X = 0;
        double pos2Y = 0;
        if (parentLine.state == 0) {
            Point2D point1 = BoardUtils.findPinPosition(m, parentLine.name, parentLine.netId);
            if (point1 != null) {
                pos1X = point1.getX();
                pos1Y = point1.getY();
            }
        } else {
                pos1X = parentLine.posX;
                pos1Y = parentLine.posY;
        }
        if (lastClickedNode.state == 0) {
            Point2D point2 = BoardUtils.findPinPosition(m, lastClickedNode.name, lastClickedNode.netId);
            if (point2 != null) {
                pos2X = point2.getX();
                pos2Y = point2.getY();
            }
        } else {
                pos2X = lastClickedNode.posX;
                pos2Y = lastClickedNode.posY;
        }
        // For a vertical segment, x stays on the segment and only y is snapped to the grid of id;
        // the horizontal case mirrors this. Any other slope is projected onto the line.
        if (pos1X == pos2X) {
            pos1X = pos2X;
            pos1Y = CadUtils.roundToStep(posY, id);
        } else if (pos1Y == pos2Y) {
            pos1Y = pos2Y;
            pos1X = CadUtils.roundToStep(posX, id);
        } else {
            LineProjection snapLine = new LineProjection(pos1X, pos1Y, pos2X, pos2Y);
            return snapLine.snapPoint(posX, posY, id);
        }
        return new Point2D.Double(pos1X, pos1Y);
    }
    
    /**
     * Matches a pad by identity of one of its per-layer LineStyle entries, not by name. Returns
     * null if there is no footprint or no pad carries that style.
     */
    public static Point2D getPadPosition(PartEntry p, LineStyle pad) {
        FootprintData g = p.footprint;
        if(g != null) {
             ArrayList padStacks = g.padArrays;
             //find all pads
             for (int i=0; i<padStacks.size(); i++) {
                  PadArray padStack = ((PadArray)padStacks.get(i));
                  ArrayList padList = ((ArrayList)padStack.pads);
                  for (int j=0; j<padList.size(); j++) {
                      Pad pad_pm = ((Pad)padList.get(j));
                      Iterator it = pad_pm.properties.keySet().iterator();
                      while (it.hasNext()) {
                             int layer = (Integer)it.next();        
                             LineStyle pad_pin = (LineStyle)pad_pm.properties.get(layer);
                             if (pad_pin==pad) {
                                      Point2D pt = CadUtils.rotatePoint(pad_pm.getPositionX(), pad_pm.getPositionY(), 0, 0, g.thickness);
                                      return new Point2D.Double(pt.getX()+g.width, pt.getY()+g.height);
                             }
                      }
                  }
             }
        }
        return null;    
    }

    /**
     * Same placement as findPinPosition, but the pad is matched by identity.
     */
    public static Point2D getPinPosition(PartEntry p, Pad pad) {
        FootprintData g = p.footprint;
        if(g != null) {
             ArrayList padStacks = g.padArrays;
             //find all pads
             for (int i=0; i<padStacks.size(); i++) {
                  ArrayList padList = ((ArrayList)((PadArray)padStacks.get(i)).pads);
                  for (int j=0; j<padList.size(); j++) {
                      Pad pad_pm = ((Pad)padList.get(j));
                      if (pad_pm == pad) {
                      Point2D pt = CadUtils.rotatePoint(pad_pm.getPositionX(), pad_pm.getPositionY(), 0, 0, g.thickness);
                      return new Point2D.Double(pt.getX()+g.width, pt.getY()+g.height);
                      }
                  }
             }
        }
        return null;    
    }
    
    /**
     * m maps part names to PartEntry. The first pad whose full name equals pin wins. Returns null
     * when the part, its footprint or the pad is missing.
     */
    public static Point2D findPinPosition(Map m, String part, String pin) {
        PartEntry p;
        FootprintData g;
        if (m.containsKey(part)) {
            p = (PartEntry)m.get(part);
            g = p.footprint;
            if(g != null) {
                ArrayList padStacks = g.padArrays;
                int stacks = padStacks.size();
                //find all pads
                for (int i=0; i<stacks; i++) {
                     PadArray padStack = ((PadArray)padStacks.get(i));
                     ArrayList padList = ((ArrayList)padStack.pads);
                     int pads = padList.size();
                     for (int j=0; j<pads; j++) {
                          Pad pad = ((Pad)padList.get(j));
                          if(pad.getFullName().equals(pin)) {
                             // thickness is passed as the rotation angle around the footprint
                             // origin, and width and height as that origin. The pad offset is
                             // rotated first, then translated.
                             Point2D pt = CadUtils.rotatePoint(pad.getPositionX(), pad.getPositionY(), 0, 0, g.thickness);
                             return new Point2D.Double(pt.getX()+g.width, pt.getY()+g.height);
                          }
                     }
                }
            }
        }
        return null;
    }
    
    /**
     * Only the first pad of the first non-empty pad array decides the result. Layer 0 needs width
     * > 0, and layers 1 and 4 need height and depth > 0. At least one per-layer style must then
     * count: type 0 with lineWidth > 0, or type 1 or 4 with a gap or drill. No footprint, or only
     * empty arrays, gives false.
     */
    public static boolean hasPads(PartEntry p) {
    FootprintData g = p.footprint;
    if (g != null) {
        // check first pad
        ArrayList padStacks = g.padArrays;
        for (int i=0; i<padStacks.size(); i++) {
            PadArray padStack = ((PadArray)padStacks.get(i));
            ArrayList padList = ((ArrayList)padStack.pads);
            if (0<padList.size()) {
                Pad pad = ((Pad)padList.get(0));
                if (pad.width <= 0 && pad.layer == 0) {
                    return false;
                }
                if (pad.layer == 1 && (pad.height <= 0 || pad.depth <= 0)) {
                    return false;
                }
                if (pad.layer == 4 && (pad.height <= 0 || pad.depth <= 0)) {
                    return false;
                }
                int countPads = 0;
                Iterator it = ((Pad)pad).properties.keySet().iterator();
                while(it.hasNext()) {
                      int layer = (Integer)it.next();        
                      LineStyle line = (LineStyle)((Pad)pad).properties.get(layer);
                      if (line.type == 0) {
                        if (line.lineWidth > 0) 
                               countPads++;     
                      } else if (line.type == 1) {
                            if (line.gap > 0 || line.drill > 0) 
                               countPads++;
                      } else if (line.type == 4) {
                            if (line.gap > 0 || line.drill > 0) 
                               countPads++;
                      } 
                }
                if (countPads>0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }
    return false;
    } 

    public static boolean containsPinRef(Map m, String library, String index) {
        Iterator it = m.keySet().iterator();
        while (it.hasNext()) {
            int net = (Integer)it.next();
            BoardLayer p = (BoardLayer)m.get(net);
            ArrayList n = p.refs;
            int size = n.size();
            for (int i = 0; i < size; i++) {
                SymbolPin pin = (SymbolPin)n.get(i);
                if (pin.library.equals(library) && pin.index.equals(index)) {
                    return true;
                }
            }
        }
        return false;
    } 
    
    /**
     * Rewrites locked on every footprint that has bounds. It is true when the point falls inside
     * the bounds grown by 20 on each side and rotated about the footprint origin, false otherwise,
     * so earlier selections are cleared. Hits are appended to r.tracks and counted. A footprint
     * with no bounds keeps its flag.
     */
    public static int selectPartsInRect(Graphics2D g2, Map m, double posX, double posY, TraceRoute r, int id) {
            Iterator it = m.keySet().iterator();
            int total = 0;
            Rectangle2D rc = new Rectangle2D.Double();
            while (it.hasNext()) {
                   String d = (String)it.next();
                   PartEntry p = (PartEntry)m.get(d);
                   FootprintData g = p.footprint;
                   Drawing body;    
                   body = getBounds(g2, g, id);
                   if (body != null) {
                       double offx = g.width;
                       double offy = g.height;
                       // rectangle around the footprint bounds, rotated with the footprint
                       PathShape path = new PathShape();
                       double minx = body.minX - 20;
                       double miny = body.minY - 20;
                       double maxx = body.maxX + 20;
                       double maxy = body.maxY + 20;
                       path.addPoint(minx, maxy);
                       path.addPoint(maxx, maxy);
                       path.addPoint(maxx, miny);
                       path.addPoint(minx, miny);
                       CadUtils.rotateShape(path, offx, offy, g.thickness);
                       // Rebuilt after rotation and before the test, which reads path.path.
                       rebuildShape(path);
                       // y is negated, as in findPadAt and toLine.
                       if (path.path.contains(posX, -posY)) {
                             g.locked = true;
                             r.tracks.add(p);
                             total++;
                       } else {
                             g.locked = false;
                       }
                   }
            }
            return total;
    }

    /**
     * Case-sensitive substring test, so any name containing one of the four words counts.
     */
    public static boolean isRoutableItem(String item) {
	    			if ((item.contains("Pad") )   || 
			    	    (item.contains("Copper")) || 
				        (item.contains("Trace"))  || 
				        (item.contains("Via"))) 
			        	return true;
				    else
				        return false;
    }

    /**
     * Top and Bottom are matched anywhere in the name, Top first. Inner names carry the number in
     * characters 5 and 6, with an optional leading space: "Inner 3" gives 5 and "Inner12" gives
     * 14. Shorter inner names throw StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException. Anything else gives 0, the same as Top.
     */
    public static int layerIndex(String item) {
	    		   	if (item.contains("Top")) { 
			   	             return 0;
        	       	} else if (item.contains("Bottom")) { 
	                         return 1;
	                } else if (item.startsWith("Inner")) { 
    		    		     String s = item.substring(5,7);
	        	    	     String s1 = null;
				             if (s.startsWith(" ")) {
					             s1 = s.substring(1);
                             } else {
                                 s1 = s;
                             }
        			         int index = Integer.parseInt(s1);
		        		     return index+2;
			           } else { 
				             return 0;
			           }
    }
    
    /**
     * Same name parsing as layerIndex. Unknown names map to the Top id 17.
     */
    public static int layerId(String item) {
	    		   	if (item.contains("Top")) { 
			   	             return 17;
        	       	} else if (item.contains("Bottom")) { 
	                         return 22;
	                } else if (item.startsWith("Inner")) { 
    		    		     String s = item.substring(5,7);
	        	    	     String s1 = null;
				             if (s.startsWith(" ")) {
					             s1 = s.substring(1);
                             } else {
                                 s1 = s;
                             }
        			         int index = Integer.parseInt(s1);
		        		     return getInnerLayerId(index, 1);
			           } else { 
				             return 17;
			           }
    }
    
    /**
     * Takes layerIndex numbers. The -2 undoes its +2, so layer 5 from "Inner 3" passes inner index
     * 3.
     */
    public static int layerNumberToId(int layer) {
        if (layer == 0) return 17;
        else if (layer == 1) return 22;
        else return getInnerLayerId(layer-2, 1);
    }

    /**
     * Any layer other than 0 and 1 yields the same id, whatever its number.
     */
    public static int viaLayerId(int layer) {
        if (layer == 0) return 19;
        else if (layer == 1) return 24;
        else return getInnerLayerId(-1, 3);
    }

    /**
     * id1 is a layer number for viaLayerId, and id is the grid used for snapping. Both snapped
     * coordinates must equal a pad's offset plus the footprint origin exactly, so only a grid
     * point sitting on a pad centre counts.
     */
    public static boolean hasPadAt(double posX, double posY, Map m, int id1, int id) {
       Iterator it = m.keySet().iterator();
       int layerId = viaLayerId(id1);
       while(it.hasNext()) {
           String item = ((String)it.next());
           PartEntry p = (PartEntry)m.get(item);
           FootprintData g = p.footprint;
           ArrayList padStacks = g.padArrays;
           //find all pads
           for (int i=0; i < padStacks.size(); i++) {
                PadArray padStack = ((PadArray)padStacks.get(i));
                ArrayList padList = ((ArrayList)padStack.pads);
                for (int j=0; j<padList.size(); j++) {
                     Pad pad_pm = ((Pad)padList.get(j));
                     if (((Pad)pad_pm).properties.containsKey(layerId)) {
                            double x = (double)(g.width + pad_pm.getPositionX());
                            double y = (double)(g.height + pad_pm.getPositionY());
                            double xx = CadUtils.roundToStep(posX, id);
                            double yy = CadUtils.roundToStep(posY, id);
                            if ((x == xx) && (y == yy)) {
                                return true;
                            }  
                     }
                }
           }
       }
       return false;
    }
    
    /**
     * Here id serves as the layer number. The first pad whose rectangle contains the point wins,
     * and its part key and full pad name go into pinInfo. pinInfo is left unchanged when nothing
     * is hit.
     */
    public static boolean findPadAt(double posX, double posY, Map m, PadInfo pinInfo, int id) {
    Iterator it = m.keySet().iterator();
    int layerId = viaLayerId(id);
    while (it.hasNext()) {
      String item = ((String)it.next());
      PartEntry p = (PartEntry)m.get(item);
      FootprintData g = p.footprint;
      ArrayList padStacks = g.padArrays;
      //find all pads
      for (int i=0; i < padStacks.size(); i++) {
         PadArray padStack = ((PadArray)padStacks.get(i));
         ArrayList padList = ((ArrayList)padStack.pads);
         for (int j=0; j<padList.size(); j++) {
           Pad pad_pm = ((Pad)padList.get(j));
           if (((Pad)pad_pm).properties.containsKey(layerId)) {
                LineStyle line = (LineStyle)((Pad)pad_pm).properties.get(layerId);
                GeneralPath shape = line.getPath();
                Rectangle2D dim = shape.getBounds2D();
                PathShape path = new PathShape();
                double offx = g.width;
                double offy = g.height;
                // The shape bounds are flipped in y: the rectangle starts at the negated top, runs
                // down by the height, and sits at the footprint origin.
                double minx = dim.getX() + offx;
                double miny = -dim.getY() + offy;
                double maxx = minx + dim.getWidth();
                double maxy = miny;
                double maxx1 = minx + dim.getWidth();
                double maxy1 = miny - dim.getHeight();
                double minx1 = minx;
                double miny1 = miny - dim.getHeight();
                path.addPoint(minx, miny);
                path.addPoint(maxx, maxy);
                path.addPoint(maxx1, maxy1);
                path.addPoint(minx1, miny1);
                // rotate the pad rectangle with the footprint
                CadUtils.rotateShape(path, offx, offy, g.thickness);
                rebuildShape(path);
                if (path.path.contains(posX, -posY)) {
                    pinInfo.label = item;
                    pinInfo.libraryName = ((Pad)pad_pm).getFullName();
                    return true;
                }
           }
         }
      }
   }
   return false;
    }
    
    public static boolean hasPinRef(BoardLayer tp, String part, String pin) {
            ArrayList refs = tp.refs;
            int size1 = refs.size();
            for (int j = 0; j < size1; j++) {
                 SymbolPin pin2 = (SymbolPin)refs.get(j);
                 if (pin2.library.equals(part) && pin2.index.equals(pin)) 
                     return true;
            }
            return false;
    }
    
    /**
     * Returns node followed by each ancestor up to and including the root. A node with no parent
     * gives a one-element list.
     */
    public static ArrayList collectChain(PcbNode node) {
           ArrayList c = new ArrayList();
           PcbNode n = node, p = node;
           c.add(n);
           while (true) {
                 p = n.getParent();
                 if (p == null) {
                     break;
                 }
                 if (p.isRoot()) {
                     c.add(p);
                     break;
                 }
                 c.add(p);
                 n = p;
           }
          return c;    
    }
    
    /**
     * Reverses the parent chain from p up to its root, so p becomes the new root. For a chain A
     * (p) to B to C (root), afterwards A is the parent of B and B the parent of C. B takes A's old
     * layer and width, and C takes B's. kind and angle are overwritten on every node of the chain
     * as scratch storage.
     */
    public static void reverseChain(PcbNode p) {
           ArrayList c = BoardUtils.collectChain(p);
           for (int i = 0; i < c.size(); i++) {
                PcbNode p1 = (PcbNode)c.get(i);
                // Saved before detaching because the relinking loop below writes layer and width
                // into the next node, which would otherwise lose them.
                p1.kind = p1.layer;
                p1.angle = p1.width;
                // The old root has no parent, so any exception from detaching it is ignored.
                try {
                   p1.removeFromParent();
                } catch (Exception e) {
                }
           }
           for (int i = 0; i < c.size()-1; i++) {
                PcbNode p1 = (PcbNode)c.get(i);
                PcbNode p2 = (PcbNode)c.get(i+1);
                p1.addChild(p2);
                PcbNode n = new PcbNode();
                p2.layer = p1.kind;
                p2.width = p1.angle;
           }  
           p.clearParent(null);
    }
    
    /**
     * Draws a 48x12 strip of four 12-pixel cells filled with v to v3 and framed in v4. Cell
     * interiors cover pixels 1 to 10, and the frame is columns 0 and 11 of each cell plus rows 0
     * and 11. TYPE_INT_RGB drops any alpha.
     */
    public static ImageIcon createSwatchIcon(Color v, Color v1, Color v2, Color v3, Color v4) {
              int cv1 = v.getRGB();
              int cv2 = v1.getRGB();
              int cv3 = v2.getRGB();
              int cv4 = v3.getRGB();
        
              BufferedImage bfi = new BufferedImage(48, 12, BufferedImage.TYPE_INT_RGB); 
              // four 12x12 swatches side by side
              for (int i=1; i<11; i++) {
                   for (int j=1; j<11; j++) {
                             bfi.setRGB(i, j, cv1); 
                             bfi.setRGB(12+i, j, cv2);
                             bfi.setRGB(24+i, j, cv3); 
                             bfi.setRGB(36+i, j, cv4); 
                   }
              }
              for (int i=0; i<12; i++) {
                   // vertical border
                   bfi.setRGB(0, i, v4.getRGB()); 
                   bfi.setRGB(11, i, v4.getRGB());
                   bfi.setRGB(12, i, v4.getRGB());
                   bfi.setRGB(23, i, v4.getRGB());
                   bfi.setRGB(24, i, v4.getRGB());
                   bfi.setRGB(35, i, v4.getRGB());
                   bfi.setRGB(36, i, v4.getRGB());
                   bfi.setRGB(47, i, v4.getRGB());
              }
              for (int i=0; i<48; i++) {
                   // horizontal border
                   bfi.setRGB(i, 0, v4.getRGB()); 
                   bfi.setRGB(i, 11, v4.getRGB());
              }
        
            Image i = Toolkit.getDefaultToolkit().createImage(bfi.getSource());
            return new javax.swing.ImageIcon(i);
       }
   
   
}
