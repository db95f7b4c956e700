package PCB;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import Jalvonex.BusRecord;
import Jalvonex.NetNode;
import Jalvonex.SchematicNode;
import welriren.PartEntry;

public class BoardUtils {

    cytavel.LibraryRef symbolEditor = new cytavel.LibraryRef() ;

  private Map cache = Collections.synchronizedMap(
                   new HashMap());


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
                if ( name.startsWith(layerName) && ! name.contains("keepOut") ) {
                    ret.add(layerName);
                    break;
                }
            }
        }
        return ret ;
    }

  public static void assignIndex ( Map partMap , welriren.PartEntry ps ) {
      String p1 = ps.prefix ;
      int max = -1;
      Set keys = partMap.keySet() ;
      Iterator it = keys.iterator() ;
      while ( it.hasNext()) {
          String temp = (String) it.next() ;
          welriren.PartEntry ps1 = (welriren.PartEntry ) partMap.get (temp ) ;
          String p2 = ps1.prefix ;
          if ( p2.equals(p1 )) {
              if ( ps1.number >= max ) max = ps1.number ;
          }
      }
      // The next free number is one above the highest used by any entry with the same prefix.
      // Existing U0 and U3 give U4, and with no match max goes from -1 to 0.
      max++ ;
      ps.number = max ;
      String name = ps.prefix + Integer.toString(ps.number)  ;
      // The part designator, such as "U4", matches no layer name, so only the general swatches and
      // any swatch whose name contains it are moved forward.
      arrangeByLayer( ps.swatches , name ) ; 
  }

  public static void setFootprintName ( dalvofen.Footprint fp , String name) {
      fp.name = name ;
      // the name is also kept as the first text item on layer 4
      Map layers = fp.layers ;
      // The name is stored as the first text item of layer 4, and the map key is an autoboxed
      // Integer.
      if ( ! layers.containsKey(4) ) layers.put(4 , new common.ItemGroup()) ;
      common.ItemGroup group = (common.ItemGroup) layers.get(4) ;
      ArrayList items = group.items ;
      if ( items.size() <= 0 ) items.add(new common.TextItem()) ;
      ((common.TextItem) items.get(0)).setText(name) ;
      // fp.name is read back from the text item, so both always hold the same string.
      fp.name = ((common.TextItem) items.get(0)).getText() ;
  }



public static ArrayList collectSameX ( SchematicNode sni , BusRecord busRecord ) {
    ArrayList ret = new ArrayList() ;
    // The start node is added before the null check, so a null sni yields a list holding null.
    ret.add(sni) ;
    if ( busRecord == null || sni == null ) return ret ;
    
    double x1 = sni.x ;
    
    for ( int i = 0 ; i < sni.getChildCount() ; i++ ) {
        SchematicNode term2 = (SchematicNode) sni.getChild(i) ;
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
        SchematicNode term2 = (SchematicNode) sni.getChild(i) ;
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
            SchematicNode parent = (SchematicNode) current.getParent() ;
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
            SchematicNode parent = (SchematicNode) current.getParent() ;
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
        Point2D pt = findAttributeLocation(ps.symbol , name ) ;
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
        SchematicNode parent = (SchematicNode) current.getParent() ;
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
        Point2D pt = findAttributeLocation(ps.symbol , name ) ;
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
            SchematicNode parent = (SchematicNode) current.getParent() ;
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
        Point2D pt = findAttributeLocation(ps.symbol , name ) ;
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
        SchematicNode parent = (SchematicNode) current.getParent() ;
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
        parent = (SchematicNode) current.getParent() ;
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
        Point2D pt = findAttributeLocation(ps.symbol , name ) ;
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
        SchematicNode parent = (SchematicNode) current.getParent() ;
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
    SchematicNode node1 = (SchematicNode) node2.getParent() ;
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

public static ArrayList findLinkedNodes (  SchematicNode startNode , NetNode net , Map partMap , Map busMap) {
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
public static ArrayList findLinkedNodesAlt (  SchematicNode startNode , NetNode net , Map partMap , Map busMap) {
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
        SchematicNode ni2 = (SchematicNode) ni.getChild(0) ;
        ni2.detach() ;
        ni2.setLink ( null ) ;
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
                              ni4.attachTo(ni);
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
            SchematicNode parent = (SchematicNode) ni3.getParent();
            // Reached only when ni3 is itself a root, as happens when ni is a placed root.
            if ( parent == null ) return null ;
            else if ( parent.equals(ni) || parent.isRoot() ) {
                // this is a node that can be detached and relinked.
                ni3.detach() ;
                linkChain(ni2) ;
                ni3.attachTo(parent);
                return(ni2) ;
            }
            ni3 = parent ;     
        }
    }
    return null ;
}

}
