package PCB;

import common.CadUtils;
import common.Drawing;
import common.PathShape;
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
import java.util.Set;
import Jalvonex.BusRecord;
import Jalvonex.NetEntry;
import Jalvonex.SchematicNode;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import Jalvonex.SchematicData;
import common.ChoiceItem;
import common.ColorSwatch;
import welriren.SelectionState;
import cytavel.LibraryRef;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;
import common.WebApi;
import de.schlichtherle.truezip.file.TArchiveDetector;
import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.archive.zip.ZipDriver;
import de.schlichtherle.truezip.socket.sl.IOPoolLocator;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;
import java.awt.Desktop;
import java.io.InputStream;
import java.util.Vector;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.fs.FsOutputOption;
import common.ArcShape;
import common.EllipseShape;
import common.ElementLists;
import common.Location;
import common.TextLabel;
import dalvofen.Footprint;
import dalvofen.SharedSettings;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.Writer;
import common.FileFormats;
import java.awt.Font;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import welriren.LibraryPartData;
import java.awt.BasicStroke;
import java.awt.font.FontRenderContext;
import cytavel.ItemLists;
import cytavel.Pin;
import cytavel.SymbolItem;

/**
 * Pin and pad position lookups, net and trace-route simplification,
 * and layer-number and swatch helpers.
 * Static helpers for layer colour swatch lists, the run log, and paths and entries inside
 * .prj/.zip archives.
 * Zip and file helpers, reshaping of path shapes, and reading and writing of footprint data.
 * Reads, writes and formats footprint library entries.
 * Drawing or editing functions specific for PCB footprints.
 * Board helpers: replicate, select, draw and parse pad groups, match pin names,
 * copy part data and file paths, and read and write pin-sequence files.
 * Static drawers that walk every enabled part on every layer and draw one kind of symbol content
 * per call. Each wraps its drawing in the part's placement transform.
 */
public class BoardUtils {
    LibraryRef symbolEditor = new LibraryRef();
    LibraryRef end = new LibraryRef();
    private Map cache = Collections.synchronizedMap(new HashMap());
    
    public BoardUtils(Map m, LibraryRef s, LibraryRef e) {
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
            dst.pins = src.pins;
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
                d.getOwner().dispose();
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
            ArrayList n = p.pins;
            int size = n.size();
            for (int i = 0; i < size; i++) {
                LibraryRef pin = (LibraryRef)n.get(i);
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
        Footprint g = p.footprint;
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
                             LineStyle pad_pin = pad_pm.properties.get(layer);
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
        Footprint g = p.footprint;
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
        Footprint g;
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
    Footprint g = p.footprint;
    if (g != null) {
        // check first pad
        ArrayList padStacks = g.padArrays;
        for (int i=0; i<padStacks.size(); i++) {
            PadArray padStack = ((PadArray)padStacks.get(i));
            ArrayList padList = ((ArrayList)padStack.pads);
            if (0<padList.size()) {
                Pad pad = ((Pad)padList.get(0));
                if (pad.width <= 0 && pad.shape == 0) {
                    return false;
                }
                if (pad.shape == 1 && (pad.height <= 0 || pad.depth <= 0)) {
                    return false;
                }
                if (pad.shape == 4 && (pad.height <= 0 || pad.depth <= 0)) {
                    return false;
                }
                int countPads = 0;
                Iterator it = pad.properties.keySet().iterator();
                while(it.hasNext()) {
                      int layer = (Integer)it.next();        
                      LineStyle line = pad.properties.get(layer);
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
            ArrayList n = p.pins;
            int size = n.size();
            for (int i = 0; i < size; i++) {
                LibraryRef pin = (LibraryRef)n.get(i);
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
                   Footprint g = p.footprint;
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
                             g.selected = true;
                             r.tracks.add(p);
                             total++;
                       } else {
                             g.selected = false;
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
           Footprint g = p.footprint;
           ArrayList padStacks = g.padArrays;
           //find all pads
           for (int i=0; i < padStacks.size(); i++) {
                PadArray padStack = ((PadArray)padStacks.get(i));
                ArrayList padList = ((ArrayList)padStack.pads);
                for (int j=0; j<padList.size(); j++) {
                     Pad pad_pm = ((Pad)padList.get(j));
                     if (pad_pm.properties.containsKey(layerId)) {
                            double x = g.width + pad_pm.getPositionX();
                            double y = g.height + pad_pm.getPositionY();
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
      Footprint g = p.footprint;
      ArrayList padStacks = g.padArrays;
      //find all pads
      for (int i=0; i < padStacks.size(); i++) {
         PadArray padStack = ((PadArray)padStacks.get(i));
         ArrayList padList = ((ArrayList)padStack.pads);
         for (int j=0; j<padList.size(); j++) {
           Pad pad_pm = ((Pad)padList.get(j));
           if (pad_pm.properties.containsKey(layerId)) {
                LineStyle line = pad_pm.properties.get(layerId);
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
                    pinInfo.libraryName = pad_pm.getFullName();
                    return true;
                }
           }
         }
      }
   }
   return false;
    }
    
    public static boolean hasPinRef(BoardLayer tp, String part, String pin) {
            ArrayList refs = tp.pins;
            int size1 = refs.size();
            for (int j = 0; j < size1; j++) {
                 LibraryRef pin2 = (LibraryRef)refs.get(j);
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
   
   




  /**
   * Rebuilds list in a fixed order: swatches 4, 5, 2, 3 and 6 first, then the swatches for
   * layerName, then everything left in its original order. Each pass moves at most one swatch, the
   * first match.
   */
  public static void arrangeByLayer ( ArrayList list , String layerName ) {
      try {
          ArrayList tempList = (ArrayList) deepCopy ( list) ;
          // arrange items going to top at top of the list
          while ( 0 < list.size() ) list.remove(0);
          for ( int i = 0 ; i < tempList.size() ; i++ ) {
              common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
              if ( ts.index == 4 ) {
                  list.add(ts);
                  tempList.remove(i);
                  break;
              }
          }
          for ( int i = 0 ; i < tempList.size() ; i++ ) {
              common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
              if ( ts.index == 5 ) {
                  list.add(ts);
                  tempList.remove(i);
                  break;
              }
          }
          for ( int i = 0 ; i < tempList.size() ; i++ ) {
              common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
              if ( ts.index == 2 ) {
                  list.add(ts);
                  tempList.remove(i);
                  break;
              }
          }
          for ( int i = 0 ; i < tempList.size() ; i++ ) {
              common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
              if ( ts.index == 3 ) {
                  list.add(ts);
                  tempList.remove(i);
                  break;
              }
          }
          for ( int i = 0 ; i < tempList.size() ; i++ ) {
              common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
              if ( ts.index == 6 ) {
                  list.add(ts);
                  tempList.remove(i);
                  break;
              }
          }
          // conductor pads, vias, etc.
          if ( layerName.startsWith("Top Conductor")) {
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 19 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 18 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 17 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 16 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
          }
          else if ( layerName.startsWith("Bottom Conductor") ) {
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 24 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 23 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 22 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch ts = (common.ColorSwatch) tempList.get(i);
                  if ( ts.index == 21 ) {
                      list.add(ts);
                      tempList.remove(i);
                      break;
                  }
              }
          }
          else if ( layerName.startsWith("Inner") && layerName.contains("Conductor")) {
              // The layer name's first seven characters become the key: "Inner 3 Conductor" gives
              // "Inner 3", and "Inner12 Conductor" gives "Inner12". One-digit layers carry a space
              // and two-digit ones do not, as in layerNames, so "Inner 1" never matches a swatch
              // of "Inner10".
              String namePart = layerName.substring(0 , 7 ) ; // "Inner n"
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch cs = (common.ColorSwatch) tempList.get(i);
                  String ss = cs.name ;
                  if ( ss.contains(namePart ) && ss.contains("Pad")) {
                      list.add(cs) ;
                      tempList.remove(i) ;
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch cs = (common.ColorSwatch) tempList.get(i);
                  String ss = cs.name ;
                  if ( ss.contains(namePart ) && ss.contains("Via")) {
                      list.add(cs) ;
                      tempList.remove(i) ;
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch cs = (common.ColorSwatch) tempList.get(i);
                  String ss = cs.name ;
                  if ( ss.contains(namePart ) && ss.contains("Trace")) {
                      list.add(cs) ;
                      tempList.remove(i) ;
                      break;
                  }
              }
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch cs = (common.ColorSwatch) tempList.get(i);
                  String ss = cs.name ;
                  if ( ss.contains(namePart ) && ss.contains("Copper")) {
                      list.add(cs) ;
                      tempList.remove(i) ;
                      break;
                  }
              }
          }
          else {
              // For a layer that is not a conductor, the first swatch whose name contains the
              // layer name is moved forward.
              for ( int i = 0 ; i < tempList.size() ; i++ ) {
                  common.ColorSwatch cs = (common.ColorSwatch) tempList.get(i);
                  String ss = cs.name ;
                  if ( ss.contains(layerName )) {
                      list.add(cs) ;
                      tempList.remove(i) ;
                      break;
                  }
              }
          }
          // add the rest
          for ( int i = 0 ; i < tempList.size() ; i++ ) {
              common.ColorSwatch cs = (common.ColorSwatch) tempList.get(i);
              list.add(cs) ;
          }
      }
      catch ( Exception ex ) {}
  }

  /**
   * arrangeByLayer for the conductor that holds layer id: 16-19 Top, 21-24 Bottom, any other id
   * the inner layer (26 + 5n to 30 + 5n) it belongs to, named as in the conductor combo.
   */
  public static void activateLayer ( ArrayList list , int layerId ) {
      String name ;
      if ( isTopLayer(layerId) ) name = "Top Conductor" ;
      else if ( isBottomLayer(layerId) ) name = "Bottom Conductor" ;
      else {
          int inner = ( layerId - 26 ) / 5 ;
          name = ( inner < 10 ? "Inner " : "Inner" ) + inner + " Conductor" ;
      }
      arrangeByLayer ( list , name ) ;
  }
  

  public static ArrayList filterLayerItems ( ArrayList list ) {
      ArrayList ret = new ArrayList() ;
      int size = list.size() ;
      for ( int i = 0 ; i < size ; i++ ) {
          common.ColorSwatch gs = (common.ColorSwatch ) list.get(i) ;
          String name = gs.name ;
          int index = gs.index ;
          // 16 - 19 top conductor
          if ( index >= 16 && index <= 19  ) {
              ret.add(gs);
          }
          // 21 - 24 bottom conductor
          else if ( index >= 21 && index <= 24 ) {
              ret.add(gs)  ;
          }
          // inner 
          else  if ( name.startsWith("Inner") && ! name.contains("KeepOut") ) {
              ret.add(gs) ;
          }
      }
      return ret ;
  }

    /**
     * Returns "Top" and "Bottom" at most once each, then inner layers 0 to 13 in ascending order,
     * each named only if some swatch starts with that name.
     */
    public static ArrayList layerNames ( ArrayList list ) {
        int size = list.size();
        ArrayList ret = new ArrayList() ;
        for ( int i = 0 ; i < size ; i++ ) {
            common.ColorSwatch cs = (common.ColorSwatch) list.get(i) ;
            // top
            if ( cs.index >= 16 && cs.index <= 19 ) {
                ret.add("Top");
                break;
            }
        }
        for ( int i = 0 ; i < size ; i++ ) {
            common.ColorSwatch cs = (common.ColorSwatch) list.get(i) ;
            if ( cs.index >= 21  && cs.index <= 24 ) {
                ret.add("Bottom");
                break;
            }
        }
        for ( int i = 0 ; i < 14 ; i++ ) {
            String is = Integer.toString(i) ;
            String layerName ;
            // Layers 0 to 9 are written "Inner n" and layers 10 to 13 as "Inner10", matching the
            // prefix taken in arrangeByLayer.
            if ( is.length() == 1 ) layerName = "Inner " + is;
            else layerName = "Inner" + is ;
            for ( int j = 0 ; j < size ; j++ ) {
                common.ColorSwatch cs = (common.ColorSwatch) list.get(j) ;
                String name = cs.name ;
                if ( name.startsWith(layerName) && ! name.contains("KeepOut") ) {
                    ret.add(layerName);
                    break;
                }
            }
        }
        return ret ;
    }

  public static void assignIndex ( Map partMap , welriren.PartEntry ps ) {
      String p1 = ps.refPrefix ;
      int max = -1;
      Set keys = partMap.keySet() ;
      Iterator it = keys.iterator() ;
      while ( it.hasNext()) {
          String temp = (String) it.next() ;
          welriren.PartEntry ps1 = (welriren.PartEntry ) partMap.get (temp ) ;
          String p2 = ps1.refPrefix ;
          if ( p2.equals(p1 )) {
              if ( ps1.refNumber >= max ) max = ps1.refNumber ;
          }
      }
      // The next free number is one above the highest used by any entry with the same prefix.
      // Existing U0 and U3 give U4, and with no match max goes from -1 to 0.
      max++ ;
      ps.refNumber = max ;
      String name = ps.refPrefix + Integer.toString(ps.refNumber)  ;
      // The part designator, such as "U4", matches no layer name, so only the general swatches and
      // any swatch whose name contains it are moved forward.
      arrangeByLayer( ps.swatches , name ) ; 
  }

  public static void setFootprintName ( dalvofen.Footprint fp , String name) {
      fp.name = name ;
      // the name is also kept as the first text item on layer 4
      Map layers = fp.attributes ;
      // The name is stored as the first text item of layer 4, and the map key is an autoboxed
      // Integer.
      if ( ! layers.containsKey(4) ) layers.put(4 , new common.ElementLists()) ;
      common.ElementLists group = (common.ElementLists) layers.get(4) ;
      ArrayList items = group.vias ;
      if ( items.size() <= 0 ) items.add(new common.TextLabel()) ;
      ((common.TextLabel) items.get(0)).setText(name) ;
      // fp.name is read back from the text item, so both always hold the same string.
      fp.name = ((common.TextLabel) items.get(0)).getText() ;
  }



public static ArrayList collectSameX ( SchematicNode sni , BusRecord busRecord ) {
    ArrayList ret = new ArrayList() ;
    // The start node is added before the null check, so a null sni yields a list holding null.
    ret.add(sni) ;
    if ( busRecord == null || sni == null ) return ret ;
    
    double x1 = sni.x ;
    
    for ( int i = 0 ; i < sni.getChildCount() ; i++ ) {
        SchematicNode term2 = sni.getChild(i) ;
        // The scan of children stops at the first null child, so any later children are not
        // examined.
        if ( term2 == null ) break;
        double x2 = term2.x ;

        // Only children exactly aligned with sni are followed. The recursion then collects the
        // whole vertical run below, skipping nodes already present.
        if ( x1 == x2 ) {
            ret.add(term2);
            // RECURSE
            ArrayList alt1 = collectSameX ( term2 , busRecord) ;
            for ( int j = 0 ; j < alt1.size() ; j++ ) {
                SchematicNode sni1 = (SchematicNode) alt1.get(j) ;
                if ( ! ret.contains(sni1)) ret.add(sni1) ;
            }
        }
    }
    return ret ;
}

public static ArrayList collectSameY ( SchematicNode sni , BusRecord busRecord ) {
    ArrayList ret = new ArrayList() ;
    ret.add(sni) ;
    if ( busRecord == null || sni == null ) return ret ;
    
    double y1 = sni.y ;
    
    for ( int i = 0 ; i < sni.getChildCount() ; i++ ) {
        SchematicNode term2 = sni.getChild(i) ;
        if ( term2 == null ) break;
        double y2 = term2.y ;
        if ( y1 == y2 ) {
            ret.add(term2);
            // RECURSE
            ArrayList alt1 = collectSameY ( term2 , busRecord) ;
            for ( int j = 0 ; j < alt1.size() ; j++ ) {
                SchematicNode sni1 = (SchematicNode) alt1.get(j) ;
                if ( ! ret.contains(sni1)) ret.add(sni1) ;
            }
        }
    }
    return ret ;
}


public static ArrayList collectChainX ( SchematicNode ni , BusRecord row ) {
    SchematicNode current = ni ;
    ArrayList ret = new ArrayList() ;
    ret.add(current) ;
    if ( ni != null ) {
        double x1 = ni.x ;
        int count = 0 ;
        // Climbs through ancestors that share ni's x, up to 1000 steps. The run is then merged
        // with the aligned descendants, without duplicates.
        while ( count < 1000 ) {
            SchematicNode parent = current.getParent() ;
            if ( parent == null ) break;
            double x2 = parent.x ;
            if ( x2 != x1 ) break;
            ret.add(parent);
            current = parent ;
            count++ ;
        }
    }
    ArrayList ret1 = ret ;
    ArrayList ret2 = collectSameX ( ni , row ) ;
    for ( int i = 0 ; i < ret1.size() ; i++ ) {
        SchematicNode ni1 = (SchematicNode) ret1.get(i) ;
        if ( ! ret2.contains(ni1)) ret2.add(ni1) ;
    }
    return ret2 ;
}

public static ArrayList collectChainY ( SchematicNode ni , BusRecord row ) {
    SchematicNode current = ni ;
    ArrayList ret = new ArrayList() ;
    ret.add(current) ;
    if ( ni != null ) {
        double y1 = ni.y ;
        int count = 0 ;
        while ( count < 1000 ) {
            SchematicNode parent = current.getParent() ;
            if ( parent == null ) break;
            double y2 = parent.y ;
            if ( y2 != y1 ) break;
            ret.add(parent);
            current = parent ;
            count++ ;
        }
    }
    ArrayList ret1 = ret ;
    ArrayList ret2 = collectSameY ( ni , row ) ;
    for ( int i = 0 ; i < ret1.size() ; i++ ) {
        SchematicNode ni1 = (SchematicNode) ret1.get(i) ;
        if ( ! ret2.contains(ni1)) ret2.add(ni1) ;
    }
    return ret2 ;
}


public static boolean isReachableY (SchematicNode testNode , SchematicNode fromNode , Map  partMap , Map busMap) {
    SchematicNode current = fromNode ;
    double x1 = fromNode.x ;
    double y1 = fromNode.y ;
    // a pinned or bus node takes its position from the pin or bus point
    if ( isPinned(fromNode) ) {
        int type = fromNode.type ;
        String name = fromNode.value ;
        PartEntry ps = (PartEntry) partMap.get(type) ;
        Point2D pt = findPinPosition(ps.symbol , name ) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isSpecialNode(fromNode) ) {
        BusRecord busRecord = (BusRecord) busMap.get(fromNode.id) ;
        Point2D pt = (Point2D ) busRecord.attributes.get(fromNode.index) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isEndpoint(fromNode)) {
    }
    else if ( isBranchNode(fromNode)) {
    }
    else {
    }
    int count = 0 ;
    // Walks up from fromNode and succeeds only if testNode is an ancestor reached through endpoint
    // and branch nodes that all sit on y1. A pinned or bus node ends the run. The cap of 1000
    // steps bounds the walk on very deep trees.
    while ( count < 1000 ) {
        count++ ;
        SchematicNode parent = current.getParent() ;
        if ( parent == null ) return false ;
        if ( parent == testNode && parent.y == y1 ) return(true) ;
        if ( isPinned(parent))return false ;
        if ( isSpecialNode(parent) ) return false ;
        if ( isSpecialNode(parent) ) return false;
        else if ( ! ( isEndpoint(parent ) || isBranchNode(parent) )) return false ;
        if ( parent.y != y1 ) return false ;
        current = parent ;
    }
    return false ;
}

public static boolean isReachableYBack (SchematicNode testNode , SchematicNode pinParentNode , Map  partMap , Map busMap) {
    SchematicNode current = testNode ;
    double x1 = pinParentNode.x ;
    double y1 = pinParentNode.y ;
    if ( isPinned(pinParentNode) ) {
        int type = pinParentNode.type ;
        String name = pinParentNode.value ;
        PartEntry ps = (PartEntry) partMap.get(type) ;
        Point2D pt = findPinPosition(ps.symbol , name ) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isSpecialNode(pinParentNode) ) {
        BusRecord busRecord = (BusRecord) busMap.get(pinParentNode.id) ;
        Point2D pt = (Point2D ) busRecord.attributes.get(pinParentNode.index) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isEndpoint(pinParentNode)) {
    }
    else if ( isBranchNode(pinParentNode)) {
    }
    else {
        
    }
    int count = 0 ;
    // Walks up from testNode towards pinParentNode and succeeds only if every step stays on y1
    // through endpoint or branch nodes. It returns false as soon as a pinned or bus node is met.
    while ( count < 1000 ) {
        count++ ;
        if ( isPinned(current) ) return false ;
        if ( isSpecialNode(current) ) return false ;
        if ( isSpecialNode(current) ) return false;
        if ( current.y == y1 ) {
            SchematicNode parent = current.getParent() ;
            if ( parent == null ) return false ;
            if ( parent.equals(pinParentNode ) ) return(true) ;
            if ( isPinned(parent) ) return false ;
            if ( isSpecialNode(parent) ) return false ;
            if ( isSpecialNode(parent) ) return false ;
            if ( ( isEndpoint(parent ) || isBranchNode(parent) ) && parent.y == y1 ) current = parent ;
        }
    }
    return false ;
}


    
public static boolean isReachableX (SchematicNode testNode , SchematicNode fromNode , Map  partMap , Map busMap) {
    SchematicNode current = testNode ;
    double x1 = fromNode.x ;
    double y1 = fromNode.y ;
    if ( isPinned(fromNode) ) {
        int type = fromNode.type ;
        String name = fromNode.value ;
        PartEntry ps = (PartEntry) partMap.get(type) ;
        Point2D pt = findPinPosition(ps.symbol , name ) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isSpecialNode(fromNode) ) {
        BusRecord busRecord = (BusRecord) busMap.get(fromNode.id) ;
        Point2D pt = (Point2D ) busRecord.attributes.get(fromNode.index) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isEndpoint(fromNode)) {
    }
    else if ( isBranchNode(fromNode)) {
    }
    else {
    }
    int count = 0 ;
    // Climbs from testNode up to fromNode and requires every node on the way to share x1. This is
    // the vertical counterpart of isReachableYBack.
    while ( count < 1000 ) {
        count++ ;
        if ( isPinned(current) ) return false ;
        if ( isSpecialNode(current) ) return false ;
        if ( isSpecialNode(current) ) return false;
        if ( current.x != x1 ) return false ;
        SchematicNode parent = current.getParent() ;
        if ( parent == null ) return false ;
        if ( parent.equals(fromNode ) ) return(true) ;
        if ( isPinned(parent) ) return false ;
        if ( isSpecialNode(parent) ) return false ;
        if ( isSpecialNode(parent) ) return false ;
        if ( ( isEndpoint(parent ) || isBranchNode(parent) ) && parent.x == x1 ) current = parent ;
    }
    return false ;
}

public static boolean reachesPlaced ( SchematicNode fromNode ) {
    SchematicNode current = fromNode ;
    SchematicNode parent = fromNode ;
    int count = 0 ;
    // walk up until a placed root node is found
    while ( count < 1000 ) {
        count++ ;
        if ( parent == null ) return false ;
        // Returns true when the topmost ancestor, or fromNode itself if it is a root, has type >=
        // 0. A null fromNode gives false.
        if ( parent.isRoot() && parent.type >= 0 ) return true ;
        parent = current.getParent() ;
        if ( parent != null ) current = parent ;
    }
    return false ;
}
    
public static boolean isReachableXBack ( SchematicNode testNode , SchematicNode fromNode , Map  partMap , Map busMap) {
    SchematicNode current = fromNode ;
    double x1 = fromNode.x ;
    double y1 = fromNode.y ;
    if ( isPinned(fromNode) ) {
        int type = fromNode.type ;
        String name = fromNode.value ;
        PartEntry ps = (PartEntry) partMap.get(type) ;
        Point2D pt = findPinPosition(ps.symbol , name ) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isSpecialNode(fromNode) ) {
        BusRecord busRecord = (BusRecord) busMap.get(fromNode.id) ;
        Point2D pt = (Point2D ) busRecord.attributes.get(fromNode.index) ;
        x1 = pt.getX();
        y1 = pt.getY() ;
    }
    else if ( isEndpoint(fromNode)) {
    }
    else if ( isBranchNode(fromNode)) {
    }
    else {
    }
    int count = 0 ;
    // Walks up from fromNode towards testNode along a constant x1, under the same stop rules as
    // isReachableY.
    while ( count < 1000 ) {
        count++ ;
        SchematicNode parent = current.getParent() ;
        if ( parent == null ) return false ;
        if ( parent == testNode && parent.x == x1 ) return(true) ;
        if ( isPinned(parent))return false ;
        if ( isSpecialNode(parent) ) return false ;
        if ( isSpecialNode(parent) ) return false;
        else if ( ! ( isEndpoint(parent ) || isBranchNode(parent) )) return false ;
        if ( parent.x != x1 ) return false ;
        current = parent ;
    }
    return false ;
}

/**
 * Returns the bus points lying on the segment from node2 to its parent. It returns an empty list
 * when node2 is a root.
 */
public static ArrayList pointsOnSegment ( BusRecord busRec , SchematicNode node2 ) {
    ArrayList ret = new ArrayList() ;
    SchematicNode node1 = node2.getParent() ;
    if ( node1 == null ) return ret ;
    double x1 = node2.x ;
    double y1 = node2.y ;
    double x2 = node1.x ;
    double y2 = node1.y ;
    Line2D line1 = new Line2D.Double ( x1 ,  y1 , x2 , y2) ;
    Set s2 = busRec.attributes.keySet() ;
    Iterator it = s2.iterator() ;
    while ( it.hasNext() ) {
        // Every key of the bus attribute map must be an Integer, because each one is unboxed to
        // int here.
        int key = (int ) it.next() ;
        Point2D pt3 = (Point2D) busRec.attributes.get(key);
        double x3 = pt3.getX() ;
        double y3 = pt3.getY();
        double distance = line1.ptSegDist( pt3) ;
        distance = Math.abs(distance) ;
        // Only exact zero distance counts, so a bus point that is off the segment by
        // floating-point noise is left out.
        if ( distance == 0.0 ) ret.add(pt3);
    }
    return ret;
}

public static ArrayList findLinkedNodes (  SchematicNode startNode , NetEntry net , Map partMap , Map busMap) {
    Enumeration enum1 = net.info.preorderEnumeration() ;
    ArrayList ret = new ArrayList() ;
    // startNode always comes first in the result. findLinkedNodesAlt, by contrast, leaves it out.
    ret.add ( startNode ) ;
    while ( enum1.hasMoreElements() ) {
        SchematicNode ni = (SchematicNode) enum1.nextElement() ;
        if ( ni == startNode ) continue ;
        // A node is linked if it can be reached upward from startNode, or if startNode can be
        // reached upward from it, along a constant y.
        boolean b1 = isReachableY(ni , startNode , partMap , busMap) ;
        if ( b1 ) {
            ret.add(ni) ;
        }
        else if ( isReachableYBack(ni , startNode , partMap , busMap ) ) {
            ret.add(ni) ;
        }
    }
    return ret ;
}
public static ArrayList findLinkedNodesAlt (  SchematicNode startNode , NetEntry net , Map partMap , Map busMap) {
    Enumeration enum1 = net.info.preorderEnumeration() ;
    ArrayList ret = new ArrayList() ;
    while ( enum1.hasMoreElements() ) {
        SchematicNode ni = (SchematicNode) enum1.nextElement() ;
        if ( ni == startNode ) continue ;
        // Same search as findLinkedNodes, but along a constant x, and startNode is not included.
        boolean b1 = isReachableXBack(ni , startNode , partMap , busMap) ;
        if ( b1 ) {
            ret.add(ni) ;
        }
        else if ( isReachableX(ni , startNode , partMap , busMap ) ) {
            ret.add(ni) ;
        }
    }
    return ret ;
}

public static boolean isPinned ( SchematicNode ni) {
    // A type of 0 or more means the node sits on a part pin, and that type is the key into
    // partMap.
    if ( ni.type >= 0 ) return true;
    return false ;
}

public static boolean isSpecialNode ( SchematicNode ni) {
    // Level 2 marks a bus node, whose point is held in the bus record.
    if ( ni.level == 2 ) return true;
    return false ;
}

public static boolean isEndpoint ( SchematicNode ni) {
    // Endpoint and branch nodes are plain wire nodes, neither pinned nor on a bus. A leaf with no
    // children counts as neither, so the reachability walks stop there.
    if ( ni.level != 2 && ni.type < 0 && ni.getChildCount() == 1 ) return true;
    return false ;
}

public static boolean isBranchNode ( SchematicNode ni) {
    if ( ni.level != 2 && ni.type < 0 && ni.getChildCount() > 1 ) return true;
    return false ;
}

 /**
  * Moves part of the first child's subtree under ni and returns the placed node that was relinked.
  * It returns null when ni has no children, no placed node matches, or any exception occurs.
  */
 public static SchematicNode detachFirstBranch ( SchematicNode ni ) {
      // detach the first child branch and re-hang it from ni at its first placed node
      if ( ni.getChildCount() > 0 ) {
        SchematicNode ni2 = ni.getChild(0) ;
        ni2.detach() ;
        ni2.clearParent ( null ) ;
        try {
            // The snapshot is taken before linkChain runs so that the placed node can be found
            // again afterwards by comparing field values. The snapshot itself is never attached.
            SchematicNode sn3 = (SchematicNode) deepCopy ( ni2 ) ; 
            Enumeration enum2 = ni2.preorderEnumeration() ;
            // Only the first node with type >= 0 in preorder is handled. If no node under it
            // matches the snapshot, the method returns null at once, and the first child stays
            // detached either way.
            while ( enum2.hasMoreElements() ) {
                SchematicNode sn2 = (SchematicNode) enum2.nextElement() ;
                if ( sn2.type < 0 ) continue ;
                linkChain(sn2);
                Enumeration enum3 = sn2.preorderEnumeration() ;
                while ( enum3.hasMoreElements()) {
                    SchematicNode ni4 = (SchematicNode) enum3.nextElement() ;
                    if ( sn3.type == ni4.type && 
                        sn3.value.equals(ni4.value) &&  
                        sn3.x == ni4.x && 
                        sn3.y == ni4.y && 
                        sn3.level == ni4.level && 
                        sn3.label.equals(ni4.label) && 
                        sn3.id == ni4.id && 
                        sn3.index == ni4.index
                          ) {
                              // transfer
                              ni.addChild(ni4);
                              return(sn2);
                        }
                }
                return null ;
            }
        }
        catch ( Exception ex ) {}
      }
      return null ;
 }

/**
 * For each placed node under ni, climbs until the parent is ni or a tree root. It then detaches
 * the ancestor just below that parent, relinks the placed node and hangs the ancestor back on the
 * same parent. Only the first placed node is processed.
 */
public static SchematicNode reattachDanglingNode ( SchematicNode ni) {
    Enumeration enum2 = ni.preorderEnumeration() ;
    while ( enum2.hasMoreElements() ) {
        SchematicNode ni2 = (SchematicNode) enum2.nextElement() ;
        if ( ni2.type < 0 ) continue;
        SchematicNode ni3 = ni2 ;
        int count = 0 ;
        while ( count < 1000 ) {
            count++ ;
            SchematicNode parent = ni3.getParent();
            // Reached only when ni3 is itself a root, as happens when ni is a placed root.
            if ( parent == null ) return null ;
            else if ( parent.equals(ni) || parent.isRoot() ) {
                // this is a node that can be detached and relinked.
                ni3.detach() ;
                linkChain(ni2) ;
                parent.addChild(ni3);
                return(ni2) ;
            }
            ni3 = parent ;     
        }
    }
    return null ;
}

	
	
	// walks from the node up to the root, detaching every node on the way,
	// then links the collected nodes into a single chain
	public static void linkChain(SchematicNode root){
		SchematicNode tn=null;
		ArrayList segments=new ArrayList();
		ArrayList listedItems=new ArrayList();

			tn=root;
			try{
				if(tn.isRoot())return;
				for(int i=0;i<10000;i++){
					SchematicNode parent=tn.getParent();
					if(parent!=null){
						tn.detach();
						tn.clearParent(null);
						segments.add(tn);
						tn=parent;
					}
					else{//top reached
						segments.add(tn);
						tn.clearParent(null);
						Object obj=deepCopy(segments);
						if(segments.size()>0){
							SchematicNode ptn=(SchematicNode) segments.get(0);
							for(int n=1;n<segments.size();n++){
							SchematicNode node=(SchematicNode) segments.get(n);
							ptn.addChild(node);
							ptn=node;
							}
						}
						break;
					}
				}
			}catch(Exception e){};
	}
	/**
	 * Keys must be Integer values. Nodes with negative type are skipped. The first part in map
	 * iteration order whose tree has a node with type equal to pinNo and value equal to pinName
	 * wins, and -1 means none.
	 */
	public static int findMapKeyForPin(Map library,int pinNo,String pinName){
		Iterator i = library.keySet().iterator();
		while(i.hasNext()){
		int key=(Integer)i.next();
		NetEntry partNode=(NetEntry)library.get(key);
		SchematicNode rootTn=partNode.info;
		Enumeration  dfn=rootTn.preorderEnumeration();
		while (dfn.hasMoreElements()) {
			SchematicNode dfnNode=(SchematicNode)dfn.nextElement();
		    if(dfnNode.type<0)continue;
		    if(dfnNode.type==pinNo && dfnNode.value.equals(pinName))return key;
		}
		}
		return -1;
	}
	/**
	 * node.id selects the record and node.index the point in its attributes; null when there is no
	 * record.
	 */
	public static Point2D getEndpoint(SchematicNode node,Map internalMap){
		Point2D point=null;
		BusRecord record=(BusRecord) internalMap.get(node.id);
		if(record!=null){
			point=(Point2D) record.attributes.get(node.index);
		}
		return point;
		
	}
	/**
	 * Looks at each node's segment to its parent in preorder and returns the child end of the
	 * first axis-aligned segment the endpoint lies on. Comparisons use exact double equality, so
	 * diagonal segments and points off by rounding never match. Null if there is no record or
	 * endpoint.
	 */
	public static SchematicNode findSegmentAt(SchematicNode node,Map internalMap){
		SchematicNode foundNode=null;
		BusRecord record=(BusRecord) internalMap.get(node.id);
		Point2D point=getEndpoint(node,internalMap);
		if(record!=null && point!=null){
			Enumeration  dfn=record.info.preorderEnumeration();
			while (dfn.hasMoreElements()) {
				SchematicNode dfnNode=(SchematicNode)dfn.nextElement();
				if(dfnNode!=null){
					SchematicNode parentNode=dfnNode.getParent();
					if(parentNode!=null){
					// only vertical or horizontal segments are matched
					double x1=parentNode.x;
					double y1=parentNode.y;
					double x2=dfnNode.x;
					double y2=dfnNode.y;
					Line2D.Double line= new Line2D.Double(x1,y1,x2,y2);
					double  dist=Math.abs(line.ptSegDist(point) );
					if(x1==x2){
						if(point.getX()==x2){
							if(dist==0){
								foundNode=dfnNode;
								break;
							}
						}
					}else if(y1==y2){
						if(point.getY()==y2){
							if(dist==0){
								foundNode=dfnNode;
								break;
							}
						}
					}
					}
				}
			}
		}
		return foundNode;		
	}
	public static BusRecord getSheet(SchematicNode wire,Map internalMap){
		BusRecord record=(BusRecord) internalMap.get(wire.id);
		return record;		
	}
	/**
	 * Negative type returns the node's own coordinates. Otherwise the type selects a PartEntry and
	 * tn.value goes to findPinPosition. Null when anything on the way is missing.
	 */
	public static Point2D getPosition(SchematicNode tn,Map libraryIndex){
		if(tn!=null ){
			if(tn.type<0){
				return new Point2D.Double(tn.x,tn.y);
			}			
			else{//part
				PartEntry entry = (PartEntry)libraryIndex.get(tn.type);
				if(entry!=null && entry.symbol!=null){
					Point2D point=findPinPosition(entry.symbol,tn.value);
					if(point!=null){
						return new Point2D.Double(point.getX(),point.getY());
						}
				}
			}
		}
		return null;
		
	}
	/**
	 * Square of 8/zoom units centered on the node, e.g. ±2 units at zoom 2. Both rectangle and
	 * point use negated y.
	 */
	public static boolean hitsNode(double x,double y,SchematicNode tn,double zoom){
		boolean hit=false;
		Rectangle2D.Double cr=new Rectangle2D.Double(tn.x-4/zoom,-(tn.y+4/zoom), 8/zoom,8/zoom);
		if( cr.contains(x, -y) ){
                return true;
        }
		return hit;
	}
	public static int findMapKeyOf(Map library,PartEntry ent){
		Iterator i = library.keySet().iterator();
		while(i.hasNext()){
			int key=(Integer)i.next();
			PartEntry curent = (PartEntry)library.get(key);
			if(curent.equals(ent))return key;
		}
		return -1;
	}
	/**
	 * True only with more than one child.
	 */
	public static boolean isJunction(SchematicNode tn){
		if(tn.getChildCount()>1){
			return true;
		}
		return false;
	}
	/**
	 * A layer's hit box comes from the bounds of its first graphic only. Every enabled graphic in
	 * that layer reuses it, moved by its own angle, flip and position. Several graphics can hit;
	 * each hit is appended to pcbData.items and counted. Disabled graphics are skipped and keep
	 * their shadow flag.
	 */
	public static int collectClickedPads(Graphics2D g,double x,double y,Map library, SchematicData pcbData){
		Drawing bound=new Drawing();
			Iterator i = library.keySet().iterator();
			int hit=0;
			while(i.hasNext()){
				int key=(Integer)i.next();
				PartEntry part = (PartEntry)library.get(key);
				SymbolModel symbolModel=part.symbol;
				ArrayList layers = symbolModel.layers;
				for(int n=0;n<layers.size();n++){
					SymbolLayer layer = (SymbolLayer)layers.get(n);
					ArrayList parts = layer.parts;
						if(parts.size()>0){
							SymbolGraphic part1=(SymbolGraphic)parts.get(0);
							if(part1!=null){
								bound=computeBounds(g,part1);
								for (int k = 0; k < parts.size(); k++) {
									SymbolGraphic part2= (SymbolGraphic)parts.get(k);	
									if(!part2.enabled)continue;								
									PathShape pathObject=new PathShape();
									pathObject.points.add(new Point2D.Double(bound.minX,bound.maxY) );
									pathObject.points.add(new Point2D.Double(bound.maxX,bound.maxY) );
									pathObject.points.add(new Point2D.Double(bound.maxX,bound.minY) );
									pathObject.points.add(new Point2D.Double(bound.minX,bound.minY) );
									// The two flags pick the rotation direction and flip axes;
									// with neither set the box is only rotated.
									if(part2.locked & part2.hidden  ){
										CadUtils.rotateShapePoints(pathObject,part2.getAngle() );
										CadUtils.flipShape(pathObject,true,true);
									}
									else if(part2.locked & !part2.hidden  ){
										
										CadUtils.rotateShapePoints(pathObject,-part2.getAngle() );
										CadUtils.flipShape(pathObject,true,false);
									}
									else if(!part2.locked & part2.hidden ){
										CadUtils.rotateShapePoints(pathObject,-part2.getAngle() );
										CadUtils.flipShape(pathObject,false,true);
									}
									else if(!part2.locked & !part2.hidden ){
										CadUtils.rotateShapePoints(pathObject,part2.getAngle() );
										}
									CadUtils.translateShape(pathObject,part2.posX,part2.posY);
		
									rebuildShape(pathObject);
									GeneralPath path=pathObject.path;
									// y is negated to match the flipped vertical axis of the
									// shapes.
									if(path.contains(x,-y) ){
							                SelectionState selectedObject=new SelectionState();
							                selectedObject.part=part;
							                selectedObject.symbolModel=symbolModel;
							                selectedObject.selectedIndex=key;
							                selectedObject.selectedSymbol=part2;
							                pcbData.items.add(selectedObject);
							                part2.hasShadow=true;
							                hit++;
									}
									else part2.hasShadow=false;
								}
							}
						}
					}
			}
			return hit;		
	}
	// builds the path from the longest folder name, followed by the file name if one is selected
	public static String buildPathName(DefaultMutableTreeNode currentNode){
		String name="";
		String part="";
		Object[] nodes=currentNode.getUserObjectPath();

        for (int i=0; i<nodes.length && nodes[i]!=null; i++) { 
        	ChoiceItem mutableTreeNode = (ChoiceItem) nodes[i];
        	String res=mutableTreeNode.label;
        	if(res.contains(".")){
        	part=res;}
        	else{
        		if(res.length()>name.length())name=res;
        	}
        }
        if(part.length()>0)name+="\\"+part;
		return name;
	}

	/**
	 * Every object in the graph must be Serializable; the result shares no objects with the
	 * original.
	 */
	public static Object deepCopy(Object oldObj) throws IOException, ClassNotFoundException
	   {
	       ByteArrayOutputStream bos = new ByteArrayOutputStream();
	       ObjectOutputStream oos = new ObjectOutputStream(bos);
	       // serialize and pass the object
	       oos.writeObject(oldObj);
	       oos.close();
	       ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
	       ObjectInputStream ois = new ObjectInputStream(bin);
	       return ois.readObject();
	   }
	
	/**
	 * Uses the platform default charset. On error the lines read so far are returned, or an empty
	 * list if the file could not be opened.
	 */
	public static ArrayList readLines(String fileName) {
		ArrayList listItems=new ArrayList();
	    try{
	    	
	    	FileInputStream fstream = new FileInputStream(fileName);
	    	DataInputStream in = new DataInputStream(fstream);	    	
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String strLine=null;
	        //Read File Line By Line
	        while ((strLine = br.readLine()) != null)   {
	        	listItems.add(strLine);
	        	
	        }
	    in.close();
	    br.close();
	    fstream.close();   
	    }
		catch(Exception e){ //Catch exception if any
		}
		return listItems;
	}
	/**
	 * Every line, the last included, ends in "\n". On any error the result is "" even if some
	 * lines were read.
	 */
	public static String readFileText(String fileName) {
		String listItems="";
	    try{
	    	
	    	FileInputStream fstream = new FileInputStream(fileName);
	    	DataInputStream in = new DataInputStream(fstream);	    	
	        BufferedReader br = new BufferedReader(new InputStreamReader(in));
	        String strLine=null;
	        //Read File Line By Line
	        while ((strLine = br.readLine()) != null)   {
	        	listItems+=strLine+"\n";
	        }
	    in.close();
	    br.close();
	    fstream.close();   
	    }
		catch(Exception e){ //Catch exception if any
			listItems="";
		}
		return listItems;
	}
	/**
	 * Parent directories are made only when the file does not yet exist. Existing content is
	 * replaced and errors are swallowed.
	 */
	public static void writeFile(String fileName,String Text){
		File file=new File(fileName);
		if(!file.exists()){   
			File parentPath=file.getParentFile();
			if(parentPath!=null)
				parentPath.mkdirs();
		}   
		try{
			BufferedWriter output = new BufferedWriter(new FileWriter(fileName) );

			PrintWriter pw = new PrintWriter(output);				
					pw.print(Text);
					pw.close();
					output.close();
		}
		catch(Exception e){ //Catch exception if any
		}

	}
	/**
	 * 16-19 are Top Copper, Trace, Via and Pad; Top KeepOut (20) is not counted.
	 */
	public static boolean isTopLayer(int layerIndex){
		if(layerIndex>=16 && layerIndex<=19)return true;
		return false;
	}
	/**
	 * 21-24 are Bottom Copper through Bottom Pad; Bottom KeepOut (25) is not counted.
	 */
	public static boolean isBottomLayer(int layerIndex){
		if(layerIndex>=21 && layerIndex<=24)return true;
		return false;
	}
	/**
	 * Both bounds are exclusive, so only the Trace and Via entries of an inner layer match. For
	 * inner layer 0 (ids 26-30) only 27 and 28 return 0; Copper, Pad and KeepOut ids return -1.
	 */
	public static int findInnerLayer(int layerIndex){
		
		for(int n=0;n<14;n++){
			int a=getInnerLayerId(n, 0);
			int b=getInnerLayerId(n, 3);
			if(layerIndex>a&& layerIndex<b){
				return n;
			}
			
		}
		return -1;
	}
	public static String promptText(String msg){
    	String textValue=JOptionPane.showInputDialog(null,msg,
			    msg,javax.swing.JOptionPane.QUESTION_MESSAGE);
    	return textValue;
    }
	/**
	 * Expects "x,y", and extra fields are ignored. Units 0 and 3 keep the typed values. Otherwise
	 * a message containing "mm" scales by 1000 and any other by 25.4, so "1.5,2" gives (1500,2000)
	 * or (38.1,50.8). Cancel or empty input returns null silently; a missing y or bad number shows
	 * a message and returns null.
	 */
	public static Point2D promptPoint(String msg,int unit){
		Point2D point=new Point2D.Double();
		try{
			String input=JOptionPane.showInputDialog(null,msg,
					msg,javax.swing.JOptionPane.QUESTION_MESSAGE);
			if(input==null)return null;
			if(input.length()>0){
		    if(input.endsWith("\r")){
		    	input=input.substring(0, input.length()-1);
		    }
		    String[] nums=input.split(",");
		    double x=Double.parseDouble(nums[0]);
            double y=Double.parseDouble(nums[1]); 
            // units 0 and 3 take the values as typed, others are scaled
            if(unit==3|| unit==0)
            	point.setLocation(x, y);
            else
            {
		        if(msg.contains("mm"))
		        	point.setLocation(x*1000.0, y*1000.0);
		        else
		        	point.setLocation(x*25.4, y*25.4);
		     }
			}
			else{
					
					return null;
			}
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,
		    		"Number format exception !");
			
			return null;

		}
		return point;
	}
	/**
	 * NaN stands for cancel, empty and bad input alike; every caller's range test drops it. The
	 * range in the prompt is not checked.
	 */
	public static double promptAngle(){
		double d;
    	try{
    		String textValue=JOptionPane.showInputDialog(null,"Input angle -360~+360 degree",
		    		"Input angle -360~+360 degree",javax.swing.JOptionPane.QUESTION_MESSAGE);
    		if(textValue==null)return Double.NaN;
    		if(textValue.length()>0){
    			d=Double.parseDouble(textValue);
    		}
    		else d=Double.NaN;
    	}catch(Exception e){
    		JOptionPane.showMessageDialog(null,
			    		"Number format exception !  value must be within -360~+360 degree");
    		return Double.NaN;
    	}
    	return d;
    }
	/**
	 * The distance is returned as x with y always 0, scaled as in promptPoint.
	 */
	public static Point2D promptDistance(String msg,int unit){
		double val;
		Point2D point;
		try{
			String input=JOptionPane.showInputDialog(null,msg,
					msg,javax.swing.JOptionPane.QUESTION_MESSAGE);
		    if(input==null){
		    	return null;
		    }
		    if(input.length()<=0){
		    	 return null;
		    }
		    else{
		    	val=Double.parseDouble(input);
		    	// units 0 and 3 take the value as typed, others are scaled
		    	if(unit!=3 && unit!=0){
		    			if(msg.contains("mm"))
		        			val*=1000.0;
		        		else
		        			val*=25.4;
		    	}
	        }
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,
		    		"Number format exception !");
			
			return null;

		}
		point=new Point2D.Double(val,0);
		return point;
	}
	static public void fillAttributeNames(String[] attNames){
		attNames[0]="Ref";
		attNames[1]="Attribut";
		attNames[2]="Pin";
		attNames[3]="Pin No";
		attNames[4]="Pin Name";
		attNames[5]="Part Name";
		attNames[6]="Outline L0";
		attNames[7]="Outline L1";
		attNames[8]="Outline L2";
		attNames[9]="Outline L3";
		attNames[10]="Bus";
		attNames[11]="Wire";
		attNames[12]="Tie Dot";
		attNames[13]="Off Page";
	}
	/**
	 * Fills 96 slots in a fixed order: 0-25 are the named board, assembly, mask and outer-side
	 * entries, and 26-95 are 14 inner layers of five entries each (Copper, Trace, Via, Pad,
	 * KeepOut). A name's slot is the layer id used by the other methods, so the order must not
	 * change. Single-digit inner numbers get a leading space so "Inner 0" and "Inner10" have the
	 * same width.
	 */
	static public void fillLayerNames(String[] plotLayer){
		int layerIndex=0;
		plotLayer[layerIndex++]="Board";
		plotLayer[layerIndex++]="Assy 4";
		plotLayer[layerIndex++]="Drill Hole";
		plotLayer[layerIndex++]="Drill Chart";
		plotLayer[layerIndex++]="FootPrint Ref";
		plotLayer[layerIndex++]="FootPrint PinNo";
		plotLayer[layerIndex++]="Top Silkscreen";
		plotLayer[layerIndex++]="Top SolderMask";
		plotLayer[layerIndex++]="Top PasteMask";
		plotLayer[layerIndex++]="Bottom Silkscreen";
		plotLayer[layerIndex++]="Bottom SolderMask";
		plotLayer[layerIndex++]="Bottom PasteMask";
		plotLayer[layerIndex++]="Assy 0";
		plotLayer[layerIndex++]="Assy 1";
		plotLayer[layerIndex++]="Assy 2";
		plotLayer[layerIndex++]="Assy 3";
		plotLayer[layerIndex++]="Top Copper";
		plotLayer[layerIndex++]="Top Trace";
		plotLayer[layerIndex++]="Top Via";
		plotLayer[layerIndex++]="Top Pad";
		plotLayer[layerIndex++]="Top KeepOut";
		plotLayer[layerIndex++]="Bottom Copper";
		plotLayer[layerIndex++]="Bottom Trace";
		plotLayer[layerIndex++]="Bottom Via";
		plotLayer[layerIndex++]="Bottom Pad";
		plotLayer[layerIndex++]="Bottom KeepOut";
		for(int n=0;n<14;n++){
			String number=Integer.toString(n);
			if(number.length()==1)number=" "+number;
			plotLayer[layerIndex++]="Inner"+number+" Copper";
			plotLayer[layerIndex++]="Inner"+number+" Trace";
			plotLayer[layerIndex++]="Inner"+number+" Via";
			plotLayer[layerIndex++]="Inner"+number+" Pad";
			plotLayer[layerIndex++]="Inner"+number+" KeepOut";
		}
	}

	/**
	 * dstMarks is cleared first, so passing one list as both arguments leaves it empty. Colors and
	 * names are shared, not copied.
	 */
	public static void copyMarks(ArrayList srcMarks,ArrayList dstMarks){
		try{
			dstMarks.clear();
		}catch(Exception e){}
		for(int i=0;i<srcMarks.size();i++){
			ColorSwatch srcMark= (ColorSwatch)srcMarks.get(i);
				ColorSwatch dstMark= new ColorSwatch();
				dstMark.outlineColor=srcMark.outlineColor;				
				dstMark.highlightColor=srcMark.highlightColor;
				dstMark.fillColor=srcMark.fillColor;
				dstMark.color=srcMark.color;
				dstMark.visible=srcMark.visible;
				dstMark.index=srcMark.index;
				dstMark.name=srcMark.name;
				dstMarks.add(dstMark);
		}
		
	}
	// one line per layer: index,name,visible,outline RGB,fill RGB,color RGB
	public static String serializeLayers(ArrayList layerSettings){
		String layerContent="";
		
		
		for(int i=0;i<layerSettings.size();i++){
			ColorSwatch mark=(ColorSwatch)layerSettings.get(i);
			layerContent+=Integer.toString(mark.index)+","+
			mark.name+","+Boolean.toString(mark.visible)+","+
			Integer.toString(mark.outlineColor.getRGB())+","+
			Integer.toString(mark.fillColor.getRGB())+","+
			Integer.toString(mark.color.getRGB())+"\n";
		}
		if(layerContent.endsWith("\n"))
			layerContent=layerContent.substring(0, layerContent.length()-1);
		return layerContent;
	}
	/**
	 * The list is replaced only after every line has parsed. Any malformed line, including a name
	 * with a comma that shifts the fields, leaves layerSettings untouched. Empty content splits to
	 * one empty line and also keeps the list.
	 */
	public static void parseLayers(String content,ArrayList layerSettings){
		String[] layer= content.split("\n");
		try{
		ArrayList tempLayers=new ArrayList();
		for(int i=0;i<layer.length;i++){
			String[] items= layer[i].split(",");
			ColorSwatch mark=new ColorSwatch();
			mark.index=Integer.parseInt(items[0]);
			mark.name=items[1];
			mark.visible=Boolean.parseBoolean(items[2]);
			int outline=Integer.parseInt(items[3]);
			int fill=Integer.parseInt(items[4]);
			int clr=Integer.parseInt(items[5]);
			// new Color(int) drops the alpha that getRGB wrote, so reloaded colors are opaque.
			mark.outlineColor=new Color(outline);
			mark.fillColor=new Color(fill);
			mark.color= new Color(clr); 
			tempLayers.add(mark);
		}
		if(tempLayers.size()>0){
			layerSettings.clear();
			for(int i=0;i<tempLayers.size();i++){
				ColorSwatch mark=(ColorSwatch)tempLayers.get(i);
				layerSettings.add(mark);
			}
		}
		}catch(Exception e){}
	}
	/**
	 * Null when the id is neither a top or bottom conductor nor an inner Trace or Via as matched
	 * by findInnerLayer.
	 */
	public static String getLayerName(int layerIndex){
		String layerName=null;
		if(isTopLayer(layerIndex)){
			layerName="Top Conductor";
			
		}
		else if(isBottomLayer(layerIndex)){
			layerName="Bottom Conductor";
		}
		else{
			switch(findInnerLayer(layerIndex)){
			case 0: 
				layerName="Inner "+Integer.toString(0)+" Conductor";break;
			case 1: 
				layerName="Inner "+Integer.toString(1)+" Conductor";break;
			case 2: 
				layerName="Inner "+Integer.toString(2)+" Conductor";break;
			case 3: 
				layerName="Inner "+Integer.toString(3)+" Conductor";break;
			case 4: 
				layerName="Inner "+Integer.toString(4)+" Conductor";break;
			case 5: 
				layerName="Inner "+Integer.toString(5)+" Conductor";break;
			case 6: 
				layerName="Inner "+Integer.toString(6)+" Conductor";break;
			case 7: 
				layerName="Inner "+Integer.toString(7)+" Conductor";break;
			case 8: 
				layerName="Inner "+Integer.toString(8)+" Conductor";break;
			case 9: 
				layerName="Inner "+Integer.toString(9)+" Conductor";break;
			case 10: 
				layerName="Inner"+Integer.toString(10)+" Conductor";break;
			case 11: 
				layerName="Inner"+Integer.toString(11)+" Conductor";break;
			case 12: 
				layerName="Inner"+Integer.toString(12)+" Conductor";break;
			case 13: 
				layerName="Inner"+Integer.toString(13)+" Conductor";break;
			}
		}
		return layerName;
	}
	/**
	 * attVal must be 0-13.
	 */
	static public String getAttributeName(int attVal){
		String[] attNames=new String[14];
		fillAttributeNames(attNames);
		return attNames[attVal];
	}
	/**
	 * layerIndex must be 0-95.
	 */
	static public String getLayerNameByIndex(int layerIndex){
		String[] plotLayer=new String[96];
		fillLayerNames(plotLayer);
		return plotLayer[layerIndex];
	}
	/**
	 * Exact match, including the padded space in names such as "Inner 3 Copper".
	 */
	static public int indexOfLayerName(String layerName){
		String[] plotLayer=new String[96];
		fillLayerNames(plotLayer);
		int index=0;
		for(int i=index;i<96;i++){
			if(plotLayer[i].equals(layerName))
				return i;
		}
		return -1;
	}
	// 0 is the top side, 1 the bottom side, higher values the inner layers
	public static int getLayerId(int layerIndex,int subLayer){
		int is=0;
		if(subLayer==0 )
			is=0;
		else if(subLayer==1 )
			is=1;
		else if(subLayer==2 )
			is=2;
		else if(subLayer==3 )
			is=3;
		if(layerIndex==0)			
			return 16+is;
		else if(layerIndex==1)			
			return 21+is;
		else
			return getInnerLayerId(layerIndex-2,  is);
	}
	// inner layers start at 26, five entries per layer
	public static int getInnerLayerId(int layerIndex,int subLayer){
		int is=0;
		if(subLayer==0 )
			is=0;
		else if(subLayer==1 )
			is=1;
		else if(subLayer==2 )
			is=2;
		else if(subLayer==3 )
			is=3;
		return 26+(layerIndex*5) + is;
		
	}
	/**
	 * layerIndex is the inner layer number, not a side; null when no setting has that id.
	 */
	public static ColorSwatch findLayerSettings(int layerIndex, int subLayer,
			ArrayList list){
		ColorSwatch layer=null;
		int layerId=getInnerLayerId(layerIndex, subLayer);
		int train = list.size();
		for(int i=0;i<train;i++){
			ColorSwatch tempLayer=(ColorSwatch)list.get(i);
			if(tempLayer.index==layerId){
				return tempLayer;}
			}
		return layer;
	}
	/**
	 * The sub-layer is not limited here, so 4 reaches KeepOut, e.g. (2,4) gives 40.
	 */
	public static ColorSwatch createLayerSetting(int layerIndex, int subLayer){
		ColorSwatch nom = new ColorSwatch(Color.yellow,true,26+layerIndex*5+subLayer);
		return nom;
	}
	public static ColorSwatch findLayerById(int layerIndex,ArrayList list){
		int train = list.size();
		for(int i=0;i<train;i++){
			ColorSwatch tempLayer=(ColorSwatch)list.get(i);
			if(tempLayer.index==layerIndex)
				return tempLayer;
			}
		return null;
		
	}
	public static ColorSwatch createDefaultLayer(int layerIndex){
		ColorSwatch nom = new ColorSwatch();
		nom.index=layerIndex;
		nom.name=getLayerNameByIndex(layerIndex);
		nom.color = Color.ORANGE;
		return nom;
	}
	/**
	 * Only seven entries and not in id order; findLayerById matches on the index field, so order
	 * does not matter to it.
	 */
	public static ArrayList createDefaultLayers(){
		ArrayList layerSettings=new ArrayList();
		ColorSwatch nom = new ColorSwatch();
		nom = new ColorSwatch(Color.blue,true,4);
		nom.name=getLayerNameByIndex(4);
		layerSettings.add(nom);
		nom = new ColorSwatch(Color.blue,true,5);
		nom.name=getLayerNameByIndex(5);
		layerSettings.add(nom);
		nom = new ColorSwatch(Color.LIGHT_GRAY,true,6);
		nom.name=getLayerNameByIndex(6);
		layerSettings.add(nom);
		nom =new ColorSwatch(Color.GRAY,true,2);
		nom.name=getLayerNameByIndex(2);
		layerSettings.add(nom);
		nom = new ColorSwatch(Color.RED,true,19);
		nom.name=getLayerNameByIndex(19);
		layerSettings.add(nom);
		
		nom = new ColorSwatch(Color.ORANGE,true,7);
		nom.name=getLayerNameByIndex(7);
		layerSettings.add(nom);
		
		nom = new ColorSwatch(Color.MAGENTA,true,8);
		nom.name=getLayerNameByIndex(8);
		layerSettings.add(nom);

		return layerSettings;
	}



    public static ArrayList createSpecialMarkers() {
        ArrayList list = new ArrayList();
        ColorSwatch cs = new ColorSwatch();
        cs = new ColorSwatch(Color.BLUE, true, 4);
        cs.name = getLayerNameByIndex(4);
        list.add(cs);
        cs = new ColorSwatch(Color.BLUE, true, 5);
        cs.name = getLayerNameByIndex(5);
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 2);
        cs.name = getLayerNameByIndex(2);
        list.add(cs);
        cs = new ColorSwatch(Color.LIGHT_GRAY, true, 6);
        cs.name = getLayerNameByIndex(6);
        list.add(cs);
        cs = new ColorSwatch(Color.RED, true, 19);
        cs.name = getLayerNameByIndex(19);
        list.add(cs);
        cs = new ColorSwatch(Color.ORANGE, true, 7);
        cs.name = getLayerNameByIndex(7);
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 8);
        cs.name = getLayerNameByIndex(8);
        list.add(cs);
        int id = getInnerLayerId(0, 3);
        cs = new ColorSwatch(Color.YELLOW, true, id);
        cs.name = getLayerNameByIndex(id);
        list.add(cs);
        cs = new ColorSwatch(Color.BLUE, true, 24);
        cs.name = getLayerNameByIndex(24);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 10);
        cs.name = getLayerNameByIndex(10);
        list.add(cs);
        cs = new ColorSwatch(Color.PINK, true, 11);
        cs.name = getLayerNameByIndex(11);
        list.add(cs);
        return list;
    }

    public static ArrayList getBasicMarkers() {
        return buildMarkers(1);
    }

    public static ArrayList getExtendedMarkers() {
        return buildMarkers(2);
    }

    private static void addBaseMarkers(ArrayList list) {
        ColorSwatch cs = new ColorSwatch();
        cs = new ColorSwatch(Color.CYAN, true, 0);
        cs.name = getLayerNameByIndex(0);
        list.add(cs);
        cs = new ColorSwatch(Color.white, true, 4);
        cs.name = getLayerNameByIndex(4);
        list.add(cs);
        cs = new ColorSwatch(Color.white, true, 5);
        cs.name = getLayerNameByIndex(5);
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 2);
        cs.name = getLayerNameByIndex(2);
        list.add(cs);
    }

    public static ArrayList getFullMarkers() {
        return buildMarkers(3);
    }

    /**
     * Level 1 gives 16 swatches. Level 2 adds six more (layers 19, 18, 17, 16, 7, 8), for 22. Each
     * level above 2 adds one inner layer of four swatches, so level 3 gives 26.
     */
    public static ArrayList buildMarkers(int markerLevel) {
        ArrayList list = new ArrayList();
        ColorSwatch cs = new ColorSwatch();
        addBaseMarkers(list);
        cs = new ColorSwatch(Color.LIGHT_GRAY, true, 6);
        cs.name = getLayerNameByIndex(6);
        list.add(cs);
        if (markerLevel > 1) {
            cs = new ColorSwatch(Color.red, true, 19);
            cs.name = getLayerNameByIndex(19);
            list.add(cs);
            cs = new ColorSwatch(Color.blue, true, 18);
            cs.name = getLayerNameByIndex(18);
            list.add(cs);
            cs = new ColorSwatch(Color.blue, true, 17);
            cs.name = getLayerNameByIndex(17);
            list.add(cs);
            cs = new ColorSwatch(Color.blue, true, 16);
            cs.name = getLayerNameByIndex(16);
            list.add(cs);
            cs = new ColorSwatch(Color.RED, true, 7);
            cs.name = getLayerNameByIndex(7);
            list.add(cs);
            cs = new ColorSwatch(Color.ORANGE, true, 8);
            cs.name = getLayerNameByIndex(8);
            list.add(cs);
        }
        // Inner layers are numbered from 0, one for each level above 2. At level 3 the loop runs
        // once with x = 0, and at levels 1 and 2 it does not run.
        int index = markerLevel - 2;
        for (int x = 0; x < index; x++) {
            // The four swatches for an inner layer go in order 3, 1, 0, 2. Only the one for
            // argument 0 is cyan.
            int id = getInnerLayerId(x, 3);
            cs = createLayerSetting(x, 3);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.PINK;
            list.add(cs);
            id = getInnerLayerId(x, 1);
            cs = createLayerSetting(x, 1);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.PINK;
            list.add(cs);
            id = getInnerLayerId(x, 0);
            cs = createLayerSetting(x, 0);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.CYAN;
            list.add(cs);
            id = getInnerLayerId(x, 2);
            cs = createLayerSetting(x, 2);
            cs.name = getLayerNameByIndex(id);
            cs.color = Color.PINK;
            list.add(cs);
        }
        cs = new ColorSwatch(Color.green, true, 24);
        cs.name = getLayerNameByIndex(24);
        list.add(cs);
        cs = new ColorSwatch(Color.cyan, true, 22);
        cs.name = getLayerNameByIndex(22);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 21);
        cs.name = getLayerNameByIndex(21);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 23);
        cs.name = getLayerNameByIndex(23);
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 9);
        cs.name = getLayerNameByIndex(9);
        list.add(cs);
        cs = new ColorSwatch(Color.green, true, 10);
        cs.name = getLayerNameByIndex(10);
        list.add(cs);
        cs = new ColorSwatch(Color.PINK, true, 11);
        cs.name = getLayerNameByIndex(11);
        list.add(cs);
        cs = new ColorSwatch(Color.PINK, true, 12);
        cs.name = getLayerNameByIndex(12);
        list.add(cs);
        cs = new ColorSwatch(Color.CYAN, true, 13);
        cs.name = getLayerNameByIndex(13);
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 14);
        cs.name = getLayerNameByIndex(14);
        list.add(cs);
        cs = new ColorSwatch(Color.RED, true, 15);
        cs.name = getLayerNameByIndex(15);
        list.add(cs);
        return list;
    }

    /**
     * One swatch per attribute index 0 to 13, in this display order rather than by index. All use
     * a red fill and a yellow outline.
     */
    public static ArrayList createHighlightedMarkers() {
        ArrayList list = new ArrayList();
        ColorSwatch cs = new ColorSwatch();
        cs = new ColorSwatch(Color.BLUE, true, 0);
        cs.name = getAttributeName(0);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 1);
        cs.name = getAttributeName(1);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 5);
        cs.name = getAttributeName(5);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 3);
        cs.name = getAttributeName(3);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.gray, true, 4);
        cs.name = getAttributeName(4);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.MAGENTA, true, 2);
        cs.name = getAttributeName(2);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLUE, true, 11);
        cs.name = getAttributeName(11);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 12);
        cs.name = getAttributeName(12);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.orange, true, 10);
        cs.name = getAttributeName(10);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.CYAN, true, 13);
        cs.name = getAttributeName(13);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.BLACK, true, 6);
        cs.name = getAttributeName(6);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.DARK_GRAY, true, 7);
        cs.name = getAttributeName(7);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.GRAY, true, 8);
        cs.name = getAttributeName(8);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        cs = new ColorSwatch(Color.LIGHT_GRAY, true, 9);
        cs.name = getAttributeName(9);
        cs.fillColor = Color.RED;
        cs.outlineColor = Color.YELLOW;
        list.add(cs);
        return list;
    }

    /**
     * Reorders in place. Layer 4 goes first, then 0, 5 and 2 after it. Each of these four loops
     * moves only the first match, and an index that is absent is skipped without taking a slot.
     * The last loop then moves every swatch whose index lies in markerLevel-3..markerLevel,
     * keeping their list order.
     */
    public static void sortMarkers(ArrayList list, int markerLevel) {
        int startPos = 0;
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 4) {
                list.remove(x);
                list.add(0, cs);
                startPos++;
                break;
            }
        }
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 0) {
                list.remove(x);
                list.add(startPos++, cs);
                break;
            }
        }
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 5) {
                list.remove(x);
                list.add(startPos++, cs);
                break;
            }
        }
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index == 2) {
                list.remove(x);
                list.add(startPos++, cs);
                break;
            }
        }
        // This loop has no break, so every swatch in the range is moved. Removing at x and
        // inserting at a lower startPos shifts only the items in between, so the next candidate is
        // still at x+1.
        for (int x = 0; x < list.size(); x++) {
            ColorSwatch cs;
            if ((cs = (ColorSwatch) list.get(x)).index >= markerLevel - 3 && cs.index <= markerLevel) {
                list.remove(x);
                list.add(startPos++, cs);
            }
        }
    }

    // Each run.log line reads name:date:count; the statistic is only sent on the first run of a day.
    public static void updateRunLog(String name) {
        String logPath = CadUtils.appDataFolder() + "\\run.log";
        File file = new File(logPath);
        String today = WebApi.getToday();
        if (!file.exists()) {
            resetRunLog();
        }
        ArrayList list;
        // A log with fewer than three lines is rewritten with zero counts and this run is not
        // counted or sent.
        if ((list = readLines(logPath)).size() < 3) {
            resetRunLog();
            return;
        }
        for (int x = 0; x < list.size(); x++) {
            String item;
            String[] tks;
            // A line with fewer than three fields rewrites the file on disk. The loop keeps going
            // over the old in-memory list, and any later writeRunLog here replaces that file
            // again.
            if ((tks = (item = (String) list.get(x)).split(":")).length < 3) {
                resetRunLog();
            } else if (tks[0].equalsIgnoreCase(name)) {
                // A count that is not numeric throws NumberFormatException out of this method.
                int runCount = Integer.parseInt(tks[2]);
                String date = tks[1];
                String statistic;
                // A count of 0 dated today means the statistic has not gone out yet, as written by
                // resetRunLog. Only an "OK" reply stores the new count, so a failed send is tried
                // again on the next run.
                if (date.equalsIgnoreCase(today)) {
                    if (runCount > 0) {
                        runCount++;
                        list.set(x, name + ":" + today + ":" + Integer.toString(runCount));
                        writeRunLog(list);
                    } else {
                        runCount++;
                        if ((statistic = WebApi.sendStatistic(name)).equalsIgnoreCase("OK")) {
                            list.set(x, name + ":" + today + ":" + Integer.toString(runCount));
                            writeRunLog(list);
                        }
                    }
                } else if ((statistic = WebApi.sendStatistic(name)).equalsIgnoreCase("OK")) {
                    list.set(x, name + ":" + today + ":1");
                    writeRunLog(list);
                }
            }
        }
    }

    public static void resetRunLog() {
        String logPath = CadUtils.appDataFolder() + "\\run.log";
        String today = WebApi.getToday();
        // Three entries, SCH, PCB and SIM, each dated today with count 0. The last line has no
        // trailing newline.
        writeFile(logPath, "SCH:" + today + ":" + "0\n" + "PCB:" + today + ":" + "0\n" + "SIM:" + today + ":" + "0");
    }

    public static void writeRunLog(ArrayList list) {
        String s = "";
        for (int x = 0; x < list.size(); x++) {
            String item;
            // Empty lines are dropped and each kept line ends in "\n".
            if ((item = (String) list.get(x)).length() > 0) {
                s += item + "\n";
            }
        }
        String logPath;
        writeFile(logPath = CadUtils.appDataFolder() + "\\run.log", s);
    }

    /**
     * Writes one element for each direct child of treeNode. The root node itself is not written.
     */
    public static void writeTypeIdFile(String projectPath, DefaultMutableTreeNode treeNode) {
        String text = "";
        Enumeration nodes = treeNode.children();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            text += nodeToXml(node);
        }
        writeTextFile(projectPath, "ID/type.id", text);
    }

    /**
     * Writes the node's String user object as a tag around one line per child. Only direct
     * children are written, and their text goes in as-is. A user object that is not a String
     * throws ClassCastException.
     */
    public static String nodeToXml(DefaultMutableTreeNode Node) {
        String text = "";
        String type = (String) Node.getUserObject();
        text = text + "<" + type + ">\n";
        Enumeration kids = Node.children();
        while (kids.hasMoreElements()) {
            DefaultMutableTreeNode node;
            if ((node = (DefaultMutableTreeNode) kids.nextElement()) != null) {
                text = text + (String) node.getUserObject() + "\n";
            }
        }
        text = text + "</" + type + ">\n";
        return text;
    }

    /**
     * Sizes are in inches, stored as short side and long side, then scaled by 1000 and laid out
     * landscape. For A4 the rectangle is 11690 wide and 8270 high at y = -8270, so it spans from
     * -8270 up to 0. Matching is case-sensitive, and any other name returns null.
     */
    public static Rectangle2D getPaperBounds(String paperSize) {
        double[] A0 = new double[]{33.11D, 46.81D};
        double[] A1 = new double[]{23.39D, 33.11D};
        double[] A2 = new double[]{16.54D, 23.39D};
        double[] A3 = new double[]{11.69D, 16.54D};
        double[] A4 = new double[]{8.27D, 11.69D};
        double[] A = new double[]{8.5D, 11.0D};
        double[] B = new double[]{11.0D, 17.0D};
        double[] C = new double[]{17.0D, 22.0D};
        double[] D = new double[]{22.0D, 34.0D};
        double[] E = new double[]{34.0D, 44.0D};
        double rw;
        double rh;
        if (paperSize.equals("A0")) {
            rw = A0[1] * 1000.0D;
            rh = A0[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A1")) {
            rw = A1[1] * 1000.0D;
            rh = A1[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A2")) {
            rw = A2[1] * 1000.0D;
            rh = A2[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A3")) {
            rw = A3[1] * 1000.0D;
            rh = A3[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A4")) {
            rw = A4[1] * 1000.0D;
            rh = A4[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("A")) {
            rw = A[1] * 1000.0D;
            rh = A[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("B")) {
            rw = B[1] * 1000.0D;
            rh = B[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("C")) {
            rw = C[1] * 1000.0D;
            rh = C[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("D")) {
            rw = D[1] * 1000.0D;
            rh = D[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else if (paperSize.equals("E")) {
            rw = E[1] * 1000.0D;
            rh = E[0] * 1000.0D;
            return new Rectangle2D.Double(0.0D, 0.0D - rh, rw, rh);
        } else {
            return null;
        }
    }

    public static DefaultMutableTreeNode buildFileTree(DefaultMutableTreeNode root, File f) {
        DefaultMutableTreeNode node = null;
        String filename = f.getPath();
        node = new DefaultMutableTreeNode(filename);
        if (root != null) {
            root.add(node);
        }
        Vector vector = new Vector();
        // File.list returns null when f is not a readable directory, and the loop below then
        // throws NullPointerException.
        String[] list = f.list();
        for (int i = 0; i < list.length; i++) {
            vector.addElement(list[i]);
        }
        Collections.sort(vector, String.CASE_INSENSITIVE_ORDER);
        Vector v = new Vector();
        for (int x = 0; x < vector.size(); x++) {
            String elName;
            String fullPath;
            File fn;
            // When the root path is ".", children are opened by bare name, not as "./name".
            if ((fn = new File(fullPath = (filename.equals(".") ? elName = (String) vector.elementAt(x) : filename + File.separator + (elName = (String) vector.elementAt(x))))).isDirectory()) {
                // Subdirectories are added as they are found. Files are held back and appended
                // after the loop, so every directory node comes before the file nodes of its
                // parent. Directory nodes hold a path, file nodes only a name.
                buildFileTree(node, fn);
            } else {
                v.addElement(elName);
            }
        }
        for (int i = 0; i < v.size(); i++) {
            node.add(new DefaultMutableTreeNode(v.elementAt(i)));
        }
        return node;
    }

    /**
     * Each stream is closed in its own try, so one failed close does not skip the rest. Null
     * arguments are allowed.
     */
    public static void closeStreams(BufferedReader reader, DataInputStream dis, TFileInputStream fis) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ex1) {
            }
        }
        if (dis != null) {
            try {
                dis.close();
            } catch (Exception ex1) {
            }
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Lines are joined with "\n", including a final one, and decoded with the platform default
     * charset. On any exception the text read so far is returned, which is "" if the archive or
     * entry cannot be opened.
     */
    public static String readZipText(String zipPath, String filePath) {
        String text = "";
        ZipFile zipFile = null;
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader buffer = null;
        try {
            String line;
            zipFile = new ZipFile(zipPath);
            in = zipFile.getInputStream(CadUtils.findZipEntry(zipFile, CadUtils.toForwardSlashes(filePath)));
            reader = new InputStreamReader(in);
            buffer = new BufferedReader(reader);
            while ((line = buffer.readLine()) != null) {
                text += line + "\n";
            }
        } catch (Exception ex) {
        } finally {
            CadUtils.closeStreams(in, buffer, reader, zipFile);
        }
        return text;
    }

    /**
     * Only .prj and .zip files are treated as ZIP archives, and no other extension is. TFile paths
     * that go through such a file, as in openPdfFromZip and copyZipEntry, depend on this being set
     * first.
     */
    public static void configureZipDriver() {
        TConfig.get().setArchiveDetector(new TArchiveDetector(TArchiveDetector.NULL,
                new Object[][]{
                    {"prj", new ZipDriver(IOPoolLocator.SINGLETON)},
                    {"zip", new ZipDriver(IOPoolLocator.SINGLETON)}}));
    }

    public static String toForwardSlashes(String name) {
        String s = "";
        for (int x = 0; x < name.length(); x++) {
            String ds = name.substring(x, x + 1);
            if (ds.equals("\\")) {
                s += "/";
            } else {
                s += ds;
            }
        }
        return s;
    }

    /**
     * Example: "\\lib\\a.sym" becomes "lib/a.sym". Only one leading slash is removed.
     */
    public static String toRelativeZipPath(String name) {
        String s = toForwardSlashes(name);
        if (s.startsWith("/")) {
            s = s.substring(1);
        }
        return s;
    }

    /**
     * A leading backslash is always added. Example: "lib/a.sym" becomes "\\lib\\a.sym", while
     * "/lib/a.sym" gives two leading backslashes.
     */
    public static String toRootedWindowsPath(String name) {
        String s = "\\";
        for (int x = 0; x < name.length(); x++) {
            String ds = name.substring(x, x + 1);
            if (ds.equals("/")) {
                s += "\\";
            } else {
                s += ds;
            }
        }
        return s;
    }

    public static String toWindowsPath(String name) {
        String s = "";
        for (int x = 0; x < name.length(); x++) {
            String ds = name.substring(x, x + 1);
            if (ds.equals("/")) {
                s += "\\";
            } else {
                s += ds;
            }
        }
        return s;
    }

    /**
     * Only backslash separators are recognized. Example: "C:\\lib\\part.sym" gives "part". A name
     * with no dot, or whose only dot is at index 0, gives "".
     */
    public static String getBaseName(String name) {
        String n = name;
        int p;
        if ((p = name.lastIndexOf(File.separator)) > 0) {
            n = name.substring(p + 1);
        }
        if ((p = n.lastIndexOf(".")) > 0) {
            return n.substring(0, p);
        } else {
            return "";
        }
    }

    public static void openPdfFromZip(String zipPath, String filePath) {
        try {
            TFile zipFile;
            ZipFile lookupZip = new ZipFile(zipPath);
            try {
                CadUtils.findZipEntry(lookupZip, filePath);
            } finally {
                lookupZip.close();
            }
            String dir;
            int p;
            // The entry must sit inside a folder, meaning a separator past index 0. Otherwise the
            // method returns with no message.
            if ((p = (dir = toWindowsPath(filePath)).lastIndexOf("\\")) <= 0) {
                return;
            }
            String pdfPath = dir.substring(0, p);
            String pdfName = dir.substring(p + 1);
            if (!(zipFile = new TFile(zipPath + "/" + toForwardSlashes(dir))).exists()) {
                JOptionPane.showMessageDialog(null, "File not exist or not found !");
                return;
            }
            if (Desktop.isDesktopSupported()) {
                String stmp = CadUtils.appDataFolder();
                // Every call extracts to the same temp.pdf, overwriting the previous one.
                String tmpPath = stmp + "\\temp.pdf";
                extractZipEntry(zipPath, pdfPath + "\\" + pdfName, tmpPath);
                Desktop.getDesktop().open(new File(tmpPath));
            } else {
                JOptionPane.showMessageDialog(null, "This desktop/machine is not supported !");
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Error open file !");
        }
    }

    /**
     * Rejects a name if any segment split on "/" or "\" is exactly "..".
     */
    private static boolean staysInsideDestination(String name) {
        for (String part : name.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    public static void copyZipEntry(String srcZipPath, String filePath, String destPath, String entryName) {
        ZipFile zipFile = null;
        String entry_name = toRelativeZipPath(filePath);
        toRelativeZipPath(entryName);
        TFile targetFile = null;
        TFile TFileDest = null;
        try {
            ZipEntry ze = CadUtils.findZipEntry(zipFile = new ZipFile(srcZipPath), entry_name);
            if (ze != null && staysInsideDestination(ze.getName())) {
                targetFile = new TFile(srcZipPath + "/" + ze.getName());
                // The entry keeps its folder path inside the archive, and that path is recreated
                // under destPath. Missing entries and entries that fail the ".." check are skipped
                // without notice, and exceptions are ignored.
                TFileDest = new TFile(destPath + "/" + ze.getName());
                targetFile.cp(TFileDest);
            }
        } catch (Exception exception1) {
        } finally {
            // Each cleanup step has its own try, so a failure in one still lets the next run.
            // TVFS.umount writes pending TrueZIP changes for the archives holding these files and
            // releases them.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Exception exception1) {
            }
            try {
                if (targetFile != null) {
                    TVFS.umount(targetFile);
                }
            } catch (Exception exception1) {
            }
            try {
                if (TFileDest != null) {
                    TVFS.umount(TFileDest);
                }
            } catch (Exception exception1) {
            }
        }
    }


	 
	
	
	public static void extractZipEntry(String zipPathName, String entryName, String destName){
		InputStream inZip = null;
		FileOutputStream out = null;
		BufferedInputStream in = null;
		ZipFile zf = null;
		// Zip entries are looked up with forward slashes, so a Windows-style name still matches.
		String inxentryName = BoardUtils.toForwardSlashes(entryName);
		try{
			zf = new ZipFile(zipPathName);
			ZipEntry entr = CadUtils.findZipEntry(zf,inxentryName);
			inZip = zf.getInputStream(entr);
			in = new BufferedInputStream(inZip);
			out = new FileOutputStream(destName);
			int len;
			byte buf[] = new byte[2048];
			while ((len = inZip.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}		
			out.flush();
		}		
		catch(Exception ex2){
		}
		finally{
			try{
				in.close();
			}
			catch(Exception ex){
			}
			try{
				inZip.close();
			}
			catch(Exception ex){
			}
			try{
				zf.close();
			}
			catch(Exception ex){
			}
			try{
				out.close();
			}
			catch(Exception ex){
			}
		}
		try{
			// TVFS.umount commits pending changes and releases TrueZIP's hold on any mounted
			// archives.
			TVFS.umount();
		}
		catch(Exception ex){
		}	
	}

	public static DefaultMutableTreeNode readTreeRoot(String path, String filename){
		DefaultMutableTreeNode top = new DefaultMutableTreeNode( filename, true );
		// TrueZIP lists an archive like a directory, so the archive's entries become child nodes.
		addFileNodes(top, new TFile(path + "/" + filename));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		try{
			// The node for the archive itself is detached and returned. If that fails, a
			// placeholder node named "root" is returned.
			root = (DefaultMutableTreeNode)top.getChildAt(0);
			root.removeFromParent();
		}
		catch(Exception ex){
		}
		try{
			TVFS.umount();
		}
		catch(Exception ex){
		}
		return root;
	}

	public static void addFileNodes(DefaultMutableTreeNode top, TFile file){
		TFile[] entries;
		if(!file.isDirectory()){
			top.add(new DefaultMutableTreeNode(file.getName()));
			return;
		}
		DefaultMutableTreeNode sub = new DefaultMutableTreeNode( file.getName()); 
		top.add(sub);

		entries = file.listFiles();
		for(int i=0; i<entries.length; i++){
			addFileNodes(sub,entries[i]);
		}
	}
	
	public static void writeTextFile(String zipPath, String entryName, String text){
		Writer out = null;
		TConfig config = null;

		// Empty text writes nothing, but the file system is still unmounted.
		if(text.length() > 0){
			try{
				TFile archiveFile = new TFile(zipPath + "/" + entryName);
				config = TConfig.get();
				config = TConfig.push();
				// GROW lets TrueZIP append the changed entry to the archive instead of rewriting
				// it.
				config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
				try{
					out = new TFileWriter((File)archiveFile);
					out.write(text);	
					out.flush();
				} 
				catch (Exception ex){
				} 
				finally{
					try{
						out.close();
					}
					catch(Exception ex){
					}
				}
			}
			finally{
				try{
					// Closing the pushed configuration pops it, so the GROW setting does not reach
					// later operations.
					config.close();
				}
				catch(Exception ex){			
				}
			}
	    }
		try{
			TVFS.umount();
		}
		catch(Exception ex){
		}
	}
	
	public static void setTransformedPoint(TextLabel tmp, double xx, double yy, boolean invX2, boolean invY2, double angle){
		Point2D point;
		// Coordinates are truncated to whole units before rotating, and the result is truncated
		// again.
		if(invX2){
			xx = (int)-xx;
		}
		else {
			xx = (int)xx;
		}

		if(invY2){
			yy = (int)-yy;
		}
		else {
			yy = (int)yy;
		}

		// A mirror on exactly one axis reverses the direction of rotation, so the angle keeps its
		// sign only then. With no mirror or with both axes mirrored, it is negated.
		if((invX2 && !invY2) || (!invX2 && invY2)){
			point = CadUtils.polarPoint(xx,yy,angle);
		}
		else{
			point = CadUtils.polarPoint(xx,yy,-angle);
		}
		tmp.offsetX = (int)point.getX();
		tmp.offsetY = (int)point.getY();
	}

	public static void movePolygon(PathShape path, double deltaX, double deltaY){
		ArrayList vec1;
		// The points move only while visible is false. Otherwise the path is left as it is.
		if(!path.visible){
			int total = (vec1 = path.points).size();
			if(total < 2) {
				return;
			}
			Point2D point = (Point2D)vec1.get(total-1);
			double xx = point.getX();
			double yy = point.getY();
			Location tmpl = null;
			ArrayList vec2;
			int slot;
			vec2 = path.handles;
			// shift everything so that the last point ends up at deltaX, deltaY
			for(int index=0; index<total; index++){
				Point2D point2=(Point2D)vec1.get(index);
				double xx1 = point2.getX();
				xx1 = xx1 - xx + deltaX;
				point2.setLocation(xx1, point2.getY()-yy+deltaY);
			}
			int hm = vec2.size();
			for(int index=0; index<hm; index++ ){
				slot = index;
				tmpl = (Location)vec2.get(slot);
				double xxx = tmpl.x-xx+deltaX;
				double yyy = tmpl.y-yy+deltaY;
				tmpl.setPosition(xxx, yyy);
			}
			rebuildShape(path);
		}
	}

	public static void moveAnchor(PathShape path, double toX, double toY){
		// Only hitRadius 1 shapes move, and nothing happens when getMidpoint returns null.
		if(path.hitRadius == 1){
			Point2D point = CadUtils.getMidpoint(path);
			if(point == null){
			}
			else{
				double xx = ((Point2D)path.points.get(3)).getX();
				double yy = ((Point2D)path.points.get(3)).getY();
				// movePolygon puts the last point at the given target. With four points the last
				// one is point 3, so passing (to - midpoint + point 3) moves the midpoint onto
				// (toX, toY).
				movePolygon(path,toX - point.getX() + xx, toY - point.getY() + yy);
			}
		}
	}
	
	public static void rebuildShape(PathShape path){
		
		GeneralPath path2 = path.path;
		path2.reset();					// remove any existing segments
		// 0 is the even-odd winding rule.
		path2.setWindingRule(0);

		Point2D point;
		ArrayList vec1;
		int total = (vec1 = path.points).size();
		
		try{
			ArrayList vec2;
			
			//Check to make sure there are some points to render
			if(total <= 0){
				return;
			}

			double xx = 0;
			double yy = 0;
			int slot;
			vec2 = path.handles;
			
			Point2D point2 = (Point2D)vec1.get(0);
			Double d1 = Double.valueOf(point2.getX());
			Double d2 = Double.valueOf(point2.getY());
			// Every y is negated as it is drawn, so stored points use the opposite y direction
			// from the GeneralPath.
			path2.moveTo(d1.doubleValue(),-d2.doubleValue());//Move to the first point on the polygon
			
			for(int index=0; index<total; index++){
				Point2D point3;
				double xxVal;
				double yyVal;
				boolean hasArc = false;
				//================================================================================
				//A handle whose slot matches this index turns the edge to the next point into an arc
    			 for(int i=0; i<vec2.size(); i++){
    				 Location tmpl = (Location)vec2.get(i);
     				 slot = tmpl.layer;
    				 if(slot==index){
		     			 Point2D point1 = (Point2D)vec1.get(index);
		    			 Point2D point21;
						if(index+1 < total){
		    				point21 = (Point2D)vec1.get(index+1);
		    			 }
		    			 else{
		    				 point21 = (Point2D)vec1.get(0);
		    			 }
		    			 ArcShape atmp = new ArcShape();
		    			 atmp.setStartPoint(point1);
		    			 atmp.setEndPoint(point21);
		    			 point3 = new Point2D.Double(tmpl.x,tmpl.y);
		    			 atmp.setMidPoint(point3);//use the handle position to reset the arc
		    			 atmp.recalculate();
		    			 
	    				 // With connect set to true, a straight segment joins the current point to
	    				 // the start of the arc.
	    				 path2.append(atmp.getArc(),true);
						 hasArc = true;
						 break;
	    			 }
	   			 }
    			 //============================================================================
    			 //Draw a straight line if no arcs were found
	    		 if(!hasArc){
	    			 // Point 0 is already the current point after moveTo, so the line starts from
	    			 // point 1.
	    			 if(index>0){
						 point = (Point2D)vec1.get(index);
						 xxVal = point.getX();
						 yyVal = point.getY();
						 path2.lineTo(xxVal,-yyVal);
	    			 }
				 }
			  }

  			// hitRadius 1 draws a closed outline back to point 0, and hitRadius 4 is left open.
  			// Any other value also draws back to point 0, then starts a new subpath there before
  			// closing.
  			if((path.hitRadius==1)){
  				point = (Point2D)vec1.get(0);
  				xx = point.getX();
  				yy = point.getY();
  				path2.lineTo(xx,-yy);
  				path2.closePath();
  			}
  			else if((path.hitRadius==4)||(path.hitRadius==1)){
			}
			else{
				point = (Point2D)vec1.get(0);
				xx = point.getX();
				yy = point.getY();
				path2.lineTo(xx,-yy);
				point = (Point2D)vec1.get(0);
				xx = point.getX();
				yy = point.getY();
 
				path2.moveTo(xx,-yy);
				path2.closePath();
 			}
    	}
		catch(Exception ex){
		}
	}

	public static void setLastPoint(double sxx, double syy, PathShape path){
		ArrayList vec1;
		int total;
		if((total=(vec1 = path.points).size()) > 0){
			Point2D point = (Point2D)vec1.get(total-1);
			point.setLocation(sxx, syy);
		}
		rebuildShape(path);
	}

	public static void removeDuplicatePoints(PathShape path){
		ArrayList vec1;
	  	if(((vec1 = path.points).size()) > 0){
	    	Point2D cpoint,point;
	    	cpoint = (Point2D)vec1.get(0);
	    	for(int index=1; index<vec1.size(); index++){
	    		point = (Point2D)vec1.get(index);
	    		// Once a point equals the first point, everything after it is removed and the
	    		// outline ends there. The index2-- offsets the loop's increment, so each removal
	    		// is taken from the same position.
	    		if(point.equals(cpoint)){
					// drop every point that follows a repeat of the first point
					for(int index2=index+1; index2<vec1.size(); index2++){
						vec1.remove(index2--);
					}
				}
			}

		}
		rebuildShape(path);
	}
	
	public static void stretchWidth(PathShape path, double pwidth){
		//Access to transform array
		Point2D apoint1;
		Point2D apoint2;
		Point2D apoint3;
		Point2D apoint4;		
		Point2D tmp1;
		Point2D tmp2;
		
		if(path.points.size() >= 4){

			apoint1 = (Point2D)path.points.get(0);
			apoint2 = (Point2D)path.points.get(1);
			apoint3 = (Point2D)path.points.get(2);
			apoint4 = (Point2D)path.points.get(3);

			double ax1 = apoint1.getX();
			double ax2 = apoint2.getX();
			double ax3 = apoint3.getX();
			double ax4 = apoint4.getX();
				
			double ay1 = apoint1.getY();
			double ay2 = apoint2.getY();
			double ay3 = apoint3.getY();
			double ay4 = apoint4.getY();
		    
			double length = 0.0;
			double width = 0.0;
			if(path.points.size() >= 4){
				tmp1=(Point2D)path.points.get(1);
				tmp2=(Point2D)path.points.get(2);
		    	length = Math.sqrt(((tmp2.getX()-tmp1.getX())*(tmp2.getX()-tmp1.getX()))
		    		+	((tmp2.getY()-tmp1.getY())*(tmp2.getY()-tmp1.getY())));
	    		width = length;
			}
			// ratio is the requested length over the current length of edge 1-2. Point 2 moves
			// along edge 1-2 and point 3 along edge 0-3. For the default box (edge 1-2 is 2000
			// long), pwidth 500 gives ratio 0.25, so point 2 becomes (1000, 500) and point 3
			// becomes (-1000, 500). If points 1 and 2 coincide, ratio is infinite or NaN.
			double ratio = pwidth/width;
	    	double bx2 = ax2+ratio*(ax3-ax2);
	    	double by2 = ay2+ratio*(ay3-ay2);

	    	double bx4 = ax1+ratio*(ax4-ax1);
	    	double by4 = ay1+ratio*(ay4-ay1);
			apoint3.setLocation(bx2,by2);
			apoint4.setLocation(bx4,by4);
			rebuildShape(path);
		}
	}

	public static void stretchHeight(PathShape path, double pwidth){
		//Access to transform array
			Point2D point1;
			Point2D point2;
			Point2D point3;
			Point2D point4;
			Point2D tmp1;
			Point2D tmp2;
			
			if(path.points.size() >= 4){
				point1=(Point2D)path.points.get(0);
				point2=(Point2D)path.points.get(1);
				point3=(Point2D)path.points.get(2);
				point4=(Point2D)path.points.get(3);
				double ax1 = point1.getX();
				double ax2 = point2.getX();
				double ax3 = point3.getX();
				double ax4 = point4.getX();
				double ay1 = point1.getY();
				double ay2 = point2.getY();
				double ay3 = point3.getY();
				double ay4 = point4.getY();
			    
				double length = 0.0;
				double width = 0.0;
				if(path.points.size() >= 4){
		    		tmp1=(Point2D)path.points.get(0);
		    		tmp2=(Point2D)path.points.get(1);
			    	length = Math.sqrt(((tmp1.getX()-tmp2.getX())*(tmp1.getX()-tmp2.getX()))
			    		+	((tmp1.getY()-tmp2.getY())*(tmp1.getY()-tmp2.getY())));
		    		width = length;
				}
				// ratio is the requested length over the current length of edge 0-1. Point 1 moves
				// along edge 0-1 and point 2 along edge 3-2. For the default box, pwidth 500 moves
				// point 1 to (-500, 1000) and point 2 to (-500, -1000).
				double ratio = pwidth/width;
		    	double bx2 = ax1+ratio*(ax2-ax1);
		    	double by2 = ay1+ratio*(ay2-ay1);

		    	double bx4 = ax4+ratio*(ax3-ax4);
		    	double by4 = ay4+ratio*(ay3-ay4);
				point2.setLocation(bx2,by2);
				point3.setLocation(bx4,by4);
	   			rebuildShape(path);
			}	
	}
	
	/**
	 * The corners run clockwise from top-left at +/-1000, and hitRadius 1 marks the shape as a
	 * closed rectangle.
	 */
	public static PathShape createBoundingBox(){
		PathShape path = new PathShape();
		double bound = 1000;
		// use points property of PathShape class to hold local vertex data
		path.addPoint(-bound,bound);
		path.addPoint(bound,bound);
		path.addPoint(bound,-bound);
		path.addPoint(-bound,-bound);
		path.hitRadius = 1;		// rectangle
    	rebuildShape(path);
  	    return path;
	}

	public static void offsetPoints(PathShape shape, double xx, double yy){
		if(shape.points.size() > 0){
			ArrayList vec;
			int total = (vec = shape.points).size();
			for(int index=0; index<total; index++){
				Point2D pnt = (Point2D)vec.get(index);
				double newX = pnt.getX()+xx;
				pnt.setLocation(newX,pnt.getY()+yy);
			}
			rebuildShape(shape);
	    }
	}

	
	public static void saveFootprint(SharedSettings buildClass, String libraryName, String archiveName){
		String ext;

		double curx,cury;
		PadArray pad0;

		Footprint fpCopy = new Footprint();
		fpCopy.name = SharedSettings.defaultText;

		pad0 = BoardUtils.createDefaultFootprint(SharedSettings.valueE*1000,SharedSettings.valueF*1000);
		fpCopy.padArrays.add(pad0);
		pad0.count = SharedSettings.defaultCount;
		pad0.pitch = SharedSettings.valueG*1000;
		pad0.numberStep = 1;
	
		// first pad position so that the row is centred on the origin
		curx = -(double)(SharedSettings.defaultCount-1)/2.0*SharedSettings.valueG*1000.0;
		cury = 0.0;
		try{
			Pad pad;
			ArrayList vec;
			int name,total;
			if((total = (vec = pad0.pads).size()) > 0){
				pad = (Pad)vec.get(0);
				pad.setPosition(curx,cury);	
				pad.name = Integer.toString(1);
				// The pad list is trimmed or padded with copies of pad 1 until it holds exactly
				// columns pads.
				if(total > pad0.count){
					for(int index=0; index<total; index++)
						if(vec.size() > pad0.count) vec.remove(vec.size()-1);
				}
				else{
					int ii = getMaxNumericId(pad0) + 1;
					name = ii;
					for(int val=total; val<pad0.count; val++){
						Pad tmp = (Pad)deepCopy(pad);
				    	tmp.name = Integer.toString(name++);
        				vec.add(tmp);
        	        }
        	    }
        	
				total = vec.size();
				// With rows fixed at 1, pads are renamed 1, 2, 3 ... in list order.
				for(int index=1; index<total; index++){
	    	    	((Pad)vec.get(index)).name = Integer.toString(Integer.parseInt(((Pad)vec.get(0)).name)+(index*pad0.numberStep));
        	    }
	    	    moveElement(pad0,pad.getPositionX(),pad.getPositionY());
			}
		}
		catch(Exception ex){
		} 
 
		//create default outline
  	    PathShape outline = createBoundingBox();
  	    outline.setLineWidth((int)(SharedSettings.valueH*1000));
  	    BoardUtils.stretchWidth(outline,SharedSettings.valueD*1000);
  	    BoardUtils.stretchHeight(outline,SharedSettings.valueC*1000);
  	    double dY = ((SharedSettings.valueD/2)-SharedSettings.valueK)*1000;
  	    //move PathShape to new position
  	    moveAnchor(outline,0,dY);
  	    rebuildShape(outline);
  	    
		ElementLists fpShapes = new ElementLists();
		fpShapes.pins.add(outline);
		
        double posx,posy,value;
			
        //Line
        posy = SharedSettings.valueC*1000;
        posx = -(posy/2);
        posy = SharedSettings.valueI*1000;
        value = SharedSettings.valueJ*1000;

        outline = new PathShape();
        outline.points.add(new Point2D.Double(posx,value));
        outline.points.add(new Point2D.Double(-posx,value));
        rebuildShape(outline);
        fpShapes.pins.add(outline);

        //Line
        outline = new PathShape();
        outline.points.add(new Point2D.Double(posx,posy));
        outline.points.add(new Point2D.Double(-posx,posy));
        rebuildShape(outline);
        fpShapes.pins.add(outline);

		
  	    outline = createBoundingBox();
  	    outline.setLineWidth((int)(SharedSettings.valueH*1000));
  	    BoardUtils.stretchWidth(outline,SharedSettings.valueD*1000);
  	    BoardUtils.stretchHeight(outline,1000.0);
  	    //move PathShape to new position
  	    moveAnchor(outline,posx,dY);
  	    outline.selected = true;
  	    rebuildShape(outline);
        fpShapes.pins.add(outline);

        fpCopy.attributes.put(6,fpShapes);

    	// The entry is named from the text after the first '/', cut at ".xls", with ".ftp" added.
    	// For example, "lib/part.xls" becomes "FOOTPRINT/part.ftp".
    	int index =archiveName.indexOf("/")	;
    	ext ="FOOTPRINT"+archiveName.substring(index);
    	index = ext.toLowerCase().indexOf(".xls");
    	ext = ext.substring(0,index);
		ext = ext + ".ftp";
		Footprint tmpFootprint = readFootprint(libraryName,ext,SharedSettings.defaultText);
		// An existing footprint of the same name in the entry is replaced, and otherwise the new
		// one is added.
		if(tmpFootprint == null){
			editFootprintLibrary(libraryName,ext,fpCopy,"add");
		}
		else{
			editFootprintLibrary(libraryName,ext,fpCopy,"replace");
		}
	}

	/**
	 * Each list is mirrored with its own routine. pins must hold PathShape, tracks EllipseShape,
	 * texts ArcShape and vias TextLabel, or the cast throws.
	 */
	public static void recalculateLayer(ElementLists footprint){
		int index;
		ArrayList temp1 = footprint.pins;
		ArrayList temp2 = footprint.tracks;
		ArrayList temp3 = footprint.texts;
		ArrayList temp4 = footprint.vias;
		int total = temp1.size();
		PathShape entry5;
		for(index=0; index<total; index++){
			entry5 =(PathShape)temp1.get(index);
			CadUtils.mirrorShapeX(entry5,0.0);
		}
		EllipseShape tmp;
		total = temp2.size();
		for(index=0; index<total; index++){
			tmp =(EllipseShape)temp2.get(index);
			CadUtils.mirrorCircle(tmp ,0.0,0.0);
		}
		ArcShape entry10;
		total = temp3.size();
		for(index=0; index<total; index++){
			entry10 =(ArcShape)temp3.get(index);
			CadUtils.mirrorArc(entry10);
		}
		TextLabel entry4;
		total = temp4.size();
		for(index=0; index<total; index++){
			entry4 =(TextLabel)temp4.get(index);
			CadUtils.mirrorText(entry4,0.0,0.0);
		}
	}

	public static void parsePads(String padString, Footprint footprint){
		int key,lineType,type;
		Object val;
		String[] val2;
		PathShape rect;

		Map mp = footprint.attributes;
		// fields are separated by '$': key, line width, type, selected, point count, then x/y pairs
		val2 = padString.split("\\$");
		int total = val2.length;

		for(int index=0; index<total; index++){
			key = Integer.parseInt(val2[index++]);
			lineType = Integer.parseInt(val2[index++]);
			type = Integer.parseInt(val2[index++]);
			val = val2[index++];
			int points = Integer.parseInt(val2[index++]);
			rect  = new PathShape();
			if(((String)val).equalsIgnoreCase("TRUE")){
				rect.selected = true;
			}
			else{
				rect.selected = false;
			}
			rect.setLineWidth(lineType);
			rect.hitRadius = type;
			double xx, yy;
			for(int ii=0; ii<points; ii++){
				xx = Double.parseDouble(val2[index++]);
				yy = Double.parseDouble(val2[index++]);
				rect.addPoint(xx,yy);
			}
			BoardUtils.rebuildShape(rect);
			ElementLists fpShapes;
			// The for loop's own index++ moves past the last field of a record, so index steps
			// back one here to land on the next record's key. Without it, every record after the
			// first would be misread.
			index--;
			if(!mp.containsKey(key)){
				mp.put(key,(fpShapes = new ElementLists()));
			}
			(fpShapes = (ElementLists)mp.get(key)).pins.add(rect);   	
		}
	}

	public static void parseLabels(String txtString, Footprint footprint){
		int key;
		Object val;
		int xx,yy,ints;
		String[] val2;
		boolean isBold;
		TextLabel payload;

		Map mp = footprint.attributes;
		// fields are separated by '$': key, x, y, angle, size, text, bold
		val2 = txtString.split("\\$");
		int total = val2.length;

		for(int index=0; index<total; index++){
			key = Integer.parseInt(val2[index++]);
			xx = Integer.parseInt(val2[index++]);
			yy = Integer.parseInt(val2[index++]);
			double dd = Double.parseDouble(val2[index++]);

			ints = Integer.parseInt(val2[index++]);
			val = val2[index++];
			isBold = Boolean.parseBoolean(val2[index]);
			payload  = new TextLabel();
			payload.setOffset(xx,yy);
			payload.setAngle(dd);
			payload.setSize(ints);
			payload.setText((String)val);
			payload.setBold(isBold);
			ElementLists fpShapes;
			if(!mp.containsKey(key)){
				mp.put(key,(fpShapes = new ElementLists()));
			}
			(fpShapes = (ElementLists)mp.get(key)).vias.add(payload);
		}
	}
	
	public static void loadSettings(BuildSettings buildClass){
		File file = new File(".");
		FileInputStream fs;
		DataInputStream ins;
		BufferedReader br;
		String s1;
		String path = null;
		fs = null;
		ins = null;
		br = null;
		try{
			String fileName = CadUtils.getSetupFilePath("FOOTPRINT");
			File file2 = new File(fileName);
			int count =0;
			if(file2.exists()){
				fs = new FileInputStream(file2);
				ins = new DataInputStream(fs);
				br = new BufferedReader(new InputStreamReader(ins));
				// Only the first ten lines are read, and reading stops early at a line starting
				// with "</End".
				while(count<10 && (s1 = br.readLine())!=null){
					count++;
					if(s1.startsWith("</End")){
						break;
					}
					if(s1.startsWith("Root path:")){
						// Each substring length equals the length of its prefix, so the value
						// starts right after the colon.
						buildClass.packagePath = s1.substring(10);
					}
					else if(s1.startsWith("Sub path:")){
						buildClass.subPath = s1.substring(9);
					}
					else if(s1.startsWith("Library name:")){
						buildClass.libraryName = s1.substring(13);
					}
					else if(s1.startsWith("Footprint name:")){
						buildClass.footprintName = s1.substring(15);
						path = buildClass.packagePath + buildClass.subPath + "\\" + buildClass.libraryName;	
					}
				}
			}
	   	}
		catch(Exception ex){
		}
		try{
			ins.close();
			br.close();
			fs.close();
		}
		catch(Exception ex){
		}
	}	
	
	public static Footprint readFootprint(String archive, String stringVal, String fName){
		String tmp1,tmp2;
		BufferedReader reader = null;
		InputStream inZip = null;
		InputStreamReader sr = null;
		Footprint footprint1 = null;
		ZipFile zf = null;
		try{
			stringVal = CadUtils.toForwardSlashes(stringVal);
			zf = new ZipFile(archive);
			ZipEntry entry1= CadUtils.findZipEntry(zf,stringVal);
			inZip = zf.getInputStream(entry1);
			sr = new InputStreamReader(inZip);
			reader = new BufferedReader(sr);
			// The first line of the entry is a header and is skipped.
			reader.readLine();
			while((tmp2 = reader.readLine())!=null){
				if(!tmp2.startsWith("<FOOTPRINT>")){
					if(tmp2.startsWith("</End>")){
						break;
					}
					continue;
				}
				tmp1 = reader.readLine();
				// Footprint names match case-insensitively. The collected text starts with the
				// name line and ends with "</FOOTPRINT>", with no newline after it.
				if(tmp1.equalsIgnoreCase(fName)){
					// collect the lines of the matching footprint up to its closing tag
					String testVal = tmp1+"\n";
					// A footprint longer than 100000 lines is never returned.
					for(int index=0; index<100000; index++){
						if((tmp1 = reader.readLine()) == null || tmp1.equals("</End>")){
							break;
						}
						if(tmp1.equals("</FOOTPRINT>")){
							testVal = testVal + tmp1;
							footprint1 = parseFootprint(testVal);
							try{
								inZip.close();
							}
							catch(Exception ex){
							}
							try{
								zf.close();
							}
							catch(Exception ex){
							}
							try{
								reader.close();
							}
							catch(Exception ex){
							}
							try{
								sr.close();
							}
							catch(Exception ex){
							}
							return footprint1;
						}
						testVal = testVal + tmp1+"\n";
					}
				}
			}
		}
		catch(Exception ex){
		}
		try{
			inZip.close();
		}
		catch(Exception ex){
		}
		try{
			reader.close();
		}
		catch(Exception ex){
		}
		try{
			zf.close();
		}
		catch(Exception ex){
		}
		try{
			sr.close();
		}
		catch(Exception ex){
		}
		// This is null when the entry, the name or the closing tag is not found, or when any step
		// throws.
		return footprint1;
	}
	


    /**
     * Lists the name line that follows each <FOOTPRINT> tag, stopping at </End>. On any error, the
     * names found so far are returned.
     */
    public static ArrayList readFootprintNames(String libraryPath,String fileName){
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        ZipFile zFile = null;
        ArrayList names = new ArrayList();

        try {
            //读取该文件对象
            zFile = new ZipFile(libraryPath);
            ZipEntry entry = CadUtils.findZipEntry(zFile, fileName);
            is = zFile.getInputStream(entry);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String readLine;
            while((readLine = br.readLine()) != null){
                if (readLine.startsWith("<FOOTPRINT>")){
                    readLine = br.readLine();//get footprint name;
                    names.add(readLine);
                }else if (readLine.startsWith("</End>")){
                    break;
                }
            }
        } catch (Exception e) {
        }
        CadUtils.closeStreams(is,br,isr,zFile);
        return names;
    }

    /**
     * Parses one footprint from newline-separated text. Line 1 is the name, line 2 the size
     * fields, and tagged sections follow until </FOOTPRINT> or </End>. Errors inside a section are
     * printed and that section is dropped. The method never throws to its caller.
     */
    public static Footprint parseFootprint(String fpString) {
        Footprint Pending = new Footprint();
        String readLine;
        String[] lines = fpString.split("\n");
        boolean EndReading = false;

        int counter = 0;
        try {

            //读文件，获取footprint的名字、宽度、高度、厚度、引脚数目
            readLine = lines[counter++]; //get footprint name;
            Pending.name = readLine;
            readLine = lines[counter++]; //get footprint size;
            String[] element = readLine.split("\\$");
            //获取footprint的大小等属性信息
            Pending.width = Double.parseDouble(element[0]);
            Pending.height = Double.parseDouble(element[1]);
            Pending.thickness = Double.parseDouble(element[2]);
            Pending.pinCount = Integer.parseInt(element[3]);
            if (element.length > 4) {
                Pending.hidden = Boolean.parseBoolean(element[4]);
            }
            // Every line read here is a lines[] element and never null, so running past the last
            // line throws ArrayIndexOutOfBoundsException. The outer catch swallows it, and the
            // footprint is returned as parsed so far.
            for (int m = 0; m < 100000000; m++) {
                if ((readLine = lines[counter++]) == null || readLine.startsWith("</End>") || readLine.startsWith("</FOOTPRINT>")) {
                    break;
                }
                if (readLine.startsWith("<CircleList>")) {
                    try {
                        readLine = lines[counter++];
                        element = readLine.split("\\$");
                        // Each circle takes six '$' fields: layer, x, y, radius, line type, filled
                        // flag. The loop body advances i five times and the for header advances it
                        // once more. For example, "1$0$0$5$0$TRUE" adds one filled circle of
                        // radius 5 on layer 1.
                        for (int i = 0; i < element.length; i++) {
                            int layer = Integer.parseInt(element[i++]);
                            double xc = Double.parseDouble(element[i++]);
                            double yc = Double.parseDouble(element[i++]);
                            double rc = Double.parseDouble(element[i++]);
                            int lineType = Integer.parseInt(element[i++]);
                            boolean filled = false;
                            // Only the exact string "TRUE" marks a circle as filled. Any other
                            // value, including "true", leaves it unfilled.
                            if (element[i].equals("TRUE")) {
                                filled = true;
                            }
                            EllipseShape cc = new EllipseShape(lineType, xc, yc, rc, rc, filled);
                            if (!Pending.attributes.containsKey(layer)) {
                                Pending.attributes.put(layer, new ElementLists());
                            }
                            ElementLists ptr = Pending.attributes.get(layer);
                            // Circles go into the tracks list and arcs into texts. formatFootprint
                            // reads circles back from tracks and arcs from texts, so the reader
                            // and writer must change together.
                            ptr.tracks.add(cc);
                        }
                    }
                    catch (Exception e) {
                        System.out.println("CircleList coversion error");
                    }
                } else if (readLine.startsWith("<ArcList>")) {
                    try {
                        readLine = lines[counter++];
                        element = readLine.split("\\$");
                        // Each arc takes nine '$' fields: layer, segments, arc type, start x/y,
                        // end x/y, mid x/y. The last field is read without i++ because the for
                        // header performs that step.
                        for (int i = 0; i < element.length; i++) {
                            int layer = Integer.parseInt(element[i++]);
                            int segements = Integer.parseInt(element[i++]);
                            int arcType = Integer.parseInt(element[i++]);
                            double xs = Double.parseDouble(element[i++]);
                            double ys = Double.parseDouble(element[i++]);
                            double xe = Double.parseDouble(element[i++]);
                            double ye = Double.parseDouble(element[i++]);
                            double xm = Double.parseDouble(element[i++]);
                            double ym = Double.parseDouble(element[i]);
                            ArcShape arc = new ArcShape();
                            arc.setSegments(segements);
                            arc.setArcType(arcType);
                            arc.midPoint = new Point2D.Double(xm, ym);
                            arc.endPoint = new Point2D.Double(xe, ye);
                            arc.startPoint = new Point2D.Double(xs, ys);
                            // All three points are set before recalculate() is called.
                            arc.recalculate();
                            if (!Pending.attributes.containsKey(layer)) {
                                Pending.attributes.put(layer, new ElementLists());
                            }
                            ElementLists ptr = Pending.attributes.get(layer);
                            ptr.texts.add(arc);
                        }

                    }
                    catch (Exception e) {
                        System.out.println("ArcList coversion error");
                    }
                } else if (readLine.startsWith("<PolygonList>")) {
                    try {
                        // Each line up to </PolygonList> goes to parsePads, capped at 5000 lines.
                        // Hitting </End> also sets EndReading so the outer loop stops.
                        for (int i = 0; i < 5000; i++) {
                            if ((readLine = lines[counter++]) == null || readLine.startsWith("</End>")) {
                                EndReading = true;
                                break;
                            }
                            if (readLine.startsWith("</PolygonList>")) {
                                break;
                            }
                            parsePads(readLine, Pending);
                        }
                    } catch (Exception e) {
                        System.out.println("PolygonList coversion error");
                    }
                } else if (readLine.startsWith("<TextList>")) {
                    try {
                        readLine = lines[counter++];
                        parseLabels(readLine, Pending);
                    } catch (Exception e) {
                        System.out.println("TextList coversion error");
                    }
                } else if (readLine.startsWith("<PadList>")) {
                    // Each line inside <PadList> becomes one PadArray through parseGroup. The try
                    // sits inside the loop, so a bad line is skipped and the next one is still
                    // read. The loop is capped at 10000 lines.
                    for (int i = 0; i < 10000; i++) {
                        try {
                            if ((readLine = lines[counter++]) == null || readLine.equals("</PadList>") || readLine.startsWith("</End")) {
                                break;
                            }
                            if (Pending.padArrays != null) {
                                Pending.padArrays.add(parseGroup(readLine));
                            }
                        }
                        catch (Exception e) {
                            System.out.println("PadList coversion error");
                        }
                    }
                }
                if (EndReading) {
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        return Pending;
    }


    /**
     * 这个功能：
     * 从源库文件里读出条目，只保留名字在列表里的footprint；
     * 再把结果写到目标库文件里的同名条目。
     * */
    public static void copyFootprintsByName(String sourceFile, String destFile, String fileName,ArrayList names){

        TFile tfo = null, writeModel = null;
        ZipFile zFilein = null;
        TFileInputStream ss = null;
        DataInputStream dis = null;
        BufferedReader bf = null;
        Writer writer = null;
        TConfig config = null;
        String s1 = "",tag="";
        try{
            //首先读取src文件
            //读取该文件对象
            zFilein = new ZipFile(sourceFile);
            ZipEntry entry  = CadUtils.findZipEntry(zFilein,fileName);
            if (entry != null){
                tag = entry.getName();
                writeModel = new TFile(sourceFile+"/"+tag);

                //读取字流
                ss = new TFileInputStream(writeModel);
                dis = new DataInputStream(ss);
                bf = new BufferedReader(new InputStreamReader(dis));
                String readLine;
                while ((readLine = bf.readLine()) != null) {
                    if (readLine.startsWith("</End>")){
                        break;
                    }
                    // Only footprints whose name line matches an entry in names, as tested by
                    // CadUtils.containsIgnoreCase, are kept. Header lines before the first
                    // <FOOTPRINT> are always kept. The </End> line itself is never copied.
                    if (readLine.startsWith( "<FOOTPRINT>")){//get footprint name;
                        String readLine2 = bf.readLine();
                        if (CadUtils.containsIgnoreCase(names,readLine2)){
                            s1 +=readLine;
                            s1 += "\n";
                            s1 +=readLine2;
                            s1 += "\n";
                            continue;
                        }else {
                            // Skips the lines of an unwanted footprint, up to and including its
                            // </FOOTPRINT> line.
                            while ((readLine = bf.readLine())!= null && !readLine.startsWith("</FOOTPRINT>") && !readLine.startsWith("/End")){
                            }
                            continue;
                        }
                    }
                    s1 +=readLine;
                    s1 += "\n";
                }

            }
        }
        catch(Exception e){
        }
        try {
            if (bf != null)
                bf.close();
        } catch (Exception e) {
        }
        try {
            if (dis != null)
                dis.close();
        } catch (Exception e) {
        }
        try {
            if (ss != null)
                ss.close();
        } catch (Exception e) {
        }
        try {
            if (zFilein != null)
                zFilein.close();
        } catch (Exception e) {
        }

        //其次把该结果写到另一文件dest里
        if (s1.length()>0 && tag.length()>0) {
            try {
                tfo = new TFile(destFile+"/"+tag);
                config = TConfig.get();
                // push() gives this thread its own config with the GROW output option. The finally
                // block closes it to pop it again.
                config = TConfig.push();
                config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                try {
                    writer = new TFileWriter(tfo);
                    writer.write(s1);
                    writer.flush();
                } catch (Exception ex) {
                } finally {
                    try {
                        writer.close();
                    } catch (Exception ex) {
                    }
                }
            } finally {
                try {
                    config.close();
                } catch (Exception ex) {
                }
            }
        }
        // Unmounting commits the pending archive changes to disk and releases both archives.
        try {
            if (writeModel != null)
                TVFS.umount(writeModel);
        } catch (Exception e) {
        }
        try {
            if (tfo != null)
                TVFS.umount(tfo);
        } catch (Exception e) {
        }
    }

    /**
     * 这个功能：
     * 根据操作（add、delete、replace），在此文件里增加、删除或替换这个footprint；
     * 如果这个文件不存在，先新建一个只有文件头的文件。
     * */
    public static void editFootprintLibrary(String filePath, String fileName,Footprint fp, String operation) {
        boolean bFound = false;
        String s1 = "", readLine;

        TFile writeModel = new TFile(filePath + "/" + fileName);
        TFileInputStream ss = null;
        DataInputStream dis = null;
        BufferedReader bf = null;
        Writer writer = null;
        TConfig config = null;

        //先看文件在不在，不在的话就新建一个空的，再走一圈进行读操作；
        if (!writeModel.exists()){
            String s2 = FileFormats.footprintHeader + "\n";
            //保存文件
            try {
                TFile tfo = new TFile(filePath + "/" + fileName);
                config = TConfig.get();
                config = TConfig.push();
                config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                try {
                    writer = new TFileWriter(tfo);
                    writer.write(s2);
                    writer.flush();
                } catch (Exception ex) {
                } finally {
                    try {
                        writer.close();
                    } catch (Exception ex) {
                    }
                }
            } finally {
                try {
                    config.close();
                } catch (Exception ex) {
                }
            }
            try {
                TVFS.umount();
            } catch (Exception E) {
            }
            writeModel = new TFile(filePath + "/" + fileName);
        }

        //读取文件里的内容，一行一行地分析
        try {
            //读取字流
            ss = new TFileInputStream(writeModel);
            dis = new DataInputStream(ss);
            bf = new BufferedReader(new InputStreamReader(dis));

            String fFN = "";
            // The first line is kept as the header and re-emitted unchanged. An empty entry leaves
            // s1 empty, so nothing is written.
            readLine = bf.readLine();
            fFN += readLine + "\n";
            if (readLine != null) {
                // "add" appends the footprint before </End> without checking for a duplicate name.
                if (operation.equalsIgnoreCase("add")) {
                    while ((readLine = bf.readLine()) != null) {
                        if (readLine.startsWith("</End>")){
                            break;
                        }
                        s1 +=readLine;
                        s1 += "\n";
                    }
                    s1 = fFN + s1 + formatFootprint(fp) + "\n</End>";
                } else if (operation.equalsIgnoreCase("delete")) {
                    while ((readLine = bf.readLine()) != null) {
                        if (readLine.startsWith("</End>")){
                            break;
                        }
                        if (readLine.startsWith( "<FOOTPRINT>")){//get footprint name;
                            String readLine2 = bf.readLine();
                            // Every footprint whose name matches fp.name, ignoring case, is
                            // dropped. A <FOOTPRINT> tag on the last line gives a null name, which
                            // throws and leaves the file unwritten.
                            if (readLine2.equalsIgnoreCase(fp.name)) {
                                while ((readLine = bf.readLine()) != null) {
                                    if (readLine.startsWith("</FOOTPRINT>") || readLine.startsWith("/End")){
                                        break;
                                    }
                                }
                                continue;
                            }
                            s1 +=readLine;
                            s1 += "\n";
                            s1 +=readLine2;
                            s1 += "\n";
                            continue;
                        }
                        s1 +=readLine;
                        s1 += "\n";
                    }
                    s1 = fFN + s1 + "</End>";
                } else if (operation.equalsIgnoreCase("replace")) {
                    bFound = false;
                    while ((readLine = bf.readLine()) != null) {
                        if (readLine.startsWith("</End>")){
                            break;
                        }
                        if (readLine.startsWith( "<FOOTPRINT>")){//get footprint name;
                            String readLine2 = bf.readLine();
                            // Every matching footprint is replaced in place by fp. bFound is set
                            // only once the matching closing tag is reached.
                            if (readLine2.equalsIgnoreCase(fp.name)) {
                                while ((readLine = bf.readLine()) != null) {
                                    if (readLine.startsWith("</FOOTPRINT>") || readLine.startsWith("/End")){
                                        bFound=true;
                                        break;
                                    }
                                }
                                s1 +=formatFootprint(fp);
                                s1 += "\n";
                                continue;
                            }
                            s1 +=readLine;
                            s1 += "\n";
                            s1 +=readLine2;
                            s1 += "\n";
                            continue;
                        }
                        s1 +=readLine;
                        s1 += "\n";
                    }
                    // If no match was found, the footprint is appended at the end instead.
                    if (bFound == false) {
                        s1 += formatFootprint(fp)+"\n";
                    }
                    //end of file;;
                    s1 = fFN + s1 + "</End>";
                }
            }
            //关闭输入流
            closeStreams(bf,dis,ss);
            //保存文件
            if (s1.length()>0) {
                try {
                    TFile tfo = new TFile(filePath + "/" + fileName);
                    config = TConfig.get();
                    config = TConfig.push();
                    config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                    try {
                        writer = new TFileWriter(tfo);
                        writer.write(s1);
                        writer.flush();
                        writer.close();
                    } catch (Exception ex) {
                        writer.close();
                    }
                } finally {
                    try {
                        config.close();
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            TVFS.umount();
        } catch (Exception E) {
        }
    }

    /**
     * 这个功能：
     * 首先，判断各种组件是否为空，取得元素的个数；
     * 然后，根据每种组件的规定，使用一个字符串保存元素信息；
     * 最后，根据编辑器文件的规定，使用一个字符串保存组件信息。
     * */

    public static String formatFootprint(Footprint fp) {
        // Builds the text form that parseFootprint reads. The order is header, then circles, arcs,
        // polygons, texts and pads, with each section emitted only when non-empty.
        String l1 = "<FOOTPRINT>\n", footprintList = "";
        String  fplist = "",circles = "",GurtList = "", GCaircList = "",
                GcornerList = "", texts = "",padList = "";

        ArrayList<EllipseShape> CL = new ArrayList();
        ArrayList<ArcShape> AL = new ArrayList();
        ArrayList PL = null;
        ArrayList TL = new ArrayList();
        ElementLists el;

        Map<Integer, ElementLists> attributes = fp.attributes;
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;
            CL = el.tracks;
            temp = CadUtils.serializeCircles(CL, layerId);
            if (temp.length() > 0) {
                // Each layer's serialized block is joined to the next with '$'. The trailing '$'
                // is stripped below, so the reader sees one flat '$'-separated record list.
                circles += temp + "$";
            }
        }
        if (circles.length() > 0) {
            if (circles.startsWith("$")) {
                circles = circles.substring(1);
            }
            if (circles.endsWith("$")) {
                circles = circles.substring(0, circles.length() - 1);
            }
            circles = "<CircleList>\n" + circles + "\n</CircleList>\n";
        }
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;
            AL = el.texts;
            temp = CadUtils.serializeArcs(AL, layerId);
            if (temp.length() > 0) {
                GCaircList += temp + "$";
            }
        }
        if (GCaircList.length() > 0) {
            if (GCaircList.startsWith("$")) {
                GCaircList = GCaircList.substring(1);
            }
            if (GCaircList.endsWith("$")) {
                GCaircList = GCaircList.substring(0, GCaircList.length() - 1);
            }
            GCaircList = "<ArcList>\n" + GCaircList + "\n</ArcList>\n";
        }
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;
            // Polygons come from the pins list and texts from the vias list. parsePads and
            // parseLabels must fill the same lists.
            PL = el.pins;
            temp = CadUtils.serializePolygons(PL, layerId);
            if (temp.length() > 0) {
                GcornerList += temp + "$";
            }
        }
        if (GcornerList.length() > 0) {
            if (GcornerList.startsWith("$")) {
                GcornerList = GcornerList.substring(1);
            }
            if (GcornerList.endsWith("$")) {
                GcornerList = GcornerList.substring(0, GcornerList.length() - 1);
            }
            GcornerList = "<PolygonList>\n" + GcornerList + "\n</PolygonList>\n";
        }
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;TL = el.vias;
            temp = CadUtils.serializeTexts(TL, layerId);
            if (temp.length() > 0) {
                texts += temp + "$";
            }
        }
        if (texts.length() > 0) {
            if (texts.startsWith("$")) {
                texts = texts.substring(1);
            }
            if (texts.endsWith("$")) {
                texts = texts.substring(0, texts.length() - 1);
            }
            texts = "<TextList>\n" + texts + "\n</TextList>\n";
        }
        if (GurtList.length() > 0) {
            fplist += GurtList;
        }
        if (circles.length() > 0) {
            fplist += circles;
        }
        if (GCaircList.length() > 0) {
            fplist += GCaircList;
        }
        if (GcornerList.length() > 0) {
            fplist += GcornerList;
        }
        if (texts.length() > 0) {
            fplist += texts;
        }

        // 每个PadArray只用第一个pad和它在19、getInnerLayerId(0,3)、24层的属性生成一行
        String pl="";
        PadArray tempPA;
        int n=0, rows=0,size=0;
        double pitch=0.0,offset=0.0;
        Pad mainPad;
        ArrayList<Pad> pads = new ArrayList();
        LineStyle ls;
        for(int i=0;i<fp.padArrays.size();i++){
            tempPA = fp.padArrays.get(i);
            // Pad arrays that are null or have no pads are skipped. fp.padArrays itself must not
            // be null.
            if (tempPA == null || (size = (pads = tempPA.pads).size())<=0) continue;
            mainPad = pads.get(0);
            rows = tempPA.numberStep;
            pitch = tempPA.pitch;
            offset = tempPA.angle;
            // Only the first pad is written, together with the array's size, rows, pitch and
            // offset. For example, 8 pads in 2 rows at pitch 2.54 begin "8,2,2.54,0.0,".
            pl = Integer.toString(size)+","+Integer.toString(rows)+","+Double.toString(pitch)+","+Double.toString(offset)+",";
            // An empty prefix or name is written as the literal text "null".
            if (mainPad.prefix.length()>0)
                pl +=mainPad.prefix+",";
            else
                pl +="null,";
            if (mainPad.name.length()>0)
                pl +=mainPad.name+",";
            else
                pl +="null,";
            pl += Double.toString(mainPad.getPositionX())+","+ Double.toString(mainPad.getPositionY())+","+Integer.toString(mainPad.shape)+","+
                    Double.toString(mainPad.width)+","+ Double.toString(mainPad.height)+","+ Double.toString(mainPad.depth)+","+Double.toString(mainPad.angle)+","+Integer.toString(mainPad.shape)+",";
            // Each layer style present on layers 19, getInnerLayerId(0,3) and 24 adds six fields:
            // layer id, type, line width, gap, drill, rotation.
            if ((ls=mainPad.properties.get(19))!=null){
                pl += Integer.toString(19)+","+Integer.toString(ls.type)+","+ Double.toString(ls.lineWidth)+","+ Double.toString(ls.gap)+","+ Double.toString(ls.drill)+","+ Double.toString(ls.rotation)+",";
            }
            int innerLayerId = getInnerLayerId(0,3);
            if ((ls=mainPad.properties.get(innerLayerId))!=null){
                pl += Integer.toString(innerLayerId)+","+Integer.toString(ls.type)+","+ Double.toString(ls.lineWidth)+","+ Double.toString(ls.gap)+","+ Double.toString(ls.drill)+","+ Double.toString(ls.rotation)+",";
            }
            if ((ls=mainPad.properties.get(24))!=null){
                pl += Integer.toString(24)+","+Integer.toString(ls.type)+","+ Double.toString(ls.lineWidth)+","+ Double.toString(ls.gap)+","+ Double.toString(ls.drill)+","+ Double.toString(ls.rotation)+",";
            }
            // The trailing comma is removed. pl always holds the array fields, so n counts every
            // array that had pads.
            if (pl.endsWith(",")) pl = pl.substring(0,pl.length()-1);
            if (pl.length()>0 ){
                n++;
                padList +=pl+"\n";
            }
        }
        if (n>0) padList = "<PadList>\n"+padList+"</PadList>\n";

        // Width, height and thickness are written to 3 decimals. hidden is always written as the
        // fifth field that parseFootprint reads as optional.
        footprintList = l1+fp.name +"\n"+ CadUtils.formatDecimal(fp.width,3) + "$" + CadUtils.formatDecimal(fp.height,3)
                + "$" + CadUtils.formatDecimal(fp.thickness,3) + "$" + Integer.toString(fp.pinCount) +"$"+ Boolean.toString(fp.hidden) +"\n";

        if (fplist.length() > 0) {
            footprintList += fplist;
        }
        if (padList.length() > 0) {
            footprintList += padList;
        }
        String endLine = "</FOOTPRINT>";
        footprintList += endLine;

        return footprintList;
    }

    public static PadArray createDefaultFootprint(double width,double pitch){
        PadArray padArrays = new PadArray();
        Pad pad = new Pad();
        LineStyle mainStyle = new LineStyle();

        pad.font = new Font("LucidaSans", Font.PLAIN, 40);

        int padLayer;
        mainStyle.rotation  =0;
        mainStyle.lineWidth  = width;
        mainStyle.type = 0;
        padLayer = 19;
        pad.width = pitch;
        try{
            // Each layer gets its own deep copy, so editing one layer's style leaves the others
            // unchanged.
            pad.properties.put(padLayer, (LineStyle) deepCopy(mainStyle));
            pad.properties.put(24, (LineStyle) deepCopy(mainStyle));
            pad.properties.put(getInnerLayerId(0,3), (LineStyle) deepCopy(mainStyle));
            padArrays.pads.clear();
            padArrays.pads.add(pad);
            // replicateGroup receives the array holding this single pad. Exceptions are swallowed,
            // and the array is returned in whatever state it has reached.
            replicateGroup(padArrays);
        }catch (Exception ex){
        }
        return padArrays;
    }

  
    
    /**
     *  Draw all the vector items on a footprint
     * 
     *
     */
    public static void drawFootprint(Graphics2D g2d, Footprint footprint, ColorSwatch colorRow, double ratio, boolean previewMode)
    {
        
        double offsetX = footprint.width;
        double offsetY = - footprint.height;
        
        // Translate and rotate are undone in reverse order at the end to restore g2d. If a draw
        // call throws, the transform is left changed. Y is negated to match the flipped y axis
        // used by the pad shapes.
        g2d.translate(offsetX, offsetY);
        g2d.rotate(-Math.toRadians(footprint.thickness));
        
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
        Map layers = footprint.attributes;
        if(layers.containsKey(colorIndex))
        {
            ElementLists elists = (ElementLists)layers.get(colorIndex);
            
            CadUtils.drawShapes(g2d, colorRow, elists.pins, ratio);
            CadUtils.drawArcs(g2d, colorRow, elists.texts, ratio);
            CadUtils.drawCircles(g2d, colorRow, elists.tracks);
            CadUtils.drawTexts(g2d, colorRow, elists.vias, ratio);
        }
        g2d.rotate(Math.toRadians(footprint.thickness));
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
    public static boolean unmirrorFootprint(Footprint footprint, ArrayList menus)
    {
        int result = 0;
        
        // Flip these layers up front and then reassign them flipped
        ElementLists copyL1 = null;
        ElementLists copyL2 = null;
        
        Map layers = footprint.attributes;
        ArrayList padArrays = footprint.padArrays;

        // Acts only on a footprint in pinCount 1 and sets it to 0, so a second call does
        // nothing and returns false.
        if(footprint.pinCount == 1)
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
                        Pad pin = pga.pads.get(0);
                        double x = pin.getPositionX();
                        // Only the first pad is mirrored here. replicateGroup then rebuilds the
                        // other pads of the array from it, so any change made directly to the
                        // other pads is overwritten.
                        pin.setPosition(-x, pin.getPositionY());
                        
                        // Mirroring an angle maps a to 180 - a. For example 30 gives 150, and 270
                        // gives -90. Only one wrap is applied: 600 gives -420, which is lifted to
                        // -60. Angles of 900 or more stay below -360.
                        double offset = 180.0 - pga.angle;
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
                            ColorSwatch cr = (ColorSwatch)menus.get(j);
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
                        pga.angle = offset;
                        
                        // Redo all the pads in this array to reflect the last edit
                        replicateGroup(pga);
                    }
                }    
                footprint.pinCount = 0;
                
                // The first entry in the vias list of layer 4 is cast to TextLabel, and its bold
                // flag marks the mirror state: bold when mirrored, plain when not.
                ElementLists elists = footprint.attributes.get(4);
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
    public static boolean mirrorFootprint(Footprint footprint, ArrayList menus)
    {
        int result = 0;
        
        // Flip these layers up front and then reassign them flipped
        ElementLists copyL1 = null;
        ElementLists copyL2 = null;
        
        Map layers = footprint.attributes;
        ArrayList padArrays = footprint.padArrays;

        // Acts only when pinCount is 0 and sets it to 1. The pad steps below match
        // unmirrorFootprint, because 180 - a applied twice gives back a.
        if(footprint.pinCount == 0)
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
                        Pad pin = pga.pads.get(0);
                        double x = pin.getPositionX();
                        pin.setPosition(-x, pin.getPositionY());
                        
                        double offset = 180.0 - pga.angle;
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
                            ColorSwatch cr = (ColorSwatch)menus.get(j);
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
                        pga.angle = offset;
                        
                        // Redo all the pads in this array to reflect the last edit
                        replicateGroup(pga);
                    }
                }    
                footprint.pinCount = 1;
                
                ElementLists elists = footprint.attributes.get(4);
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
    public static ArrayList listElementNames(Footprint footprint)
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
    public static Drawing getBounds(Graphics2D g2d, Footprint footprint, int layer)
    {   
        double minX = 1.0e9;
        double minY = 1.0e9;
        double maxX = -1.0e9;
        double maxY = -1.0e9;

        Rectangle2D rect = new Rectangle2D.Double();
                
        Map layers = footprint.attributes;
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
            bounds.setBounds(maxX + footprint.width, minX + footprint.width, maxY + footprint.height, minY + footprint.height);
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
    public static ArrayList getAllElements(Footprint footprint)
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
    public static boolean hasSideLayer(Footprint footprint)
    {
        ArrayList padArrays = footprint.padArrays;
        if(padArrays.size() > 0)
        {   
            PadArray pga = (PadArray) padArrays.get(0);
            if(pga.pads.size() > 0)
            {
                Pad pin = pga.pads.get(0);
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
    public static void clearSelectionFlags(Footprint footprint)
    {
        // Also clears the modified flag, so calling this marks the footprint as unchanged.
        footprint.selected = false;
        // Reset the flags on general elements
        Map layers = footprint.attributes;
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
                Pad from = cga1.pads.get(0);
                Pad pin = cga2.pads.get(0);
                
                // Nothing is copied unless both arguments are PadArrays holding at least one pad.
                cga2.pitch = cga1.pitch;
                cga2.numberStep = cga1.numberStep;
                cga2.angle = cga1.angle;
                cga2.count = cga1.count;
                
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
                pin.shape = from.shape;  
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
                    pin.properties.put(Integer.valueOf(lkey), (LineStyle) fll.get(lkey));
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
    public static int getMaxIdByName(Footprint footprint, String name)
    {
        try
        {
            int highest = -1;
            for(int i=0; i<footprint.padArrays.size(); i++)
            {
                PadArray pga = footprint.padArrays.get(i);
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
  //==================================
  public static void replicateGroup(dalvofen.PadArray adp)
  {
    ArrayList padSet=adp.pads;
    int c=adp.count;
    try
    {
      if (c>0)
      {
      dalvofen.Pad pad=(dalvofen.Pad)padSet.get(0);
      double cx=pad.getPositionX();
      double cy=pad.getPositionY();
      // The name is parsed before the list is cleared, so a non-numeric first pad name leaves the
      // group unchanged. Any exception is swallowed silently.
      int pn=Integer.parseInt(pad.name);
      double pa=adp.pitch;
      int pb=adp.numberStep;
      double jiao=adp.angle;
      padSet.clear();
      for (int i=0;i<c;i++)
      {
        // every copy is taken from the original first pad
        dalvofen.Pad copy=(dalvofen.Pad)deepCopy(pad);
        padSet.add(copy);
        // Copies are laid out along x from the first pad, then rotated about it. For example, with
        // pitch 2.5, i=2, name 1 and step 2, the copy is placed at cx+5 before rotation and named
        // 3.
        double cx2=cx+i*pa;
        double cy2=cy;
        copy.name=Integer.toString(pn+i*pb);
        Point2D p2=common.CadUtils.rotatePoint(cx2,cy2,cx,cy,jiao);
        double x=p2.getX();
        double y=p2.getY();
        dalvofen.Pad p=copy;
        p.setPosition(x,y);
        Map m=p.properties;// shape per layer
        Iterator it=m.keySet().iterator();
        while (it.hasNext())
        {
          Integer layer=(Integer)it.next();
          dalvofen.LineStyle pisr=(dalvofen.LineStyle)m.get(layer.intValue());
          buildPadPath(pisr,x,y,jiao);
        
        }
        buildPadShape(copy,jiao);
      }//for 
      }//if (c>0)
    }//try
    catch (Exception ex)
    {
    }

    
 }//replicate

  // A group is selected as a whole when any of its pads contains the point.
  public  static  int selectGroupsAt(double cx,double cy,dalvofen.Footprint fp,dalvofen.PadArrayContainer adas)
  {
  	int count=0;
  	ArrayList ada=fp.padArrays;
  	
  	  	
  	if (ada!=null)
  	{
  		int a=ada.size();
  		for (int i=0;i<a;i++)
  		{
  			dalvofen.PadArray pdar=(dalvofen.PadArray)ada.get(i);
  			ArrayList padSet=pdar.pads;
			int c=padSet.size();
  			int isH=0;
  			for (int k=0;k<c;k++)
  			{
  				dalvofen.Pad pad=(dalvofen.Pad)padSet.get(k);
        GeneralPath gp=new GeneralPath();
  			 Map m=pad.properties;// shape per layer
  			  Iterator it=m.keySet().iterator();
  			  boolean is=false;
  			  while (it.hasNext())
          {
            Integer layer=(Integer)it.next();
            dalvofen.LineStyle pisr=(dalvofen.LineStyle)m.get(layer.intValue());
            GeneralPath gpp=pisr.getPath();
            
            Rectangle2D rec2=gpp.getBounds2D();
            // The y value is negated because pad paths use a flipped y axis; drawPinGroup also
            // draws labels at -y. Only the bounding box of each layer shape is tested, not its
            // exact outline.
            if (rec2.contains(cx,-cy))
            {
            	pad.selected=true;
            	is=true;
            	break;
            }
            else
            {
            	pad.selected=false;
      			}
  			  }
  			  if (is==true)
  			  {
  			  	isH++;
  			  }
  			}//for
  			boolean ish=false;
  			// Per-pad hits only decide whether the group is hit. The whole group is then set
  			// selected or unselected, overriding the per-pad flags set above.
  			if (isH==0)
  			{
  				ish=false;
  				for (int k=0;k<c;k++)
				{
				dalvofen.Pad pad2=(dalvofen.Pad)padSet.get(k);
  				pad2.selected=false;
  				}
  			}
  			else 
  			{
  				ish=true;
  				for (int k=0;k<c;k++)
				{
				dalvofen.Pad pad2=(dalvofen.Pad)padSet.get(k);
 				pad2.selected=true;
  				}
  				
  			}
  			if (ish)
  			{
  				count++;
  				// Hit groups are appended to adas without clearing it first. The returned count
  				// covers only the groups found in this call.
  				adas.padArrays.add(pdar);
  			}
        }//for (int i
  			
      }//if	
  	
  	return count;
  }//selectpad

  //========================================
	public static void drawPinGroup(Graphics2D g2,dalvofen.PadArray pa,common.ColorSwatch sk,boolean isH)
	{
  	ArrayList padSet=pa.pads;
  	int a2=padSet.size();
  	for (int l=0;l<a2;l++)	 	{
  	  dalvofen.Pad pad=(dalvofen.Pad)padSet.get(l);
			int layer2=sk.index;
  	  Map m2=pad.properties;// shape per layer
  		// A pad with no shape on this layer is still drawn on layer 2 as its inner shape, unless
  		// its shape type is 6. On layer 5 its name is drawn, only when isH is set, 10 units to the
  		// right.
  		if (m2.containsKey(layer2))
  	  {
	      dalvofen.LineStyle pisr2=(dalvofen.LineStyle)m2.get(layer2);
	      if (pisr2!=null)
	      {
		      
	  		  if (pad.selected)
	  			{
  					g2.setColor(sk.highlightColor);
	  			}
  				else 
  				{
  					g2.setColor(sk.color);
  				}
  				g2.fill(pisr2.getPath());
      	}//if (pisr!=null)
  		}
  		else if (layer2==2)
  		{
  			if (pad.shape!=6)
  			{
	  			g2.setColor(sk.color);
  				g2.fill(pad.outline);
  			}
  		}
  		else if (isH&&layer2==5)
  		{
  			g2.setFont(pad.font);
  			
  			g2.setColor(sk.color);
  			g2.drawString(pad.getFullName(),(float)pad.getPositionX()+10,(float)-pad.getPositionY());
  		}
  	}//for (int l=0
  	
	}//====================draw pin Group
	//=========================================
  public static dalvofen.PadArray parseGroup(String s)
  {
    dalvofen.PadArray adp=null;
    try
    {
      // The field order is: count, number step, pitch, angle, label, name, x, y, shape type,
      // width, height, hole width, hole height, style, and then the layer records. The literal
      // text "null" stands for an empty label or name.
      String tmp[]=s.split(",");
      String n;
      dalvofen.Pad pad=new dalvofen.Pad();
      adp=new dalvofen.PadArray();
      int c=Integer.parseInt(tmp[0]);
      int b=Integer.parseInt(tmp[1]);
      double pa=Double.parseDouble(tmp[2]);
      double jiao=Double.parseDouble(tmp[3]);
      String label=tmp[4];
      n=tmp[5];
      double cx=Double.parseDouble(tmp[6]);
      double cy=Double.parseDouble(tmp[7]);
      if(label.equals("null"))
        pad.prefix="";
      else
        pad.prefix=label;
      if(n.equals("null"))
        pad.name="";
      else
        pad.name=n;
      pad.shape=Integer.parseInt(tmp[8]);
      pad.width=Double.parseDouble(tmp[9]);
      pad.height=Double.parseDouble(tmp[10]);
      pad.depth=Double.parseDouble(tmp[11]);
      pad.angle=Double.parseDouble(tmp[12]);
      pad.shape=Integer.parseInt(tmp[13]);
      int size=tmp.length;
      Map m=pad.properties;
      
      dalvofen.LineStyle fp;
      // one record of six values per layer shape
      for (int i=14;i<size;i++)
      {
        fp=new dalvofen.LineStyle();
        int layer=Integer.parseInt(tmp[i++]);
        fp.type=Integer.parseInt(tmp[i++]);
        fp.lineWidth=Double.parseDouble(tmp[i++]);
        fp.gap=Double.parseDouble(tmp[i++]);
        fp.drill=Double.parseDouble(tmp[i++]);

        fp.rotation=Double.parseDouble(tmp[i]);
        m.put(layer,fp);
      }//for
      
      adp.numberStep=b;
      adp.pitch=pa;
      adp.count=c;
      adp.angle=jiao;
      adp.pads.add(pad);
      moveElement(adp,cx,cy);
      
    }//try
    catch(Exception e)
    {
      adp=null;
    }
    return adp;
  } //====================
//====================================================
 public static boolean pinNamesMatch(cytavel.SymbolModel node,dalvofen.Footprint footprint)
 {
 	if (node==null)
 	{
 		return false;
 	}
 	if (footprint==null)
 	{
 		return false;
 	}
 	ArrayList pns1=BoardUtils.listElementNames(footprint); 
 	ArrayList pns2=BoardUtils.collectPinNames(node); 
 	
 	if (pns1.size()<=0)
 	{
 		return false;
 	}
 	if (pns2.size()<=0)
 	{
 		return false;
 	}
 	// Names must match as a multiset, so the two lists must have the same length.
 	if (pns2.size()!=pns1.size())
 	{
 		return false;
 	}
 	int matched=0;
 	for (int i=0;i<pns1.size();i++)
 	{
 		for (int k=0;k<pns2.size();k++)
 		{
 			// Each matched name is removed from pns2, so duplicates must pair up one to one. For
 			// example, names 1,1,2 against 1,2,2 give two matches out of three, which returns
 			// false.
 			if (((String)pns1.get(i)).equals(pns2.get(k)))
 			{
 				pns2.remove(k);
 				matched++;
 				break;
 			}
 		}
 	}
 	if (matched==pns1.size())
 	{
 		return true;
 	}
 	return false;
  }//pinNM
	//=====================================
public static void copyPartState(welriren.PartEntry src0,welriren.PartEntry dist0)
 {
	try
	{
	if (src0.symbol!=null)
	{
	welriren.PartEntry dist=dist0;
	welriren.PartEntry src=src0;//check pin consistent
	boolean not_match=false;
	if (dist.symbol.layers.size()==src.symbol.layers.size())
	{
		for (int i=0;i<dist.symbol.layers.size();i++)
		{
			cytavel.SymbolLayer d0=(cytavel.SymbolLayer)src.symbol.layers.get(i);
			cytavel.SymbolLayer d=(cytavel.SymbolLayer)dist.symbol.layers.get(i);
			if (d0.parts.size()!=d.parts.size()) 
			{not_match=true;break;}
		}
	}
	else
	{not_match=true;}
	 // On a gate or item count mismatch, only the symbol copy is skipped. The fields from name
	 // onward are still copied.
	 if(not_match)
	 {
		
		JOptionPane.showMessageDialog(null,"Error ! Must same no. of gates.");
	}//if
	else
	{
	// src0 and dist0 now refer to deep copies, while src and dist still refer to the caller's
	// objects. dist therefore receives its own copy of the source symbol, and dist0 keeps the
	// target's old item attributes for the loop below.
	src0=(welriren.PartEntry)deepCopy(src0);
	dist0=(welriren.PartEntry)deepCopy(dist0);
	
	// take a copy of the source symbol, keep the target's per-item attributes
	dist.symbol=src0.symbol;
	for (int i=0;i<dist.symbol.layers.size();i++)
	{
		cytavel.SymbolLayer d0=(cytavel.SymbolLayer)dist0.symbol.layers.get(i);
		cytavel.SymbolLayer d=(cytavel.SymbolLayer)dist.symbol.layers.get(i);
		for (int j=0;j<d0.parts.size();j++)
		{
			cytavel.SymbolGraphic dd0=(cytavel.SymbolGraphic)d0.parts.get(j);
			cytavel.SymbolGraphic dd=(cytavel.SymbolGraphic)d.parts.get(j);
			dd.itemNo=dd0.itemNo;
	        dd.libraryName=dd0.libraryName;
	        dd.partNo=dd0.partNo;
	        dd.bomNo=dd0.bomNo;
	        dd.partNo=dd0.partNo;
	        dd.creationDate=dd0.creationDate;
  		    dd.supplier=dd0.supplier;
		    dd.category=dd0.category;
		    dd.display=dd0.display;
		}//for (int j     
	}//for (int i
	}//ifelse
	
	// These are plain reference assignments, so any mutable value here is shared with src rather
	// than copied.
	dist.name=src.name;
	dist.simulate=src.simulate;
    dist.simType = src.simType;
    dist.simValue = src.simValue;
    dist.simPinState = src.simPinState;
    dist.spicePinSequence = src.spicePinSequence;
    dist.spiceName = src.spiceName;
    dist.spicePinValues = src.spicePinValues;
    dist.spicePinFullNames = src.spicePinFullNames;
    dist.spiceVce = src.spiceVce;
    dist.refPrefix = src.refPrefix;
	dist.symbolFile = src.symbolFile;
	dist.symbolName = src.symbolName;
    dist.footprintFile = src.footprintFile;
    dist.footprintName = src.footprintName;
    dist.spiceFile = src.spiceFile;
	dist.spiceName = src.spiceName;
	dist.note = src.note;
	dist.defaultTag = src.defaultTag;
	dist.remark = src.remark;
	dist.keywords = src.keywords;
	dist.componentType = src.componentType;
	dist.subType = src.subType;
	dist.aliasSymbolName = src.aliasSymbolName;
	dist.aliasSymbolValue = src.aliasSymbolValue;
	dist.commonAttributes = src.commonAttributes;
	dist.commonAttributeValues = src.commonAttributeValues;
	dist.attributeValues = src.attributeValues;
	dist.userAttributes = src.userAttributes;
	dist.spiceParams = src.spiceParams;
	}
	}catch (Exception ex2)
	{
	}
}//========================

  public static void copyFilePaths(welriren.PartEntry pe2,cytavel.BuildSettings set)
 {
 	if (pe2!=null)
	{
		set.referencePrefix=pe2.refPrefix;
		String base=pe2.symbolFile;
		base=base.toLowerCase();
		if (base.endsWith(".sym"))
		{
			int j=0;
			// The path is lowercased and split only at the last backslash. A path with no
			// backslash, or with one only at index 0, leaves the folder and file fields unchanged.
			if ((j=base.lastIndexOf("\\"))>0)
			{
				set.symbolFolder=base.substring(0,j);
				set.symbolFile=base.substring(j+1);
			}
		}
		set.symbolName=pe2.symbolName;
		base=pe2.footprintFile;
		base=base.toLowerCase();
		if (base.endsWith(".ftp"))
		{
			int j=0;
			if ((j=base.lastIndexOf("\\"))>0)
			{
				set.footprintFolder=base.substring(0,j);
				set.footprintFile=base.substring(j+1);
			}
		}
		set.footprintName=pe2.footprintName;
		//**************************************
		base=pe2.spiceFile;
		base=base.toLowerCase();
		if (base.endsWith(".spi"))
		{
			int j=0;
			if ((j=base.lastIndexOf("\\"))>0)
			{
				set.spiceFolder=base.substring(0,j);
				set.spiceFile=base.substring(j+1);
			}
		}
		set.defaultTag=pe2.defaultTag;
		set.note=pe2.note;
	}//if
 }//============================== copy files Path
  public static String readSpicePath()
	{
	   String spicePathName=common.CadUtils.appDataFolder()+"\\spice.dat";//default folder path
	   
	    FileInputStream is = null; 
     	DataInputStream dis = null; 
     	BufferedReader br=null;
     	try
     	{
     		is = new FileInputStream(spicePathName); 
			dis = new DataInputStream(is);
			br=new BufferedReader(new InputStreamReader(dis));
        	String s="";
        	while ((s=br.readLine())!=null)
        	{
       			if (s.startsWith("SpicePath:"))
       			{
       				is.close();
					dis.close();
					br.close();
					// The line prefix "SpicePath:" is ten characters long. A missing file, or a
					// file with no such line, gives an empty string.
					return s.substring(10);
       			}
		  }
		  is.close();
		  dis.close();
		  br.close();
		  return "";
		}//
		catch (Exception e){}
		return "";
	}//===========================
 public static boolean addPinSequence(String path3,String a,String b,String c,String d) 
	{
		Map tmp;
		//(1) read all info in M
	    tmp=loadPinSequences(path3);
	    a=a.toLowerCase();
	    b=b.toLowerCase();
	    c=c.toLowerCase();
	    d=d.toLowerCase();
	    c=trimLineEnd(c);
	    d=trimLineEnd(d);
	    //
		if (tmp.containsKey(a+":"+b))
		{
			ArrayList data=(ArrayList)tmp.get(a+":"+b);
			boolean found=false;
			// check 
			for (int i=0;i<data.size();i++)
			{
				welriren.StringPair wire=(welriren.StringPair)data.get(i);
				wire.second=trimLineEnd(wire.second);wire.first=trimLineEnd(wire.first);
				  if (wire.second.equals(c)&&wire.first.equals(d))
				  {
				  	found=true;break;
				  }
			}//=======================
			if (!found)
			{
				welriren.StringPair sp=new welriren.StringPair();
				sp.second=c;
				sp.first=d;
				data.add(sp);
			}//if whether found...
			else
			{return false;}//no need save
		}
		else
		{
			//to add into tmp..
			ArrayList vec=new ArrayList();
			welriren.StringPair sp=new welriren.StringPair();
			sp.second=c;
			sp.first=d;
			vec.add(sp);
			tmp.put(a+":"+b,vec);
			//---------------------
		}
		//=================export...
		String str="";
 		String keyStr=null;
		for (java.util.Iterator it=tmp.keySet().iterator();it.hasNext();)
		{
			keyStr=(String)it.next();
 		    ArrayList vec=(ArrayList)tmp.get(keyStr);
 		    str+="<"+keyStr.toLowerCase()+">"+"\n";
 		    String dd="";
		    for (int i=0;i<vec.size();i++)
		    {
		      welriren.StringPair pp=(welriren.StringPair)vec.get(i);
		      dd +="<start>"+"\n";
		      dd +=trimLineEnd(pp.first)+"\n";
		      dd +=trimLineEnd(pp.second)+"\n";
		      dd +="<end>"+"\n";
		    }//for
		    if (dd.endsWith("\n"))
		    {
		    	dd=dd.substring(0,dd.length()-1);
		    }
		      str +=dd+"\n";
		    str +="</"+keyStr.toLowerCase()+">"+"\n";
		}
		
		try
		{
		   FileWriter fw=new FileWriter(path3+"\\Recognition\\Spice_pinSeq.txt");
		   BufferedWriter bw = new BufferedWriter(fw);
		   PrintWriter p2 = new PrintWriter(bw);
		   p2.print(str);
		   p2.close();bw.close();fw.close();
		   return true;
		}
		catch (Exception e){return false;}
	}//===============
//===================================
	public static String trimLineEnd(String d)
	{
		// Only one trailing newline or space is removed. For example, "x \n" becomes "x ".
		if (d.endsWith("\n")||d.endsWith(" "))
		{
			d=d.substring(0,d.length()-1);
		}
		return d;
	}
//============
	// Each section starts with <type:name>, holds <start>/<end> pin records and ends with a closing tag.
	public static Map loadPinSequences(String path4)
	{
		Map m=Collections.synchronizedMap(new HashMap()); 
		 String path3=path4+"\\Recognition\\Spice_pinSeq.txt";
		 FileInputStream is = null; 
     	DataInputStream dis = null; 
     	BufferedReader br=null;
		
		try
		{
			is = new FileInputStream(path3); 
			dis = new DataInputStream(is);
			br=new BufferedReader(new InputStreamReader(dis));
        	String s="";
        	while ((s=br.readLine())!=null)
        	{
        		 s=s.toLowerCase();
        		 // Closing and record tags found outside a section are ignored.
        		 if (s.startsWith("</")||s.startsWith("<start>")||s.startsWith("<end>"))
        		 {}
        		 else
        		 {
  					if (s.startsWith("<"))
  					{
 					String[] instNode=s.split(":");
              	    String symType=""; 
              	    String symName=""; 
              	    if (instNode.length>=2)
              	    {
              	    	// For a header such as "<type:name>", the first character of the first
              	    	// part and the last character of the second part are dropped. Headers with
              	    	// no colon are skipped.
              	    	symType=instNode[0].substring(1);
              	    	symName=instNode[1].substring(0,instNode[1].length()-1);
              	    }
              		 else
              		 {continue;}
              		 String keyStr=symType+":"+symName;
              		 ArrayList vec=new ArrayList();
									// The loops are capped at 10000 records per section and 100000
									// lines per record.
									for (int j=0;j<10000;j++)
									{
											String pinNodeName=br.readLine();
											String pinSeq="";
											 if (pinNodeName.startsWith("<start>")) 
											 {
												welriren.StringPair pin=new welriren.StringPair();
												if ((s=br.readLine())!=null)
											 	{
											 		 // The first line of a record is stored as read,
											 		 // without lowercasing.
											 		 pin.first=s;
											 		
											 		
											 		 for (int i=0;i<100000;i++)
											 		 {
											 		 	 if ((s=br.readLine())!=null)
											 		 	 {
											 		 		 s=s.toLowerCase();
											 		 		 if (s.startsWith("<end>"))
											 		 		 {pin.second=pinSeq;vec.add(pin);break;}
											 		 		 else if (s.startsWith("</"))
											 		 		 {break;}
											 		 		 else
											 		 		 {pinSeq= pinSeq+s+"\n";}
											 		 	 }//if not null
											 		 }
											 		  
											 	}//if not null..
										       }// if <start>
										       else if (pinNodeName.startsWith("</"))
				 					           {
				 					           	// A section is stored only when its closing tag is
				 					           	// read between records. If the file ends inside a
				 					           	// section, readLine returns null and the exception
				 					           	// is caught, so that section is dropped.
				 					           	m.put(keyStr,vec);
				 					           	break;// finish this device..
				 					           }
										 }//for read all records for this device
 					}//if
        		}//=============================if not end tag..
        	}
	}//TRY..==
	catch (Exception e){}
	finally
	{
		try { if (br!=null) br.close(); } catch (Exception ex) {}
		try { if (dis!=null) dis.close(); } catch (Exception ex) {}
		try { if (is!=null) is.close(); } catch (Exception ex) {}
	}
    return m;
	}//===============


  public static String getDeviceType(String modelText){
    String[] lines = modelText.split("\n");
    for(int i=0;i<lines.length;i++){
      String line = lines[i].toUpperCase();
      // The first .MODEL or .SUBCKT line decides the result. Names and types come back in upper
      // case: ".model q1 npn" gives "NPN".
      if(line.startsWith(".MODEL")){
        String model = line.toUpperCase();
        String[] names = model.split(" ");
        int count = 0;
        String modelTok = "";
        for(int j=1;j<names.length;j++){
          if(!names[j].equals(" ") && !names[j].equals("\t") && names[j].length()>0) count++;
          if(count==1 && modelTok.length()==0) modelTok = names[j];
          if(count==2){  // model name and model type read
            String kind = names[j];
            String kindLine = names[j].toUpperCase();
            if(kindLine.startsWith("GAIN(")) kind = welriren.PartNames.gainType;
            else if(kindLine.startsWith("SUMMER(")){
              if(modelTok.equalsIgnoreCase(welriren.PartNames.summer2Inputs)) kind = welriren.PartNames.summer2Inputs;
              else if(modelTok.equalsIgnoreCase(welriren.PartNames.summer3Inputs)) kind = welriren.PartNames.summer3Inputs;
              else if(modelTok.equalsIgnoreCase(welriren.PartNames.summer4Inputs)) kind = welriren.PartNames.summer4Inputs;
            }
            else if(kindLine.startsWith("MULT(")){
              if(modelTok.equalsIgnoreCase(welriren.PartNames.multiplier2Inputs)) kind = welriren.PartNames.multiplier2Inputs;
              else if(modelTok.equalsIgnoreCase(welriren.PartNames.multiplier3Inputs)) kind = welriren.PartNames.multiplier3Inputs;
              else if(modelTok.equalsIgnoreCase(welriren.PartNames.multiplier4Inputs)) kind = welriren.PartNames.multiplier4Inputs;
            }
            else if(kindLine.startsWith("DIVIDE(")) kind = welriren.PartNames.dividerType;
            else if(kindLine.startsWith("LIMIT(")) kind = welriren.PartNames.voltageLimiter;
            else if(kindLine.startsWith("CLIMIT(")) kind = welriren.PartNames.currentLimiter;
            else if(kindLine.startsWith("ASWITCH(")) kind = welriren.PartNames.analogSwitch;
            else if(kindLine.startsWith("ZENER(")) kind = welriren.PartNames.zenerType;
            else if(kindLine.startsWith("HYST(")) kind = welriren.PartNames.hysteresisType;
            else if(kindLine.startsWith("D_DT(")) kind = welriren.PartNames.differentiatorType;
            else if(kindLine.startsWith("INT(")) kind = welriren.PartNames.integratorType;
            else if(kindLine.startsWith("S_XFER(")) kind = welriren.PartNames.sDomainType;
            else if(kindLine.startsWith("SLEW(")) kind = welriren.PartNames.slewRateType;
            else if(kindLine.startsWith("LCOUPLE(")) kind = welriren.PartNames.inductiveCoupling;
            else if(kindLine.startsWith("CORE")) kind = welriren.PartNames.magneticCore;
            else if(kindLine.startsWith("SINE(")) kind = welriren.PartNames.vcoSine;
            else if(kindLine.startsWith("TRIANGLE(")) kind = welriren.PartNames.vcoTriangle;
            else if(kindLine.startsWith("SQUARE(")) kind = welriren.PartNames.vcoSquare;
            else if(kindLine.startsWith("ONESHOT(")) kind = welriren.PartNames.oneShotType;
            else if(kindLine.startsWith("CMETER(")) kind = welriren.PartNames.capacitorMeter;
            else if(kindLine.startsWith("LMETER(")) kind = welriren.PartNames.inductorMeter;
            else if(kindLine.startsWith("MEMRISTOR")) kind = welriren.PartNames.memristorType;
            else if(kindLine.startsWith("ADC_BRIDGE")) kind = welriren.PartNames.adc1Bit;
            else if(kindLine.startsWith("DAC_BRIDGE")) kind = welriren.PartNames.dac1Bit;
            else if(kindLine.startsWith("D_BUFFER")) kind = welriren.PartNames.bufferType;
            else if(kindLine.startsWith("D_INVERTER")) kind = welriren.PartNames.inverterType;
            else if(kindLine.startsWith("D_AND")){
              // The count is taken from anywhere in the line; with no 2, 3 or 4 input marker the
              // raw type token is returned.
              if(model.contains("2INPUTS")) kind = welriren.PartNames.and2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.and3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.and4Inputs;
            }
            else if(kindLine.startsWith("D_NAND")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.nand2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.nand3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.nand4Inputs;
            }
            else if(kindLine.startsWith("D_OR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.or2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.or3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.or4Inputs;
            }
            else if(kindLine.startsWith("D_NOR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.nor2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.nor3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.nor4Inputs;
            }
            else if(kindLine.startsWith("D_XOR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.xor2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.xor3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.xor4Inputs;
            }
            else if(kindLine.startsWith("D_XNOR")){
              if(model.contains("2INPUTS")) kind = welriren.PartNames.xnor2Inputs;
              else if(model.contains("3INPUTS")) kind = welriren.PartNames.xnor3Inputs;
              else if(model.contains("4INPUTS")) kind = welriren.PartNames.xnor4Inputs;
            }
            else if(kindLine.startsWith("D(") || kindLine.startsWith("D (")) kind =  "D";
            return kind;
          }
        }
      }
      else if(line.startsWith(".SUBCKT")){
        return "SUBCKT";
      }
    }
    // No .MODEL or .SUBCKT line returns an empty string.
    return "";
  }

  public static String getModelName(String libraryText){
    common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(libraryText));
    // The literal text "NULL" is returned when the first word is not .SUBCKT or .MODEL or fewer
    // than two words exist.
    String modelName = "NULL";
    ArrayList list = common.CadUtils.splitWords(libraryText.toUpperCase());
    if(list.size()>=2 && (((String)list.get(0)).startsWith(".SUBCKT") || ((String)list.get(0)).startsWith(".MODEL"))){
      modelName = (String)list.get(1);
      return modelName;
    }
    return modelName;
  }

  /**
   * Changes spice in place: after a rename, spice.name and spice.symbol carry the new name, and
   * callers see it. Text that is neither .MODEL nor .SUBCKT returns "".
   */
  public static String uniqueModelName(Map schMap, Map cscMap, LibraryPartData spice){
    String category = "";
    if(spice.symbol.toUpperCase().startsWith(".MODEL")){
      Set entryNames = cscMap.keySet();
      String modelText, key;
      Iterator iter = entryNames.iterator();
      while(iter.hasNext()){
        key = (String)iter.next();
        modelText = (String)cscMap.get(key);
        if(key.equalsIgnoreCase(spice.name)){
          if(modelText.equalsIgnoreCase(spice.symbol)){
            return key;
          }else{
            // The same model text under the same name is reused; different text gets the first
            // free suffix from _0 to _999.
            for(int i=0;i<1000;i++){
              String newModelName = spice.name + "_" + Integer.toString(i);
              if(!cscMap.containsKey(newModelName)){
                String fragLines = spice.symbol;
                String frag = getModelName(fragLines).toUpperCase();
                // The name is looked up in upper case, and stop skips the one separator after it,
                // which is written back as a single space: ".MODEL Q1 NPN" with Q1 taken becomes
                // ".MODEL Q1_0 NPN".
                int start = fragLines.toUpperCase().indexOf(frag);
                int stop = start + frag.length() + 1;
                spice.symbol = fragLines.substring(0,start) + newModelName + " " + fragLines.substring(stop);
                spice.name = newModelName;
                cscMap.put(newModelName, spice.symbol);
                return newModelName;
              }
            }
          }
        }
      }
      // update model
      cscMap.put(spice.name, spice.symbol);
      // Reached when no key matches the name, or when no suffix up to _999 was free; the model is
      // then stored under its own name, replacing any entry with that exact key.
      category = spice.name;
    }
    else if(spice.symbol.toUpperCase().startsWith(".SUBCKT")){
      // unique name
      category = resolveSubcktName(schMap, spice);
    }
    return category;
  }

  /**
   * Puts a subcircuit body into libraryMap and returns the name to use: the existing name when the
   * text already exists, a "_n" suffixed name when the name is held by different text, else the
   * name itself.
   */
  private static String resolveSubcktName(Map libraryMap, LibraryPartData spice){
    String iniModelLines = spice.symbol;
    String iniName = "";
    String currentName = "";
    // get ini model name
    String iniModelLine = iniModelLines.toUpperCase();
    iniModelLine = common.CadUtils.trimBoth(iniModelLine);
    ArrayList iniList = common.CadUtils.splitWords(iniModelLine);
    if(iniList.size()>=2 && ((String)iniList.get(0)).startsWith(".SUBCKT")){
      iniName = (String)iniList.get(1);
    }
    // get ini model text
    int modelPos = iniModelLines.toUpperCase().indexOf(iniName.toUpperCase());
    // The stored text is what follows the name plus one separator character, so the ".SUBCKT name"
    // head is not part of the compared or stored body.
    String iniModelText = iniModelLines.substring(modelPos + iniName.length() + 1); // extract Spice text
    Map cscMap = java.util.Collections.synchronizedMap(new HashMap());
    cscMap.put(iniName, iniModelText); // get ini model
    Set entryNames = cscMap.keySet();
    Iterator iter = entryNames.iterator();
    if(iter.hasNext()){
      currentName =  (String)iter.next();
      iniModelText = (String)cscMap.get(currentName);
    }
    boolean match = false;

    // an entry already holds the same text
    entryNames = libraryMap.keySet();
    Iterator iter2 = entryNames.iterator();
    while(iter2.hasNext()){
      String name2 = (String)iter2.next();
      String modelText2 = (String)libraryMap.get(name2);
      // This test reuses currentName as soon as any library entry holds the same body text,
      // whatever that entry's key is, because currentName always equals iniName.
      if(iniName.equalsIgnoreCase(currentName) && modelText2.equalsIgnoreCase(iniModelText)){
        match = true;
        break;
      }
    }
    if(match) return currentName;

    // the name is taken by another text
    match = false;
    entryNames = libraryMap.keySet();
    Iterator iter3 = entryNames.iterator();
    while(iter3.hasNext()){
      String name3 = (String)iter3.next();
      String modelText3 = (String)libraryMap.get(name3);
      if(currentName.equalsIgnoreCase(name3) && !modelText3.equalsIgnoreCase(iniModelText)){
        match = true;
        break;
      }
    }
    if(match){
      Set entryNames4 = libraryMap.keySet();
      Iterator iter4 = entryNames4.iterator();
      String key;
      while(iter4.hasNext()){
        key = (String)iter4.next();
        if(key.equalsIgnoreCase(currentName)){
          // Suffixes are tried from 0 upward: with "OPAMP" and "OPAMP_0" taken, "OPAMP_1" is
          // stored. containsKey is case-sensitive while the clash test above ignores case.
          for(int i=0;i<1000;i++){
            String newModelName = currentName + "_" + Integer.toString(i);
            if(!libraryMap.containsKey(newModelName)){
              System.out.println(iniModelText);
              libraryMap.put(newModelName, iniModelText);
              return newModelName;
            }
          }
        }
      }
    }
    // Only this path goes on to add the part's nested models; the suffix path above returns before
    // them.
    libraryMap.put(currentName, iniModelText);
    // add the part's nested models
    boolean found = false;
    Iterator iter5 = spice.properties.keySet().iterator();
    while(iter5.hasNext()){
      String subName = (String)iter5.next();
      String subText = (String)spice.properties.get(subName);
      found = false;
      Iterator iter6 = libraryMap.keySet().iterator();
      while(iter6.hasNext()){
        String name6 = (String)iter6.next();
        String modelText6 = (String)libraryMap.get(name6);
        if(subName.equalsIgnoreCase(name6) && subText.equalsIgnoreCase(modelText6)){
          found = true;
          break;
        }
        if(found) break;
      }
      if(!found) libraryMap.put(subName, subText);
    }
    return currentName;
  }

  public static void checkVersionUpdate(String typeName){
    String version = common.WebApi.fetchVersion();
    if(version.length() > 0){
      String[] versionLines = version.split(",");
      // The reply must be exactly two comma-separated fields, both starting with "V": the first is
      // the program version, the second the library version. Anything else shows no dialog.
      if(versionLines.length == 2 && versionLines[0].startsWith("V") && versionLines[1].startsWith("V")){
        if(typeName.equalsIgnoreCase("EDA")){
          String userVs = common.FileFormats.fileVersion.substring(1);
          String srbVs = versionLines[0].substring(1);
          try{
            // Versions compare as numbers, so "V2.10" counts as 2.1 and is lower than "V2.9".
            double userNo = Double.parseDouble(userVs);
            double srbNo = Double.parseDouble(srbVs);
            if(userNo >= srbNo){
              JOptionPane.showMessageDialog(null, "Your current version " + userVs + " is the most update");
            }
            else if(userNo < srbNo){
              JOptionPane.showMessageDialog(null, "Lastest version " + srbNo + " found\nTo download, go to http://www.partsdesk.example/download.html");
            }
          }
          catch(Exception e){
            JOptionPane.showMessageDialog(null, "Error. fail access version no.");
          }
        }
        else if(typeName.equalsIgnoreCase("LIB")){
          double newestLib = -1.0;
          ArrayList fileList = common.CadUtils.loadPackageList();
          version = versionLines[1].substring(1);
          for(int i=0;i<fileList.size();i++){
            String file = (String)fileList.get(i);
            // file name of a zip package, else empty
            int slashPos = file.lastIndexOf("\\");
            String zipName = "";
            // Only a name after the last backslash counts, and a path without a backslash, or with
            // one only at position 0, is skipped.
            if(slashPos > 0 && file.substring(slashPos + 1).toLowerCase().endsWith(".zip")) zipName = file.substring(slashPos + 1);
            String lowFile = zipName.toLowerCase();
            if(lowFile.startsWith("libraryv") && lowFile.endsWith(".zip")){
              // Drops the 8 characters of "libraryv" and the ".zip" ending: "libraryv3.5.zip"
              // gives "3.5". Names that do not parse are skipped.
              String verS = lowFile.substring(8, lowFile.length()-4);
              double verN;
              try{
                verN = Double.parseDouble(verS);
                if(verN > newestLib) newestLib = verN;
              }catch(Exception e2){}
            }
          }
          if(newestLib == -1) JOptionPane.showMessageDialog(null, "Does't found any default Library name 'LibraryVX.0.ZIP' in your included packages\n");
          else if(newestLib > 0){
            try{
              double verN2 = Double.parseDouble(version);
              if(newestLib >= verN2){
                JOptionPane.showMessageDialog(null, "Your current LibraryV" + verN2 + ".ZIP is the most update");
              }
              else if(newestLib < verN2){
                JOptionPane.showMessageDialog(null, "Lastest version " + verN2 + " found\nTo download, go to http://www.partsdesk.example/download.html");
              }
            }
            catch(Exception e3){}
          }
        }
      }
    }
  }


  /**
   * Gives uPart the lowest index from 1 to 99999 not used by a part with the exactly same name,
   * then relabels its symbol. If all are used, the part is unchanged.
   */
  public static void assignUniqueIndex(PartEntry uPart, Map uMap){
    String uName = uPart.refPrefix;
    ArrayList indexList = new ArrayList();
    Set set = uMap.keySet();
    Iterator iter = set.iterator();
    Object key;
    PartEntry p;
    // uPart's own entry is counted when it is in uMap, so its current index is treated as taken.
    // Keys must be Integer.
    while(iter.hasNext()){
      key = iter.next();
      p = (PartEntry)uMap.get(((Integer)key).intValue());
      if(p.refPrefix.equals(uName) && !indexList.contains(p.refNumber)) indexList.add(p.refNumber);
    }
    // Used indexes {1, 2, 4} give index 3.
    for(int i=1;i<100000;i++){
      if(!indexList.contains(i)){
        uPart.refPrefix = uPart.refPrefix;
        uPart.refNumber = i;
        if(uPart.symbol != null){
          renumberAll(uPart.symbol, uPart.refPrefix, uPart.refNumber);
        }
        break;
      }
    }
  }


  public static void renumberDuplicateNames(Map partMap){
    ArrayList dupNameList = new ArrayList(); // save each dup name string
    Set set = partMap.keySet();
    Iterator iter = set.iterator();
    Object key;
    PartEntry p;
    PartEntry p2;
    // search dup names
    while(iter.hasNext()){
      key = iter.next();
      p = (PartEntry)partMap.get(((Integer)key).intValue());
      String pName = p.refPrefix;
      boolean dupName = false;
      // only the first stored name is compared
      if(dupNameList.size() > 0){
        String dn = (String)dupNameList.get(0);
        if(dn.equalsIgnoreCase(pName)){
          dupName = true;
        }
      }
      if(!dupName){
        dupNameList.add(p.refPrefix);
      }
    }
    // get each dup name
    for(int i=0;i<dupNameList.size();i++){
      String dupName = (String)dupNameList.get(i);
      // get same dup name into list
      ArrayList sameNameList = new ArrayList();
      Set set2 = partMap.keySet();
      Iterator iter2 = set2.iterator();
      Object key2;
      while(iter2.hasNext()){
        key2 = iter2.next();
        p = (PartEntry)partMap.get(((Integer)key2).intValue());
        if(p.refPrefix.equalsIgnoreCase(dupName)){
          sameNameList.add(p);
        }
      }
      // check dups index
      for(int x=0;x<sameNameList.size();x++){
        PartEntry iniP = (PartEntry)sameNameList.get(x);
        for(int y=0;y<sameNameList.size();y++){
          p2 = (PartEntry)sameNameList.get(y);
          if(y!=x){
            // assignUniqueIndex changes p2.refNumber at once, so later pairs compare against the new
            // value.
            if(p2.refNumber == iniP.refNumber){
              // check unique name index
              assignUniqueIndex(p2, partMap); // update index
            }
          }
        }
      }
    }
  }

  public static String getFullName(PartEntry p){
    // Name and index joined with no separator: "R" and 12 give "R12".
    String fullname = p.refPrefix + Integer.toString(p.refNumber);
    return fullname;
  }

  public static ArrayList getPinNames(PartEntry p){
    ArrayList pinList = new ArrayList();
    String fullName = p.refPrefix + Integer.toString(p.refNumber);

    if(p.symbol!=null){
      // get all layers
      SymbolModel model = p.symbol;
      for(int i=0;i<model.layers.size();i++){
        SymbolLayer layer = (SymbolLayer)model.layers.get(i);
        for(int j=0;j<layer.parts.size();j++){
          SymbolGraphic g = (SymbolGraphic)layer.parts.get(j);
          if(g.enabled){
            // One pin per enabled graphic over all layers, e.g. "U3" + "A" gives "U3A". A part
            // without a symbol gives an empty list.
            String pinName = fullName + g.prefix;
            pinList.add(pinName);
          }
        }
      }
    }
    return pinList;
  }

  public static ArrayList getSymbolPinNames(PartEntry part){
    ArrayList namesList = new ArrayList();
    // get pin names
    namesList = collectPinNames(part.symbol);
    return namesList;
  }

  /**
   * Splits at the first digit: "R12" gives name "R", index 12; "12" gives name "" and index 12. A
   * name with no digit changes nothing.
   */
  public static void setNameAndIndex(PartEntry part, String partName){
    // Every exception is swallowed. A failure in the footprint step comes after name, index and
    // symbol labels were already changed.
    try{
      // set new part name and index
      for(int i=0;i<partName.length();i++){
        char c = partName.charAt(i);
        if(c >= '0' && c <= '9'){
          String name = partName.substring(0, i);
          // The index is parsed before name or index is assigned, so a suffix such as "1A" in
          // "U1A" throws and leaves the part untouched.
          int index = Integer.parseInt(partName.substring(i));

          part.refPrefix = name;
          part.refNumber = index;

          if(part.symbol!=null){
            part.symbol.typeCode = name;
            if(countPins(part.symbol) == 1){ // one pin part
              // A one-item symbol shows the bare full name; multi-item symbols add each graphic's
              // prefix, e.g. "U3" + "A".
              SymbolLayer layer = (SymbolLayer)part.symbol.layers.get(0);
              SymbolGraphic g = (SymbolGraphic)layer.parts.get(0);
              g.typeText.setText(part.refPrefix + Integer.toString(part.refNumber));
            }
            else{ // update multi-names
              ArrayList layers = part.symbol.layers;
              for(int k=0;k<layers.size();k++){
                SymbolLayer layer = (SymbolLayer)layers.get(k);
                ArrayList gList = layer.parts;
                for(int x=0;x<gList.size();x++){
                  SymbolGraphic g = (SymbolGraphic)gList.get(x);
                  g.typeText.setText(part.refPrefix + Integer.toString(part.refNumber) + g.prefix);
                }
              }
            }
          }
          if(part.footprint!=null){ // update units
            String typeName =  part.refPrefix + Integer.toString(part.refNumber);
            part.footprint.units = typeName;
            // Expects attribute 4 to be an ElementLists whose first via is the TextLabel that shows
            // the part name.
            common.TextLabel label = (common.TextLabel)part.footprint.attributes.get(4).vias.get(0);
            label.setText(typeName);
          }
          break;
        }
      }
    }
    catch(Exception e){
    }
  }

  /**
   * Copies field values from ppPart to mPart. Footprint fields are copied only when both parts
   * have a footprint, and the symbol is replaced only when both have one.
   */
  public static void copyPartProperties(PartEntry ppPart, PartEntry mPart){
    mPart.componentType = ppPart.componentType;
    mPart.spiceModel = ppPart.spiceModel;
    mPart.hidden = ppPart.hidden;
    mPart.xPos = ppPart.xPos;
    mPart.yPos = ppPart.yPos;
    mPart.flipped = ppPart.flipped;
    mPart.count = ppPart.count;
    mPart.orientation = ppPart.orientation;
    mPart.tolerance = ppPart.tolerance;
    mPart.locked = ppPart.locked;
    mPart.visible = ppPart.visible;
    mPart.width = ppPart.width;
    mPart.height = ppPart.height;
    mPart.refPrefix = ppPart.refPrefix;
    mPart.refNumber = ppPart.refNumber;
    mPart.pitch = ppPart.pitch;
    mPart.units = ppPart.units;
    mPart.mirror = ppPart.mirror;
    mPart.label = ppPart.label;
    mPart.minCount = ppPart.minCount;
    mPart.maxCount = ppPart.maxCount;
    mPart.rotation = ppPart.rotation;
    if(mPart.footprint!=null){
      if(ppPart.footprint!=null){
        dalvofen.Footprint lpFp = ppPart.footprint;
        dalvofen.Footprint pFp = mPart.footprint;
        if(lpFp!=null && pFp!=null){
          pFp.width = lpFp.width;
          pFp.height = lpFp.height;
          pFp.pitch = lpFp.pitch;
          pFp.name = lpFp.name;
          pFp.units = lpFp.units;
          pFp.thickness = lpFp.thickness;
          pFp.selected = lpFp.selected;
          pFp.hidden = lpFp.hidden;
          pFp.mirrored = lpFp.mirrored;
          // attributes and padArrays are assigned by reference, so both footprints then share the
          // same objects.
          pFp.attributes = lpFp.attributes;
          pFp.padArrays = lpFp.padArrays;
          pFp.pinCount = lpFp.pinCount;
        }
      }
    }
    if(mPart.symbol!=null){
      if(ppPart.symbol!=null){
        // The symbol object itself is shared, so later edits through either part affect both.
        mPart.symbol = ppPart.symbol;
      }
    }
  }




  /**
  * Parses a name line, a title line and a library line followed by the spice text.
  */
  public static LibraryPartData parseSpiceEntry(String spiceLines){
    LibraryPartData spCache = new LibraryPartData();
    String[] lines = spiceLines.split("\n");
    // Needs at least three lines. The split is on "\n" only, so a "\r" before it stays in each
    // field.
    spCache.name = lines[0];  // key
    spCache.title = lines[1];
    spCache.library = lines[2];
    String symbolLines = "";
    for(int i=3;i<lines.length;i++) symbolLines += lines[i] + "\n"; // get spice lines
    // Lines after the third are joined with "\n" and no trailing newline; exactly three lines give
    // an empty symbol.
    if(symbolLines.endsWith("\n")) symbolLines = symbolLines.substring(0, symbolLines.length() - 1); // trim end
    spCache.symbol = symbolLines;
    return spCache;
  }


  /**
   * Returns the first block whose name matches partName ignoring case, with the name stored in
   * upper case, or null when none is found or the header line does not match.
   */
  private static LibraryPartData readSpiceBlock(BufferedReader br, String partName, String versionLine){
    String iniVersion = versionLine;
    partName = partName.toUpperCase();
    LibraryPartData spCache = null;
    boolean complete = false;
    if(iniVersion != null && iniVersion.startsWith(common.FileFormats.spiceHeader)){
      try{
        String lines;
        while((lines=br.readLine()) != null){
          if(lines.startsWith("<SPICE>")){
            String name = br.readLine();
            if(name == null || complete) return spCache;
            if(name.toUpperCase().equals(partName)){
              spCache = new LibraryPartData();
              spCache.name = partName;
              spCache.title = br.readLine();
              spCache.library = br.readLine();
              // read lines
              int max = 1000;
              String blockLines = "";
              for(int i=0;i<max;i++){
                String subLines = br.readLine();
                // "</End>" or end of input inside a block marks the read as finished, so the next
                // "<SPICE>" returns what was read.
                if(subLines == null || subLines.startsWith("</End>")){ // end of file reached
                  complete = true;
                  break;
                }
                else if(subLines.startsWith("</SPICE>")){
                  if(blockLines.endsWith("\n")) blockLines = blockLines.substring(0, blockLines.length() - 1);  // trim end
                  spCache.symbol = blockLines;
                  return spCache;
                }
                else blockLines += subLines + "\n";
              }
            }
          }
        }
        return spCache;
      }
      catch(Exception e){
        // A read error returns whatever entry was built so far, possibly null.
        return spCache;
      }
    }
    return spCache;
  }



    /**
     * synchronizedMap makes single get and put calls thread safe, but iterating it still needs a
     * lock on the map.
     */

    // reads one model block out of a JumboCAD spice library
    private static welriren.LibraryPartData readJumboModel(BufferedReader reader, String modelNm, String firstLine) {
        String line = firstLine;
        String modelname = modelNm.toUpperCase();
        welriren.LibraryPartData part = null; // nothing found yet
        boolean foundEnd = false;
        try {
            // Only input whose first line starts with the spice header is scanned; anything else
            // gives null.
            if ((line != null) &&  (line.startsWith(common.FileFormats.spiceHeader))) {
                while ((line = reader.readLine()) != null) {
                   if (line.startsWith("<SPICE>")) {
                       line = reader.readLine();
                       if (line == null) return part; //no more lines in file, return not found
                       // Once the end marker was met inside a model body, the next <SPICE> block
                       // returns what is already held and the search goes no further.
                       if (foundEnd) return part; //return not found
                       // Both sides are uppercased, so the match ignores case, and the returned
                       // name is always the uppercase form.
                       if (line.toUpperCase().equals(modelname)) {//found the line in the file
                           part  = new welriren.LibraryPartData();
                           part.name = modelname; //save the model
                           part.title = reader.readLine();
                           part.library = reader.readLine();
                           String model = "";
                           // A model body is read for at most 1000 lines looking for </SPICE>.
                           for (int i = 0; i < 1000; i++) {//get the part data
                              line = reader.readLine();
                              if (line == null || line.startsWith("</End>")) {
                                  foundEnd = true;
                                  break;
                              }
                              if (line.startsWith("</SPICE>")) { //ends the model data
                                  if (model.endsWith("\n")) {
                                      // Drops the final newline so the symbol has no empty last
                                      // line, e.g. "R1 1 2 10K\n" becomes "R1 1 2 10K".
                                      model = model.substring(0,model.length()-1); //remove last line char
                                  }
                                  part.symbol = model;
                                  return part; //found this part in the file return it
                              }
                              else model = model + line + '\n';
                           }
                       }
                   }
                }
            }
            return part;
        } catch (Exception e) {
            // Any read failure returns what was found so far, which is null when no block matched.
            return part;
        }
    }

    public static welriren.PartTreeNode parseSpiceLines(BufferedReader reader, String name, String spicemodel) {
         welriren.PartTreeNode root = new welriren.PartTreeNode();
         String line = "";
         int type = 0;
         welriren.PartTreeNode current;
         Boolean itemread = false;
         current = root;
         try {
            // a line already read by the model parser is handled before reading a new one
            for (int linecnt = 0; linecnt < 100000000 && (itemread || (line = reader.readLine()) != null); linecnt++) {
                itemread = false;
                String trimmed = common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(line.toUpperCase()));
                // Any line starting with .END, .ENDS included, closes the current level; types are
                // 1 end, 3 comment, 4 model, 5 subckt, 6 X line, 10 anything else.
                if (trimmed.startsWith(".END") || trimmed.startsWith(".ENDS")) type = 1;
                else if (trimmed.startsWith(";") || trimmed.startsWith("*")) type = 3;
                else if (trimmed.startsWith(".MODEL")) type = 4;
                else if (trimmed.startsWith(".SUBCKT")) type = 5;
                else if (trimmed.startsWith("X")) type = 6;
                else type = 10;
                switch (type) {
                    case 4: {//.model
                        welriren.TextHolder modelTxt = new welriren.TextHolder();
                        // parseSubcktBody stops at the next line that starts with .END, .MODEL or
                        // SUBCKT and puts it in modelTxt.text, so this level can still see it; if
                        // the input ends first, modelTxt.text is never set.
                        welriren.PartTreeNode next = parseSubcktBody(reader,line,modelTxt);
                        itemread = true;
                        line = modelTxt.text;
                        current.add(next);
                        break;
                    }
                    case 5: {     //.subckt
                        // The nested call reads through its own .END line, so this level resumes
                        // with the line after the nested subcircuit.
                        welriren.PartTreeNode newTree = parseSpiceLines(reader, BoardUtils.getModelName(line), line);
                        current.add(newTree);
                        break;
                    }
                    case 10: {  //un-recognized
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        break;
                    }
                    case 3: {   //comment
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        break;
                    }
                    case 6: { //x element
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        break;
                    }
                    case 1: {   //end of subckt, return node
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        current.add(newLine);
                        // The end line is added as a node before returning, so the caller picks up
                        // the line after it.
                        return root;
                    }
                }
            }
            return root;
        } catch (Exception e) {
            return root;

        }

    }


    public static welriren.PartTreeNode parseSubcktBody(BufferedReader reader, String firstLine,welriren.TextHolder modelTxt) {
        welriren.PartTreeNode root = new welriren.PartTreeNode();
        String line;
        int type;
        try {

            for (int linecnt = 0; linecnt < 100000000 && (line = reader.readLine()) != null; linecnt++) {
                String trimmed = common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(line.toUpperCase()));
                if (trimmed.startsWith(".END") || trimmed.startsWith(".ENDS")
                        || trimmed.startsWith(".MODEL") || trimmed.startsWith(".SUBCKT")) type = 1;
                else if (trimmed.startsWith(";") || trimmed.startsWith("*")) type = 3;
                else type = 10;
                switch (type) {
                    case 10: {  //un-recognized
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        root.add(newLine);
                        break;
                    }
                    case 3: {   //comment
                        welriren.PartTreeNode newLine = new welriren.PartTreeNode();
                        root.add(newLine);
                        break;
                    }
                    case 1: {   //end of the model, hand the line back to the caller
                        // The stopping line is not added to this tree; it goes back to the caller,
                        // which classifies it again.
                        modelTxt.text = line;
                        return root;
                    }
                }
            }
            return root;
        } catch (Exception e) {
            return root;

        }

    }

    // searches a plain SPICE library for a .MODEL or .SUBCKT with the given name
   public static welriren.LibraryPartData findModel(String fileName,String sourceName,BufferedReader rder,String modelName,String firstLine) {
        String line;
        // Unlike readJumboModel, a miss here returns an empty part rather than null, so callers
        // cannot test for null to detect "not found".
        welriren.LibraryPartData part = new welriren.LibraryPartData();
        boolean readfirst = true;
        int linecnt;
        try {
            for (linecnt = 0; linecnt < 100000000; linecnt++) {
                // The caller has already read the first line to detect the format, so it is
                // checked before any new line is read.
                if (readfirst) {
                    line = firstLine;
                    readfirst = false;
                } else line = rder.readLine();
                if (line == null) return part;
                String trimmedupper = common.CadUtils.trimBoth(line.toUpperCase());//get trimmed uppercase line
                trimmedupper = common.CadUtils.collapseSpaces(trimmedupper);
                if (trimmedupper.startsWith(".MODEL")) {

                   // The name comes from the uppercased line, so part.name is always uppercase.
                   String nm = getModelName(trimmedupper);

                   if (nm.equalsIgnoreCase(modelName)) {
                      String titledLine = common.CadUtils.trimBoth(line);
                      String model =   common.CadUtils.trimBoth(titledLine) +'\n';

                      part.name = nm;
                      // The body runs until the next .MODEL or .SUBCKT line or the end of input;
                      // the line that stops it is not kept.
                      while ((line = rder.readLine()) != null) {
                          String upper = line.toUpperCase();
                          if (upper.startsWith(".MODEL") || upper.startsWith(".SUBCKT")) break;
                          else if (upper.startsWith("END")) break;
                          model = model + line + '\n';
                      }
                      if (model.endsWith("\n")) {
                          model = model.substring(0,model.length()-1); //remove last line char
                      }
                      part.symbol = model;
                      return part; //found in model, return model
                   }

                }
                else if (trimmedupper.startsWith(".SUBCKT")) {

                     String subname = getModelName(common.CadUtils.collapseSpaces(common.CadUtils.trimBoth(trimmedupper)));

                     if (subname.equalsIgnoreCase(modelName))  {
                        String titledLine = common.CadUtils.trimBoth(line);
                        String savindex = common.CadUtils.trimBoth(titledLine) +'\n';
                        part.name = subname;
                        while ((line = rder.readLine()) != null) {
                            String upper = line.toUpperCase();
                            // The subcircuit ends at an .ENDS line naming it, or at any other .END
                            // line; that end line is kept, with no newline after it.
                            if (upper.startsWith(".ENDS") && upper.contains(subname.toUpperCase())) {
                               part.symbol  = savindex + line;
                               // The references in the subcircuit are resolved only after its full
                               // text has been collected.
                               expandSubcircuits(fileName,sourceName,part);
                               return part;
                            }
                            else if (upper.startsWith(".END")) { //alternate end tag
                                part.symbol  = savindex + line;
                                expandSubcircuits(fileName,sourceName,part);
                                return part;
                            }
                            savindex = savindex + line + '\n';
                        }
                        // If the input ends before an end line, the part has a name but no symbol.
                        return part;
                     }
                }
            }

            return part;
        } catch (Exception e) {
            return part;
        }
    }


    // pulls in the properties of the models referenced by X lines
    public static void expandSubcircuits(String fileName,String sourceName,welriren.LibraryPartData part) {
        String[] tokens = part.symbol.split("\n");
        if (tokens.length > 0) {
            // The first line, the .SUBCKT header, is copied unchanged.
            String newsym = tokens[0]+'\n';
            for (int i = 1; i < tokens.length; i++) {
                String trimmedlu = common.CadUtils.trimBoth(tokens[i].toUpperCase());
                if (trimmedlu.startsWith("X")) {
                     newsym = newsym + tokens[i]+'\n';
                     String[] subtokens = common.CadUtils.trimBoth(tokens[i]).split(" ");
                     // The model name is the last token of the trimmed X line, e.g. "X1 IN OUT
                     // OPAMP1" gives "OPAMP1".
                     String submodel = subtokens[subtokens.length-1];//name of model
                     // The zip file is opened again for each X line; a model that cannot be loaded
                     // is skipped and its line is kept unchanged.
                     welriren.LibraryPartData spart = loadJumboModelFromZip(fileName, sourceName, submodel);
                     if (spart != null) {
                        Map propcache = Collections.synchronizedMap(new HashMap());
                        Map propmap = Collections.synchronizedMap(new HashMap());
                        uniqueModelName(propcache,propmap, spart);
                        Iterator itprop = propcache.keySet().iterator();
                        while (itprop.hasNext()) {
                            String modelNm = (String)itprop.next();
                            // Map.put replaces an existing entry, so when two submodels give the
                            // same key, the later one wins.
                            part.properties.put(modelNm,propcache.get(modelNm));
                        }
                     }
                }
                else newsym = newsym + tokens[i]+'\n';
            }
            // The rebuilt symbol ends with a newline after every line, the last included, unlike
            // the trimmed text findModel produces.
            part.symbol = newsym;
        }
    }



    public static welriren.LibraryPartData loadModelFromZip(String fileName, String sourceName, String modelName) {
        BufferedReader rder = null;
        InputStream in = null;
        InputStreamReader inr = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(fileName);
            // Zip entry names use forward slashes, so the source path is converted before the
            // lookup.
            ZipEntry entry = common.CadUtils.findZipEntry(zipFile, common.CadUtils.toForwardSlashes(sourceName)); //get zip entry to read model
            in = zipFile.getInputStream(entry); //zipfile entry stream
            inr =  new InputStreamReader(in);
            rder = new BufferedReader(inr);
            welriren.LibraryPartData xpart;

            String line = rder.readLine(); //read first line of file
            // The first line decides the parser: the JumboCAD block format or a plain SPICE text
            // scan.
            if (line.startsWith(common.FileFormats.spiceHeader)) {
                xpart = readSpiceBlock(rder,modelName,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return xpart;
            }
            else {
                xpart = findModel(fileName, sourceName, rder, modelName, line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return xpart;
            }

        }
        catch (Exception e) {
            // Every path closes the streams; an empty entry also ends here, since readLine returns
            // null and startsWith then throws, so the result is null.
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            return null;
        }

    }


    public static welriren.LibraryPartData loadJumboModelFromZip(String fileName, String sourceName, String modelName) {
        BufferedReader rder = null;
        InputStream in = null;
        InputStreamReader inr = null;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(fileName);
            ZipEntry entry = common.CadUtils.findZipEntry(zipFile, common.CadUtils.toForwardSlashes(sourceName)); //get zip entry to read model
            in = zipFile.getInputStream(entry); //zipfile entry stream
            inr =  new InputStreamReader(in);
            rder = new BufferedReader(inr);
            welriren.LibraryPartData xpart;

            String line = rder.readLine(); //read first line of file
            // This is the loader expandSubcircuits uses for referenced models; in the JumboCAD
            // format it reads with readJumboModel.
            if (line.startsWith(common.FileFormats.spiceHeader)) {
                xpart = readJumboModel(rder,modelName,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return xpart;
            }
            else {
               xpart = findModel(fileName,sourceName,rder,modelName,line);
               common.CadUtils.closeStreams(in,rder,inr,zipFile);
               return xpart;
            }

        }
        catch (Exception e) {
            // Any failure, including a missing entry or an empty file, gives null.
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            return null;
        }

    }


   public static String buildPinPath(welriren.LibraryPartData part) {
       String pinpath = "";
       // A null part gives an empty string.
       if (part != null) {
          pinpath = part.symbol;
          ArrayList pins = part.pins;
          if (pins.size() > 0) { //append pinlist to part
            // The symbol text comes first, then each pin, then each drawing item, each followed by
            // a newline; entries must be Strings or the cast throws.
            for (int i = 0; i < pins.size();i++) pinpath = pinpath +((String)pins.get(i))+'\n';
          }
          ArrayList lines = part.items;
          if (lines.size() > 0) {//append drawing list to part
            for (int i = 0; i < lines.size();i++) pinpath = pinpath +((String)lines.get(i)+'\n');
                }
       }
       return pinpath;

   }

    // lists the model names held in a library file inside a zip
     public static ArrayList listModelNamesInZip(String filename, String zipentry) {
        BufferedReader rder = null;
        InputStream in = null;
        InputStreamReader inr = null;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(filename);
            ZipEntry entry = common.CadUtils.findZipEntry(zipFile, zipentry); //get zip entry to read model
            in = zipFile.getInputStream(entry); //zipfile entry stream
            inr =  new InputStreamReader(in);
            rder = new BufferedReader(inr);

            String line = rder.readLine(); //read first line of file
            if (line.startsWith(common.FileFormats.spiceHeader)) {
                ArrayList models = readJumboModelNames(rder,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return models;
            }
            else {
                ArrayList models = readModelNames(rder,line);
                common.CadUtils.closeStreams(in,rder,inr,zipFile);
                return models;
            }

        }
        catch (Exception e) {
            // On failure the caller gets null, not an empty list.
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            common.CadUtils.closeStreams(in,rder,inr,zipFile);
            return null;
        }

    }


    public static ArrayList readModelNames(BufferedReader rder, String firstline) {
        ArrayList names = new ArrayList();
        try {
            String line;
            String modelname;
            int linecnt;
            // A null first line means there is nothing already read, so reading starts with the
            // reader.
            boolean readfirst = firstline != null;

            boolean lastmodel = false;
            for (linecnt = 0; linecnt < 100000000; linecnt++) {
                if (readfirst) {
                    line = firstline;
                    // The supplied first line is not counted against the line cap.
                    linecnt--;
                    readfirst = false;
                } else line = rder.readLine();
                if (line == null) break;
                // Set when a model body ran to the end of input, so the scan stops.
                if (lastmodel) break;

                String trimmedupper = line.toUpperCase();

                if (trimmedupper.startsWith(".MODEL")) {
                    // Names come from the uppercased line, so every listed name is uppercase.
                    modelname = BoardUtils.getModelName(trimmedupper);
                    if (modelname.length() > 0) {                   //have model name
                        names.add (modelname);
                        // skip the rest of the model
                        for (int i = linecnt; i < 100000000; i++ ) {
                             line = rder.readLine();
                             if (line == null) {
                                 lastmodel = true;
                                 break;
                             }
                             trimmedupper = line.toUpperCase();
                             if (trimmedupper.startsWith(".MODEL")) break;
                             else if (trimmedupper.startsWith(".SUBCKT")) break;
                             else if (trimmedupper.startsWith(".END")) break;
                        }
                        // the line that ended the model is read again
                        firstline = line;
                        readfirst = true;
                    }
                }
                else if (trimmedupper.startsWith(".SUBCKT")) {
                    modelname = BoardUtils.getModelName(trimmedupper);
                    if (modelname.length() > 0) { //have subname
                        names.add (modelname);
                        // skip the subcircuit body
                        BoardUtils.parseSpiceLines(rder, modelname, line);
                    }
                }

            }

        } catch (Exception e) {
        }
        return names;
    }

    private static ArrayList readJumboModelNames(BufferedReader rder, String firstline) {
         ArrayList names = new ArrayList();
        try {
             String line = firstline;
             if (line.startsWith(common.FileFormats.spiceHeader)) {
                  while ((line = rder.readLine()) != null) {
                            if (line.startsWith("<SPICE>")) {
                                line = rder.readLine();
                                // The line after each <SPICE> marker is the model name, kept
                                // exactly as written.
                                names.add (line);
                            }
                            else if (line.startsWith("</End>")) {
                                return names;
                            }
                   }
             }
           return names;
        }
        catch (Exception e) {
            return names;
        }
    }

    public static boolean isSourceNamed(String mname, Map parts) {
        Iterator itparts = parts.keySet().iterator(); //check all parts
        while (itparts.hasNext()) {
            // Keys of parts must be Integer, or this cast throws.
            int index = ((Integer)itparts.next()).intValue();
            welriren.PartEntry entry = (welriren.PartEntry)parts.get(index);
            cytavel.SymbolModel sym  = entry.symbol;
            if (sym == null) continue;
            // Only symbols with rotation 4 are treated as spice sources.
            if (sym.rotation == 4) {//spice source
                String sourcename = BoardUtils.getFullName(entry);
                if (sourcename == null) continue;
                if (sourcename.equalsIgnoreCase(mname)) {
                    // The first source whose name matches decides the result: true only when it
                    // has a sub type and it is not the DC type.
                    if (entry.subType != null && !entry.subType.equalsIgnoreCase(welriren.PartNames.dcType)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }


    public static ArrayList getTypeLabels() {
        ArrayList labels = new ArrayList();
        // The list index is the type code, 0 to 8.
        for (int i = 0; i < 9; i++) {
            labels.add(i == 0 ? "NORMAL" : i == 1 ? "POWER LABEL" : i == 2 ? "OFFPAGE" :
            i == 3 ? "LINE2D/TEXT" : i == 4 ? "SPICE SOURCE" : i==5 ? "SPICE FUNCTION" :
            i== 6? "SPICE AMETER" :i==7?"SPICE VOLTMETER":i == 8 ?"SPICE PowerMETER":"");
        }
        return labels;
    }

    //get the max and min coordinates of model
    public static common.Drawing computeBounds(Graphics2D g,cytavel.SymbolGraphic sgraphic) {
        common.Drawing bounds = new common.Drawing();
        double minX,minY,maxX,maxY;
        // These limits are starting values; with no shapes the result keeps them, so minX is
        // greater than maxX and callers can detect an empty symbol that way.
        maxX = -1000000000;
        minX = 1000000000;
        maxY = -1000000000;
        minY = 1000000000;

        Map map = sgraphic.properties; //all shapes
        Iterator shapes = map.keySet().iterator();
        while (shapes.hasNext()) {
            Integer key = (Integer)shapes.next();
            common.ElementLists list = (common.ElementLists)map.get(key.intValue());
            common.Drawing pinbounds = common.CadUtils.boundsOfShapes(list.pins);
            // Each bounds helper may return null for an empty list, and such a list adds nothing
            // to the union.
            if(pinbounds!= null) {
                if (pinbounds.maxX > maxX) maxX = pinbounds.maxX;
                if(pinbounds.maxY > maxY) maxY = pinbounds.maxY;
                if (pinbounds.minX < minX) minX = pinbounds.minX;
                if(pinbounds.minY < minY) minY = pinbounds.minY;
            }
            common.Drawing trackbounds = common.CadUtils.boundsOfCircles(list.tracks);
            if (trackbounds != null) {
                if (trackbounds.maxX > maxX) maxX = trackbounds.maxX;
                if(trackbounds.maxY > maxY) maxY = trackbounds.maxY;
                if (trackbounds.minX < minX) minX = trackbounds.minX;
                if(trackbounds.minY < minY) minY = trackbounds.minY;
            }
            common.Drawing textbounds = common.CadUtils.boundsOfArcs(list.texts);
            if (textbounds != null) {
                 if(textbounds.maxX > maxX) maxX = textbounds.maxX;
                 if(textbounds.maxY > maxY) maxY = textbounds.maxY;
                 if (textbounds.minX < minX) minX = textbounds.minX;
                 if(textbounds.minY < minY) minY = textbounds.minY;
            }
            // Only this bounds call uses g.
            common.Drawing viabounds = common.CadUtils.boundsOfTexts(g,list.vias);
            if (viabounds != null) {
                 if(viabounds.maxX > maxX) maxX = viabounds.maxX;
                 if(viabounds.maxY > maxY) maxY = viabounds.maxY;
                 if (viabounds.minX < minX) minX = viabounds.minX;
                 if(viabounds.minY < minY) minY = viabounds.minY;
            }

        }
        bounds.maxX = maxX;
        bounds.minX = minX;
        bounds.maxY = maxY;
        bounds.minY = minY;
        return bounds;
    }


  /**
   * Dispatches on the swatch index: 6 to 9 draw each part's properties text, 2 pin outlines, 4 pin
   * names, 3 pin numbers, 0 type text, 5 part name text and 1 attribute text. Any other index
   * draws nothing.
   */
  public static void drawSymbolGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    int index = paint.index;
    if (index == 6 || index == 7 || index == 8 || index == 9)
    {
      ArrayList layers = board.layers;
      int layerSize = layers.size();
      for (int i = 0; i < layerSize; i++)
      {
        cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
        ArrayList list = layer.parts;
        for (int j = 0; j < list.size(); j++)
        {
          cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
          if (part.enabled)
          {
            // Model y grows upward, so y is negated going in. The same steps run in reverse after
            // drawing, so g leaves with the transform it arrived with.
            g.translate(part.posX, -part.posY);
            // Converts degrees to radians, so 90 becomes PI/2. The rotation is negated to match
            // the flipped y axis.
            double angle = Math.PI * part.getAngle() / 180.0D;
            g.rotate(-angle, 0.0D, 0.0D);
            if (part.locked)
            {
              g.scale(-1.0D, 1.0D);
            }
            if (part.hidden)
            {
              g.scale(1.0D, -1.0D);
            }
            if (part.hasShadow)
            {
              // frame drawn around the bounds of the first part
              common.Drawing rect = computeBounds(g, (cytavel.SymbolGraphic)list.get(0));
              double width = Math.abs(rect.maxX - rect.minX);
              double height = Math.abs(rect.maxY - rect.minY);
              g.setColor(Color.red);
              // Pads the bounds by 30 on each side, so width and height grow by 60. Bounds with x
              // from 0 to 100 give a frame starting at -30 and spanning 160. The top edge is
              // -(maxY + 30) because y is flipped.
              g.draw(new Rectangle2D.Double(rect.minX - 30.0D, -(rect.maxY + 30.0D), width + 60.0D, height + 60.0D));
            }
            common.CadUtils.drawLayerMap(g, paint, part.properties, zoom);
            // A scale by -1 is its own inverse, so repeating the mirrors undoes them. They must
            // come off before the rotation and translation are reversed.
            if (part.locked)
            {
              g.scale(-1.0D, 1.0D);
            }
            if (part.hidden)
            {
              g.scale(1.0D, -1.0D);
            }
            g.rotate(angle, 0.0D, 0.0D);
            g.translate(-part.posX, part.posY);
          }
        }
      }
      return;
    }
    if (paint.index == 2)
    {
      drawPinOutlines(g, paint, board);
      return;
    }
    if (paint.index == 4)
    {
      // Pin names are drawn only for rotation 0, 4 or 5. Other rotations skip them.
      if ((board.rotation == 0) || (board.rotation == 4) || (board.rotation == 5))
      {
        drawPinGraphics(g, paint, board, zoom);
      }
    }
    else if ((paint.index == 3) && ((board.rotation == 0) || (board.rotation == 4) || (board.rotation == 5) || (board.rotation == 8) || (board.rotation == 6) || (board.rotation == 7)))
    {
      // Pin numbers are drawn only for rotation 0, 4, 5, 6, 7 or 8.
      drawPinLabels(g, paint, board, zoom);
    }
    else if (paint.index == 0)
    {
      drawBodyGraphics(g, paint, board, zoom);
    }
    else if (paint.index == 5)
    {
      drawOutlineGraphics(g, paint, board, zoom);
    }
    else if (paint.index == 1)
    {
      drawBitmapGraphics(g, paint, board, zoom);
    }
  }

  /**
   * Strokes the outline of every shown pin of every enabled part.
   */
  public static void drawPinOutlines(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          ArrayList pins = part.pins;
          int pinSize = pins.size();
          for (int k = 0; k < pinSize; k++)
          {
            cytavel.Pin pin = (cytavel.Pin)pins.get(k);
            int direction = pin.getDirection();
            // direction 9 pins are only drawn on the first part, and only when shown
            if ((j == 0) && ((direction == 9) && (part.showValue) || (direction != 9)) || (j > 0) && (direction != 9))
            {
              // Selected pins are drawn in the fill color, others in the line color.
              if (pin.selected)
              {
                g.setColor(paint.fillColor);
              }
              else
              {
                g.setColor(paint.color);
              }
              BasicStroke outlineStroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
              g.setStroke(outlineStroke);
              g.draw(buildPinPath(pin));
            }
          }
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws the number text of every shown pin.
   */
  public static void drawPinLabels(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          ArrayList pins = part.pins;
          int pinSize = pins.size();
          for (int k = 0; k < pinSize; k++)
          {
            cytavel.Pin pin = (cytavel.Pin)pins.get(k);
            int direction = pin.getDirection();
            // Uses the same filter as the outlines. Direction 9 pins appear only on the part at
            // index 0 of a layer, and only when showValue is set. Other pins appear on every part.
            if ((j == 0) && ((direction == 9) && (part.showValue) || (direction != 9)) || (j > 0) && (direction != 9))
            {
              // Text is placed at the pin start in the part's frame. The offset is then removed,
              // so the next pin starts from the part origin.
              g.translate(pin.getPosX(), -pin.getPosY());
              // locked and hidden are passed along because the part frame may be mirrored at this
              // point.
              common.CadUtils.drawText(g, paint, pin.numberText, part.locked, part.hidden);
              g.translate(-pin.getPosX(), pin.getPosY());
            }
          }
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws the name text of every shown pin.
   */
  public static void drawPinGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          ArrayList pins = part.pins;
          int pinSize = pins.size();
          for (int k = 0; k < pinSize; k++)
          {
            cytavel.Pin pin = (cytavel.Pin)pins.get(k);

            int direction = pin.getDirection();
            // Unlike the outline and number passes, direction 9 names are drawn on any part whose
            // showValue is set, not only the first.
            if ((direction != 9) || ((part.showValue) && (direction == 9)))
            {
              g.translate(pin.getPosX(), -pin.getPosY());
              common.CadUtils.drawText(g, paint, pin.nameText, part.locked, part.hidden);
              g.translate(-pin.getPosX(), pin.getPosY());
            }
          }
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws each enabled part's type text. zoom is not used.
   */
  public static void drawBodyGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          common.CadUtils.drawText(g, paint, part.typeText, part.locked, part.hidden);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws each enabled part's part name text. zoom is not used.
   */
  public static void drawOutlineGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          common.CadUtils.drawText(g, paint, part.partNameText, part.locked, part.hidden);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  /**
   * Draws each enabled part's attribute text. zoom is not used.
   */
  public static void drawBitmapGraphics(Graphics2D g, common.ColorSwatch paint, cytavel.SymbolModel board, double zoom)
  {
    ArrayList layers = board.layers;
    layers.size();
    for (int i = 0; i < layers.size(); i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        if (part.enabled)
        {
          g.translate(part.posX, -part.posY);
          double angle = Math.PI * part.getAngle() / 180.0D;
          g.rotate(-angle, 0.0D, 0.0D);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          common.CadUtils.drawText(g, paint, part.attributeText, part.locked, part.hidden);
          if (part.locked)
          {
            g.scale(-1.0D, 1.0D);
          }
          if (part.hidden)
          {
            g.scale(1.0D, -1.0D);
          }
          g.rotate(angle, 0.0D, 0.0D);
          g.translate(-part.posX, part.posY);
        }
      }
    }
  }

  // Builds the pin shape in drawing space (y axis flipped).
  public static GeneralPath buildPinPath(cytavel.Pin pin)
  {
    // Type sets which way the pin runs from its start in model coordinates: 1 toward -x, 0 toward
    // +x, 2 toward -y, 3 toward +y. Spacing selects the end decoration. Every path begins at the
    // pin start.
    double posX = pin.getPosX();
    double posY = pin.getPosY();
    double nameX = 0.0D;
    double nameY = 0.0D;

    GeneralPath pinPath = new GeneralPath();
    pinPath.moveTo(posX, -posY);
    double pinX;
    double pinY;
    Ellipse2D.Double spacer;
    switch (pin.getSpacing())
    {
    // With a type other than 0 to 3, nameX and nameY stay 0 and the line runs to the model origin.
    case 0:
      if (pin.getType() == 1)
      {
        nameX = pin.getPosX() - pin.getLength();
        nameY = pin.getPosY();
      }
      else if (pin.getType() == 0)
      {
        nameX = pin.getPosX() + pin.getLength();
        nameY = pin.getPosY();
      }
      else if (pin.getType() == 2)
      {
        nameX = pin.getPosX();
        nameY = pin.getPosY() - pin.getLength();
      }
      else if (pin.getType() == 3)
      {
        nameX = pin.getPosX();
        nameY = pin.getPosY() + pin.getLength();
      }
      pinPath.lineTo(nameX, -nameY);
      break;
    // The line stops 40 short of the pin end, and a 40-wide circle fills the gap up to the end.
    // With posX 0, length 100 and type 1, the circle spans x -100 to -60 and the line stops at
    // -60.
    case 1:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX + 40.0D, -pinY);
        // Passing false starts the circle as its own subpath, so it is not joined to the line.
        pinPath.append(spacer, false);
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX - 40.0D, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX - 40.0D, -pinY);
        pinPath.append(spacer, false);
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -(pinY + 40.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY + 40.0D));
        pinPath.append(spacer, false);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -pinY, 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY - 40.0D));
        pinPath.append(spacer, false);
      }
      break;
    // Draws a full-length line plus an open chevron past the end, 30 deep and 60 wide. The moveTo
    // keeps the chevron apart from the line. For type 0 with the end at x 100, the tip sits at x
    // 130.
    case 2:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      break;
    // Combines the circle of spacing 1 with the chevron of spacing 2.
    case 3:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX + 40.0D, -pinY);
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        spacer = new Ellipse2D.Double(pinX - 40.0D, -(pinY + 20.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX - 40.0D, -pinY);
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -(pinY + 40.0D), 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY + 40.0D));
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        spacer = new Ellipse2D.Double(pinX - 20.0D, -pinY, 40.0D, 40.0D);
        pinPath.lineTo(pinX, -(pinY - 40.0D));
        pinPath.append(spacer, false);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      break;
    // Draws a full line, then a stroke back 50 inward and 30 off the axis and down to the axis,
    // plus the spacing 2 chevron. Horizontal pins offset toward +y, vertical ones toward -x.
    case 4:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX + 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 50.0D, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 50.0D, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY + 50.0D));
        pinPath.lineTo(pinX, -(pinY + 50.0D));
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY - 50.0D));
        pinPath.lineTo(pinX, -(pinY - 50.0D));
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 30.0D, -pinY);
      }
      break;
    // Same as spacing 4 without the chevron.
    case 5:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX + 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 50.0D, -pinY);
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 50.0D, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 50.0D, -pinY);
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY + 50.0D));
        pinPath.lineTo(pinX, -(pinY + 50.0D));
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.lineTo(pinX - 30.0D, -(pinY - 50.0D));
        pinPath.lineTo(pinX, -(pinY - 50.0D));
      }
      break;
    // Draws a full line plus a separate slash from 30 off the axis at the end to the axis 50
    // inward.
    case 6:
      if (pin.getType() == 1)
      {
        pinX = pin.getPosX() - pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX + 50.0D, -pinY);
      }
      else if (pin.getType() == 0)
      {
        pinX = pin.getPosX() + pin.getLength();
        pinY = pin.getPosY();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX, -(pinY + 30.0D));
        pinPath.lineTo(pinX - 50.0D, -pinY);
      }
      else if (pin.getType() == 2)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() - pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY + 50.0D));
      }
      else if (pin.getType() == 3)
      {
        pinX = pin.getPosX();
        pinY = pin.getPosY() + pin.getLength();
        pinPath.lineTo(pinX, -pinY);
        pinPath.moveTo(pinX - 30.0D, -pinY);
        pinPath.lineTo(pinX, -(pinY - 50.0D));
      }
      break;
    // An unknown spacing leaves only the starting point, so nothing is stroked apart from the
    // square below.
    default:
      break;
    }
    if (pin.visible)
    {
      // Adds a 20 by 20 square centred on the pin start. A start of (5, 5) gives x -5 to 15 and y
      // -15 to 5 in drawing space.
      Rectangle2D.Double nameArea = new Rectangle2D.Double(posX - 10.0D, -(posY + 10.0D), 20.0D, 20.0D);
      if (pin.visible)
      {
        pinPath.append(nameArea, false);
      }
    }
    return pinPath;
  }

  /**
   * Removes the first pin equal to the given one from the first part, across all layers, that
   * holds one. Returns that part's pin list after the removal, or null when no part holds it.
   * Equal pins in later parts stay.
   */
  public static ArrayList removeSegment(cytavel.SymbolModel board, cytavel.Pin pin)
  {
    ArrayList layers = board.layers;
    int layerSize = layers.size();
    for (int i = 0; i < layerSize; i++)
    {
      cytavel.SymbolLayer layer = (cytavel.SymbolLayer)layers.get(i);
      ArrayList list = layer.parts;
      for (int j = 0; j < list.size(); j++)
      {
        cytavel.SymbolGraphic part = (cytavel.SymbolGraphic)list.get(j);
        for (int k = 0; k < part.pins.size(); k++)
        {
          cytavel.Pin temp = (cytavel.Pin)part.pins.get(k);
          if (temp.equals(pin))
          {
            part.pins.remove(pin);
            // Returns right after the removal, so the loop never reads the shortened list. The
            // returned list is the part's own field, so changes to it change the part.
            return part.pins;
          }
        }
      }
    }
    return null;
  }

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
                    
                }
            }
        }
        
        // hit test the pin texts
        total += hitTestPinTexts(g2, x, y, sym, list, 1); // test pin names
        total += hitTestPinTexts(g2, x, y, sym, list, 0); // test pin numbers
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
