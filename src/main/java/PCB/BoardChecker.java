/*
 * Runs a set of clearance checks over the board held by a BoardCanvas and writes the results to a
 * scrolling text window. The constructor takes over the canvas's part map, net map, board data and
 * rule limits, and works out which copper layers exist from the swatch names. It then runs the
 * pad, via, trace and copper checks for each layer, followed by the via and hole checks once for
 * the whole board. Each check measures gaps with the static geometry helpers at the end and
 * compares the value, divided by 1000, with one limit from rules. It appends PASS or FAIL with
 * details to the log and adds marker points to board.traces for failures.
 */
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

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import common.CadUtils;
import common.ColorSwatch;
import common.EllipseShape;
import common.LineShape;
import common.PathShape;
import dalvofen.Footprint;
import dalvofen.LineStyle;
import dalvofen.Pad;
import dalvofen.PadArray;
import welriren.PartEntry;
import cytavel.LibraryRef;

/**
 * Extends JFrame only to show the log. All checking runs from the constructor, and every other
 * method is private.
 */
public final class BoardChecker extends JFrame
{
    /**
     * Holds the limits for every check, one field per check. For example, pad-pad uses
     * textHeightRatio, via-via uses arcRatio and hole-hole uses halfScale. Each limit is compared
     * with a distance that is already divided by 1000.
     */
    private SymbolLibraryIo rules;
    /**
     * Layer names found in the swatches, in the order first seen. Each entry is "Top", "Bottom" or
     * the first eight characters of a swatch name that starts with "Inner", and no name is added
     * twice.
     */
    private ArrayList layers;
    /**
     * Swatches from BoardUtils.filterLayerItems for the canvas. Only their names are read, and
     * only to build the layer list.
     */
    private ArrayList elements;
    /**
     * Part id to PartEntry, shared with the canvas. Footprints reached from it give the pads, and
     * the map is also passed to BoardUtils.findPinPosition by checkPadTrace and checkViaTrace.
     */
    private Map parts;
    /**
     * Net id to BoardLayer, shared with the canvas. Its pins lists decide which pads belong to
     * which net, and its tracks lists give the trace trees used by checkPadTrace. A pad found in
     * no pins list counts as net -1.
     */
    private Map nets;
    /**
     * Receives every result line. Sections appear in the order the constructor calls the checks.
     */
    private JTextArea log;
    /**
     * The same BoardData object as the canvas, so markers added to board.traces belong to the
     * canvas too. Holes come from texts and via and trace trees per net from holesById. Copper
     * shapes per layer id come from viasById, and the board outline from selectedLine.
     */
    private BoardData board;

    /**
     * Creates the board checker window and runs the design rule checks.
     */
    public BoardChecker(BoardCanvas canvas)
    {
        rules = new SymbolLibraryIo();
        layers = new ArrayList();
        elements = new ArrayList();
        parts = Collections.synchronizedMap(new HashMap());
        nets = Collections.synchronizedMap(new HashMap());
        log = new JTextArea();
        board = new BoardData();
        JScrollPane scroller = new JScrollPane(log);

        // These assignments replace the objects made just above with the canvas's own. The maps,
        // the board and the rules are therefore the same objects the canvas holds, not copies.
        parts = canvas.partMap;
        elements = BoardUtils.filterLayerItems(canvas.swatches);
        nets = canvas.netMap;
        board = canvas.board;
        // Markers from an earlier run are dropped before any check adds new ones. Because board is
        // the canvas's object, this empties the canvas's list as well.
        board.traces.clear();
        rules = canvas.rules;
        setSize(800, 600);
        setVisible(true);
        // Closing the window disposes only this frame; the canvas and its board data stay as they
        // are.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        add(scroller);

        // First pass: build the layer list from swatches whose names mention a pad, via, copper or
        // trace. A name such as "TopPad" adds "Top" once. A name starting "Inner" is cut to its
        // first eight characters, so such names must be at least eight characters long or
        // substring throws.
        for (int i = 0; i < elements.size(); i++)
        {
            ColorSwatch s = (ColorSwatch)elements.get(i);
            String name = s.name;

            if ((name.contains("Pad") || name.contains("Via") || name.contains("Copper") || name.contains("Trace")))
            {
                if (name.startsWith("Top") && layers.contains("Top") == false)
                    layers.add("Top");
                else if (name.startsWith("Bottom") && layers.contains("Bottom") == false)
                    layers.add("Bottom");
                else if (name.startsWith("Inner"))
                {
                    String lname = name.substring(0,8);

                    if (layers.contains(lname) == false)
                        layers.add(lname);
                }
            }
        }

        // Second pass: for each layer, pick the pad, trace and copper layer ids. Top and Bottom
        // use fixed ids. An Inner name is turned into an index by BoardUtils.layerIndex, lowered
        // by two, and passed to BoardUtils.getInnerLayerId with 3, 1 and 0 for pad, trace and
        // copper. The branches are tried in the order Top, Bottom, Inner.
        for (int i = 0; i < layers.size(); i++)
        {
            String lname = (String)layers.get(i);
            int padLayer = -1;
            int traceLayer = -1;
            int copperLayer = -1;
            if (lname.contains("Top"))
            {
                padLayer = 19;
                traceLayer = 17;
                copperLayer = 16;
            }
            else if (lname.contains("Bottom"))
            {
                padLayer = 24;
                traceLayer = 22;
                copperLayer = 21;
            }
            else if (lname.contains("Inner"))
            {
                int n = BoardUtils.layerIndex(lname);
                int m = n-2;
                padLayer = BoardUtils.getInnerLayerId(m,3);
                traceLayer = BoardUtils.getInnerLayerId(m,1);
                copperLayer = BoardUtils.getInnerLayerId(m,0);
            }
            // The heading is written before the checks so that each section below sits under its
            // layer name.
            log.append("Scanning layer : " + lname + "\n");

            // Only a layer with a pad id of zero or more runs the per-layer checks, and the order
            // of the calls fixes the order of sections in the log. checkPadTrace is the only call
            // that also needs a positive trace id.
            if (padLayer >= 0)
            {
            checkPadPad(padLayer);
            checkPadVia(padLayer);
            if (traceLayer > 0)
                checkPadTrace(padLayer,traceLayer);
            buildPlaceholders();
            checkPadHole(padLayer);
            checkPadBoard(padLayer);

            // The per-layer via checks measure vias from every net's trees whatever their layer.
            // Only the trace or copper side of each comparison is limited to this layer.
            checkViaTrace(traceLayer);
            checkViaCopper(copperLayer);

            checkTraceTrace(traceLayer);
            buildPlaceholdersAgain();
            checkTraceHole(traceLayer);
            checkTraceBoard(traceLayer);

            checkCopperCopper(copperLayer);
            checkCopperHole(copperLayer);
            checkCopperBoard(copperLayer);
            // A blank line closes this layer's section of the log.
            log.append("\n");
            }
        }
        
        // All layers:
        
        checkViaVia();
        checkViaHole();
        checkViaBoard();

        checkHoleHole();
        checkHoleBoard();
        // The repaint is requested only after every check has added its markers to board.traces,
        // which the canvas shares.
        canvas.repaint();
    }

    /**
     * Collects every pad of every placed part that has a shape on the given layer.
     */
    private ArrayList collectPads(int layerId)
    {
        // Walks the parts, then each footprint's pad arrays, then each pad. A pad counts when its
        // properties map has an entry for layerId. Each hit becomes an EditorSet holding the part,
        // the footprint, the pad and that layer's LineStyle. Parts with no footprint add nothing,
        // and an empty result makes every check built on it report PASS.
        ArrayList result = new ArrayList();

        for (String id : (Set<String>)parts.keySet())
        {
            PartEntry part = (PartEntry)parts.get(id);
            Footprint footprint = part.footprint;

            if (footprint != null)
            {
                ArrayList padArrays = footprint.padArrays;

                for (int i = 0; i < padArrays.size(); i++)
                {
                    PadArray padArray = (PadArray)padArrays.get(i);
                    ArrayList pads = padArray.pads;

                    for (int j = 0; j < pads.size(); j++)
                    {
                        Pad pad = (Pad)pads.get(j);

                        if (pad.properties.containsKey(layerId))
                        {
                            // This layer's LineStyle carries the shape type read by the measures
                            // below (0, 1 or 4). It also carries lineWidth, used as the diameter
                            // of round pads, and drill and gap, used as the width and height of
                            // the outline.
                            LineStyle s = pad.properties.get(layerId);
                            EditorSet ref = new EditorSet();
                            ref.welriRen = part;
                            ref.dalvoFen = footprint;
                            ref.padEditor = pad;
                            ref.viewEditor = s;
                            result.add(ref);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks pad-to-pad clearance for a footprint layer.
     */
    private void checkPadPad(int layerId)
    {
        // Compares each unordered pair of pads once, because j starts at i+1. So n pads give
        // n(n-1)/2 measurements; for example, 4 pads give 6.
        int errorCount = 0;

        // Any exception in the pair loop is caught below and ends the check without writing either
        // PASS or FAIL to the log.
        try
        {
            ArrayList padList = collectPads(layerId);
            String errors = "";

            for (int i = 0; i < padList.size(); i++)
            {
                // The outer pad's net is looked up once per i. The inner pad's net is looked up
                // again for every pair, so findNetIndex runs roughly n²/2 times.
                EditorSet ref = (EditorSet)padList.get(i);
                int netIdI = findNetIndex(ref);

                for (int j = i+1; j < padList.size(); j++)
                {
                    EditorSet ref2 = (EditorSet)padList.get(j);
                    int netIdJ = findNetIndex(ref2);

                    // A pair is measured when the pads are on different nets or when neither is on
                    // any net. Nets 3 and 3 are skipped; 3 and 5, or -1 and 5, are measured; and
                    // -1 and -1 are measured as well.
                    if ((netIdI != netIdJ) || ((netIdI == -1) && (netIdJ == -1)))
                    {
                        double dist = padToPadDistance(ref,ref2);

                        // -1e20 is the shared marker for a distance that could not be worked out:
                        // a missing position, an unknown shape type or an exception. Such pairs
                        // neither pass nor fail.
                        if (dist != -1e20)
                        {
                            // padToPadDistance returns raw units, so the value is scaled here
                            // before it meets the limit; a raw 150 becomes 0.15. A value strictly
                            // below rules.textHeightRatio fails, so a value exactly equal to it
                            // passes.
                            dist /= 1000;

                            if (dist < rules.textHeightRatio)
                            {
                                String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                                String pad1IndexX = ref.padEditor.getFullName();
                                String pad2ItemX = BoardUtils.getFullName(ref2.welriRen);
                                String pad2IndexX = ref2.padEditor.getFullName();
                                String dvalX = CadUtils.formatDecimal(dist,4);

                                errors += "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Pad(" + pad2ItemX + ",Pin" + pad2IndexX + ")=" + dvalX + " FAIL\n";
                                errorCount++;
                                // Only the first pad of the pair gets a marker, and only when its
                                // position is known.
                                Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);
                                if (pt != null)
                                    board.traces.add(pt);
                            }
                        }
                    }
                }
            }
            // errors collects the whole layer's failures and is written only after the PASS or
            // FAIL line, with a blank line after it.
            if (errorCount == 0)
            {
                log.append("  Pad-Pad Clearance PASS\n");
            }
            else
            {
                log.append("  Pad-Pad Clearance FAIL\n");
                log.append(errors + "\n");
            } 
        }
        catch (Exception e)
        {
            
        }
    }

    /**
     * Finds the net index for a pad, or -1 when the pad is on no net.
     */
    private int findNetIndex(EditorSet ref)
    {
        // Matches by name, not by object. A pin reference belongs to this pad when its library
        // equals the part's full name and its index equals the pad's full name. The first matching
        // net met in the map's key order wins. -1 means no net lists the pad.
        String padItem = BoardUtils.getFullName(ref.welriRen);
        String padIndex = ref.padEditor.getFullName();
        
        for (int netId : (Set<Integer>)nets.keySet())
        {
            BoardLayer netLayer = (BoardLayer)nets.get(netId);
            ArrayList pads = netLayer.pins;

            for (int i = 0; i < pads.size(); i++)
            {
                LibraryRef pinRef = (LibraryRef)pads.get(i);

                if ((pinRef.index.equals(padIndex)) && (pinRef.library.equals(padItem)))
                    return netId;
            }
        }
        return -1;
    }

    /**
     * Measures clearance from a pad to a circle.
     * Shape type 0 is a round pad, 1 a rectangle and 4 a rectangle with rounded ends.
     */
    private double padToPointDistance(EditorSet ref, EllipseShape circle)
    {
        // The circle is given in raw units, and the result comes back already divided by 1000,
        // unlike padToPadDistance. Negative results from overlap are clamped to 0, so 0 means
        // touching or overlapping. -1e20 still means the distance could not be measured, including
        // after any exception.
        EllipseShape via = new EllipseShape();
        double errDist = -1e20;

        try
        {
            Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);

            if (pt == null)
                return -1e20;
            else
            {
                // A type 0 pad is treated as a circle whose diameter is the LineStyle lineWidth.
                // For example, lineWidth 1200 gives a radius of 600 around the pad position.
                if (ref.viewEditor.type == 0)
                {
                    via.radiusX =  (ref.viewEditor.lineWidth/2.0);
                    via.setCenter(pt.getX(),pt.getY());
                    errDist = centerDistance(circle,via);
                    if (errDist < 0)
                        errDist = 0;
                }
                else if (ref.viewEditor.type == 1)
                {
                    // A type 1 pad uses the four-corner outline from padToShape and the distance
                    // from its edges to the circle.
                    PathShape poly = padToShape(ref);
                    errDist = polygonEdgeDistance(poly,circle);
                    if (errDist < 0)
                        errDist = 0;
                }
                else if (ref.viewEditor.type == 4)
                {
                    // A type 4 pad adds the two rounded ends to the outline edges through
                    // polygonCircleDistance. Any other type returns -1e20.
                    PathShape poly = padToShape(ref);
                    errDist = polygonCircleDistance(poly,circle);
                    if (errDist < 0)
                        errDist = 0;
                }
                else
                    return -1e20;
            }
            return errDist/1000;
        }
        catch (Exception e)
        {
            return -1e20;
        }
    }

    /**
     * Measures distance from a pad to an arbitrary path shape.
     */
    private double padToPolygonDistance(EditorSet ref, PathShape shape2)
    {
        // Measures against an outline with any number of points, such as the board outline, and
        // scales and clamps the result like padToPointDistance. With a null shape, type 1 and type
        // 4 pads throw, which returns -1e20. A type 0 pad instead gets 1e20 from
        // polygonToCircleDistance and so stays far above any limit.
        EllipseShape via = new EllipseShape();
        double errDist = -1e20;

        try
        {
            Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);

            if (pt == null)
                return -1e20;
            else
            {
                if (ref.viewEditor.type == 0)
                {
                    via.radiusX =  (ref.viewEditor.lineWidth/2.0);
                    via.setCenter(pt.getX(),pt.getY());
                    // polygonToCircleDistance also takes off half of shape2's line width as well
                    // as the pad radius.
                    errDist = polygonToCircleDistance(shape2,via);
                    if (errDist < 0)
                        errDist = 0;
                }
                else if (ref.viewEditor.type == 1)
                {
                    PathShape poly = padToShape(ref);
                    errDist = polygonMinDistance(shape2,poly);
                    if (errDist < 0)
                        errDist = 0;
                }
                else if (ref.viewEditor.type == 4)
                {
                    // For a type 4 pad the result is the smaller of two values. One is the
                    // edge-to-edge distance. The other is, for each end, the distance from that
                    // end's center to each outline edge, less half the outline width and the end
                    // radius.
                    PathShape poly = padToShape(ref);
                    PathShape poly2 = shape2;
                    double minvalue = 1e20;
                    double v = polygonMinDistance(poly2,poly);

                    if (v < minvalue)
                        minvalue = v;

                    // Points 0-1 and 2-3 of padToShape's outline are the two ends. Their midpoints
                    // are the end centers, and half the length of edge 0-1 is the end radius. For
                    // corners (700,2200) and (1300,2200), the center is (1000,2200) and the radius
                    // 300.
                    Point2D pt1 = (Point2D)poly.points.get(0);
                    Point2D pt2 = (Point2D)poly.points.get(1);
                    Point2D pt3 = (Point2D)poly.points.get(2);
                    Point2D pt4 = (Point2D)poly.points.get(3);
                    double cx1 = (pt1.getX() + pt2.getX())/2;
                    double cy1 = (pt1.getY() + pt2.getY())/2;
                    double cx2 = (pt3.getX() + pt4.getX())/2;
                    double cy2 = (pt3.getY() + pt4.getY())/2;
                    Point2D pa = (Point2D)poly.points.get(0);
                    Point2D pb = (Point2D)poly.points.get(1);
                    Point2D pc = (Point2D)poly.points.get(2);
                    Point2D pd = (Point2D)poly.points.get(3);
                    double ax = pa.getX();
                    double bx = pb.getX();
                    double ay = pa.getY();
                    double by = pb.getY();
                    double cx = pc.getX();
                    double dx = pd.getX();
                    double cy = pc.getY();
                    double dy = pd.getY();

                    double pad1 = Math.sqrt((ax-bx)*(ax-bx) + (ay-by)*(ay-by))/2;

                    // The edges are taken around the whole outline, with the last point joined
                    // back to the first.
                    int n = poly2.points.size();
                    for (int i = 0; i < n; i++)
                    {
                        Point2D ptA = (Point2D)poly2.points.get(i);
                        Point2D ptB;

                        if (i == n-1)
                            ptB = (Point2D)poly2.points.get(0);
                        else
                            ptB = (Point2D)poly2.points.get(i+1);

                        Line2D seg = new Line2D.Double(ptA,ptB);
                        double dist1 = Math.abs(seg.ptSegDist(cx1,cy1));
                        double dist2 = dist1 - poly2.getLineWidth()/2 - pad1;

                        if (dist2 < minvalue)
                            minvalue = dist2;

                        dist1 = Math.abs(seg.ptSegDist(cx2,cy2));
                        dist2 = dist1 - poly2.getLineWidth()/2 - pad1;

                        if (dist2< minvalue)
                            minvalue = dist2;
                    }
                    errDist = minvalue;
                    if (errDist < 0)
                        errDist = 0;
                }
                else
                    return -1e20;
            }
            return errDist/1000;
        }
        catch (Exception e)
        {
            return -1e20;
        }
    }

    /**
     * Measures minimum distance between two pads.
     */
    private double padToPadDistance(EditorSet ref1, EditorSet ref2)
    {
        // Returns raw units, neither divided by 1000 nor clamped, so some shape pairs can give a
        // negative value when they overlap; the caller does the scaling. Each of the nine
        // combinations of types 0, 1 and 4 picks its own measure. Any other type, a missing
        // position or an exception gives -1e20.
        EllipseShape via1 = new EllipseShape();
        EllipseShape via2 = new EllipseShape();

        try
        {
            Point2D pt1 = BoardUtils.getPadPosition(ref1.welriRen,ref1.viewEditor);
            Point2D pt2 = BoardUtils.getPadPosition(ref2.welriRen,ref2.viewEditor);
            double dist;

            if ((pt1 == null) || (pt2 == null))
                return -1e20;
            else if (ref1.viewEditor.type == 0)
            {
                via1.radiusX = ref1.viewEditor.lineWidth/2.0;
                via1.setCenter(pt1.getX(),pt1.getY());

                // Circle against circle: the distance between centers less both radii, clamped at
                // 0 by centerDistance.
                if (ref2.viewEditor.type == 0)
                {
                    via2.radiusX = ref2.viewEditor.lineWidth/2.0;
                    via2.setCenter(pt2.getX(),pt2.getY());
                    dist = centerDistance(via1, via2);
                    return dist;
                }
                else
                    if (ref2.viewEditor.type == 1)
                {
                    // Circle against rectangle: the distance from the circle to the nearest
                    // rectangle edge, less its radius.
                    PathShape poly = padToShape(ref2);
                    dist = polygonEdgeDistance(poly, via1);
                    return dist;
                }
                else
                    if (ref2.viewEditor.type == 4)
                {
                    PathShape poly = padToShape(ref2);
                    dist = polygonCircleDistance(poly, via1);
                    return dist;
                }
                else
                    return -1e20;
            }
            else if (ref1.viewEditor.type == 1)
            {
                // When the first pad is a rectangle, its outline is built once and reused for
                // whichever type the second pad has.
                PathShape poly1 = padToShape(ref1);

                if (ref2.viewEditor.type == 0)
                {
                    via2.radiusX = ref2.viewEditor.lineWidth/2.0;
                    via2.setCenter(pt2.getX(),pt2.getY());
                    dist = polygonEdgeDistance(poly1, via2);
                    return dist;
                }
                else
                    if (ref2.viewEditor.type == 1)
                {
                    PathShape poly2 = padToShape(ref2);
                    dist = polygonDistance(poly1, poly2);
                    return dist;
                }
                else
                    if (ref2.viewEditor.type == 4)
                {
                    // polygonPairDistance reads its second argument as the rounded outline. So
                    // poly1, the rectangle, goes first here, and the rectangle goes first again in
                    // the mirrored branch below.
                    PathShape poly2 = padToShape(ref2);
                    dist = polygonPairDistance(poly1, poly2);
                    return dist;
                }
                else
                    return -1e20;
            }
            else
                if (ref1.viewEditor.type == 4)
            {
                PathShape poly1 = padToShape(ref1);

                if (ref2.viewEditor.type == 0)
                {
                    via2.radiusX = ref2.viewEditor.lineWidth/2.0;
                    via2.setCenter(pt2.getX(),pt2.getY());
                    dist = polygonCircleDistance(poly1, via2);
                    return dist;
                }
                else
                    if (ref2.viewEditor.type == 1)
                {
                    PathShape poly2 = padToShape(ref2);
                    // The arguments are swapped so that the rounded outline poly1 is second, which
                    // is where polygonPairDistance expects it.
                    dist = polygonPairDistance(poly2, poly1);
                    return dist;
                }
                else
                    if (ref2.viewEditor.type == 4)
                {
                    PathShape poly2 = padToShape(ref2);
                    PathShape polya = poly1;
                    PathShape polyb = poly2;
                    double minvalue = 1e20;
                    // Two rounded pads: take the least of the edge distances in both directions.
                    // Then measure each end circle of each pad against the other pad's outline,
                    // including that pad's own ends.
                    double v1 = polygonPairDistance(polyb,polya);
                    double v2 = polygonPairDistance(polya,polyb);

                    if (v1 < minvalue)
                        minvalue = v1;

                    if (v2 < minvalue)
                        minvalue = v2;

                    Point2D pt3 = (Point2D)polyb.points.get(0);
                    Point2D pt4 = (Point2D)polyb.points.get(1);
                    Point2D pt5 = (Point2D)polyb.points.get(2);
                    Point2D pt6 = (Point2D)polyb.points.get(3);
                    EllipseShape via3 = new EllipseShape();
                    // The end radius is half the length of edge 0-1, and the far end at the
                    // midpoint of points 2-3 reuses it. For example, a 600-long edge gives two end
                    // circles of radius 300.
                    via3.radiusX = Math.sqrt((pt3.getX()-pt4.getX())*(pt3.getX()-pt4.getX()) + (pt3.getY()-pt4.getY())*(pt3.getY()-pt4.getY()))/2;
                    via3.setCenter((pt3.getX()+pt4.getX())/2,(pt3.getY()+pt4.getY())/2);
                    EllipseShape via4 = new EllipseShape();
                    via4.radiusX = via3.radiusX;
                    via4.setCenter((pt5.getX() + pt6.getX())/2,(pt5.getY() + pt6.getY())/2);
                    Point2D pt7 = (Point2D)polya.points.get(0);
                    Point2D pt8 = (Point2D)polya.points.get(1);
                    Point2D pt9 = (Point2D)polya.points.get(2);
                    Point2D pt10 = (Point2D)polya.points.get(3);
                    EllipseShape via5 = new EllipseShape();
                    via5.radiusX = Math.sqrt((pt7.getX()-pt8.getX())*(pt7.getX()-pt8.getX()) + (pt7.getY()-pt8.getY())*(pt7.getY()-pt8.getY()))/2;
                    via5.setCenter((pt7.getX()+pt8.getX())/2,(pt7.getY()+pt8.getY())/2);
                    EllipseShape via6 = new EllipseShape();
                    via6.radiusX = via5.radiusX;
                    via6.setCenter((pt9.getX() + pt10.getX())/2,(pt9.getY() + pt10.getY())/2);
                    double v3 = polygonCircleDistance(polya,via3);
                    double v4 = polygonCircleDistance(polya,via4);

                    if (v3 < minvalue)
                        minvalue = v3;

                    if (v4 < minvalue)
                        minvalue = v4;

                    double v5 = polygonCircleDistance(polyb,via5);
                    double v6 = polygonCircleDistance(polyb,via6);

                    if (v5 < minvalue)
                        minvalue = v5;

                    if (v6 < minvalue)
                        minvalue = v6;
                    return minvalue;
                }
                else
                    return -1e20;
            }
            else
                return -1e20;

        }
        catch (Exception e)
        {
            return -1e20;
        }
    }

    /**
     * Checks pad-to-via clearance for a footprint layer.
     */
    private void checkPadVia(int layerId)
    {
        // For each pad on the layer, builds its shape once, then measures it against every via
        // node (state 2) in the track trees of each net in board.holesById other than the pad's
        // own net. Scaled distances strictly below rules.textWidthRatio fail.
        int errorCount = 0;
        ArrayList padList = collectPads(layerId);
        String errors = "";

        for (int i = 0; i < padList.size(); i++)
        {
            double dist = -1e20;
            EditorSet ref = (EditorSet)padList.get(i);
            int netIdI = findNetIndex(ref);
            LineStyle s = ref.viewEditor;
            int ptype = s.type;
            EllipseShape via = new EllipseShape();
            PathShape shape = new PathShape();
            // Pads without a position are skipped entirely.
            Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);

            if (pt == null)
                continue;

            // A type 0 pad becomes a circle, and types 1 and 4 become a four-corner outline. Any
            // other type leaves both shapes empty, and no via is counted against that pad.
            if (ptype == 0)
            {
                via.radiusX = ref.viewEditor.lineWidth/2.0;

                if (pt != null)
                    via.setCenter(pt.getX(),pt.getY());
            }
            else
                if ((ptype == 1) || (ptype == 4))
            {
                shape = padToShape(ref);
            }

            for (Iterator itr = board.holesById.keySet().iterator() ;itr.hasNext();)
            {
                Integer netId = (Integer)itr.next();
                BoardLayer netLayer = (BoardLayer)board.holesById.get(netId);

                // netId is an Integer and netIdI an int, so this compares values after unboxing.
                // Vias whose net equals the pad's net are skipped.
                if (netId != netIdI)
                {
                    for (int j = 0; j < netLayer.tracks.size(); j++)
                    {
                        PcbNode item = (PcbNode)netLayer.tracks.get(j);
                        Enumeration traceElements = item.depthFirstEnumeration();

                        while (traceElements.hasMoreElements())
                        {
                            PcbNode node = (PcbNode)traceElements.nextElement();

                            if (node == null)
                                continue;
                            else if (node.state == 2) // via node
                            {
                                EllipseShape via2 = new EllipseShape();
                                // A via is a circle of half its pad's outer diameter, centered at
                                // the node's position.
                                via2.radiusX = node.pad.outerDiameter/2.0;
                                double viaX = node.posX;
                                double viaY = node.posY;

                                via2.setCenter(viaX,viaY);

                                if (ptype == 0)
                                {
                                    dist = centerDistance(via,via2);
                                    // Scaled by 1000 before the comparison. The via position in
                                    // the message is scaled the same way; for example, posX 12500
                                    // becomes 12.5 before formatting.
                                    dist /= 1000;

                                    if (dist < rules.textWidthRatio)
                                    {
                                        String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                                        String pad1IndexX = ref.padEditor.getFullName();
                                        double viaX1 = node.posX/1000.0;
                                        double viaY1 = node.posY/1000.0;
                                        String dvalX = CadUtils.formatDecimal(dist,3);

                                        errors += "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Via(" +
                                                CadUtils.formatDecimal(viaX1, 3) +
                                                "," + CadUtils.formatDecimal(viaY1,3) + ")=" + dvalX + " FAIL\n";
                                        errorCount++;

                                        if (pt != null)
                                            board.traces.add(pt);
                                    }
                                }
                                else if (ptype == 1)
                                {
                                    // Rectangle pad against via circle: the via's distance to the
                                    // nearest edge, less its radius, without clamping.
                                    dist = polygonEdgeDistance(shape,via2);
                                    dist /= 1000;

                                    if (dist < rules.textWidthRatio)
                                        if (dist < rules.textWidthRatio)
                                    {
                                        String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                                        String pad1IndexX = ref.padEditor.getFullName();
                                        double viaX1 = node.posX/1000.0;
                                        double viaY1 = node.posY/1000.0;
                                        String dvalX = CadUtils.formatDecimal(dist,4);

                                        errors += "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Via(" +
                                                CadUtils.formatDecimal(viaX1, 3) +
                                                "," + CadUtils.formatDecimal(viaY1,3) + ")=" + dvalX + " FAIL\n";
                                        errorCount++;
                                        if (pt != null)
                                        board.traces.add(pt);
                                    }
                                }
                                else if (ptype == 4)
                                {
                                    // Rounded pad against via circle: the least of the edge gap
                                    // and the rim gaps to the pad's two end circles.
                                    dist = polygonCircleDistance(shape,via2);
                                    dist /= 1000;

                                    if (dist < rules.textWidthRatio)
                                        if (dist < rules.textWidthRatio)
                                    {
                                        String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                                        String pad1IndexX = ref.padEditor.getFullName();
                                        double viaX1 = node.posX/1000.0;
                                        double viaY1 = node.posY/1000.0;
                                        String dvalX = CadUtils.formatDecimal(dist,4);

                                        errors += "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Via(" +
                                                CadUtils.formatDecimal(viaX1, 3) +
                                                "," + CadUtils.formatDecimal(viaY1,3) + ")=" + dvalX + " FAIL\n";
                                        errorCount++;
                                        if (pt != null)
                                        board.traces.add(pt);
                                    }
                                }  
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  Pad-Via Clearance PASS\n");
        }
        else
        {
            log.append("  Pad-Via Clearance FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks pad-to-trace clearance for a footprint layer.
     */
    private void checkPadTrace(int padLayerId, int traceLayerId)
    {
        // For each pad and each net, first decides whether the pad belongs to that net. If it does
        // not, the pad is measured against every trace segment on traceLayerId in that net's track
        // trees. A segment runs from a node to its parent, so a root node, which has no parent,
        // gives no segment.
        int errorCount = 0;
        double dist;
        ArrayList padList = collectPads(padLayerId);
        String errors = "";

        for (int i = 0; i < padList.size(); i++)
        {
            EditorSet ref = (EditorSet)padList.get(i);

            for (Integer netId : (Set<Integer>)nets.keySet())
            {
                BoardLayer netLayer = (BoardLayer)nets.get(netId);
                String padItem = BoardUtils.getFullName(ref.welriRen);
                Footprint footprint = ref.dalvoFen;
                int flag = 0;
                ArrayList padArrays = footprint.padArrays;

                // Is the pad itself a member of this net?
                for (int j = 0; j < padArrays.size(); j++)
                {
                    PadArray padArray = (PadArray)padArrays.get(j);
                    ArrayList pads = padArray.pads;

                    for (int a = 0; a < pads.size(); a++)
                    {
                        Pad pad = (Pad)pads.get(a);

                        for (int layer : pad.properties.keySet())
                        {
                            LineStyle s = pad.properties.get(layer);

                            // The pad is found by identity: the LineStyle object must be the very
                            // one held in ref.viewEditor. The net's pins are then searched by part
                            // name and pad name. Once flag is set to 1 it stays set, which ends
                            // the search.
                            if (s == ref.viewEditor)
                            {
                                String padIndex = pad.getFullName();
                                ArrayList pinRefs = netLayer.pins;
                                int a1 = 0;

                                while ((a1 < pinRefs.size()) && (flag == 0))
                                {
                                    LibraryRef ref2 = (LibraryRef)pinRefs.get(a1);

                                    if (ref2.library.equals(padItem))
                                    {
                                        if (ref2.index.equals(padIndex))
                                            flag = 1;
                                    }
                                    a1++;
                                }
                            }
                        }
                    }
                }

                // The traces of the pad's own net are not measured against it.
                if (flag == 0)
                {
                    ArrayList items = netLayer.tracks;

                    for (int a = 0; a < items.size(); a++)
                    {
                        PcbNode item = (PcbNode)items.get(a);
                        Enumeration traceElements = item.depthFirstEnumeration();

                        while (traceElements.hasMoreElements())
                        {
                            PcbNode node = (PcbNode)traceElements.nextElement();

                            if (node.layer == traceLayerId)
                            {
                                PcbNode node1 = node;
                                EditorSet ref1 = ref;
                                PcbNode node2 = node1.getParent();

                                Point2D pt = BoardUtils.getPadPosition(ref1.welriRen,ref1.viewEditor);
                                double dist2;

                                if ((pt != null) && (node1 != null) && (node2 != null))
                                {
                                    Point2D pt1 = new Point2D.Double();
                                    Point2D pt2 = new Point2D.Double();

                                    // state 0: the trace ends on a part pin
                                    if (node1.state == 0)
                                    {
                                        // Pin ends take their position from the part map by name
                                        // and net, and other nodes use their stored posX and posY.
                                        // A pin that cannot be found gives null, and that segment
                                        // is skipped.
                                        pt1 = BoardUtils.findPinPosition(parts,node1.name,node1.netId);
                                    }
                                    else
                                        pt1 = new Point2D.Double(node1.posX, node1.posY);

                                    if (node2.state == 0)
                                    {
                                        pt2 = BoardUtils.findPinPosition(parts,node2.name,node2.netId);
                                    }
                                    else
                                        pt2 = new Point2D.Double(node2.posX, node2.posY);

                                    if ((pt1 != null) && (pt2 != null))
                                    {
                                        Line2D line = new Line2D.Double(pt1.getX(),pt1.getY(),pt2.getX(),pt2.getY());
                                        double padx = pt.getX();
                                        double pady = pt.getY();

                                        if (ref1.viewEditor.type == 0)
                                        {
                                            // Round pad: the segment-to-center distance less the
                                            // pad radius and half the trace width. For example,
                                            // 2000 - 500 - 250 = 1250, which scales to 1.25 and is
                                            // then clamped at 0.
                                            double padRadius = ref1.viewEditor.lineWidth/2.0;
                                            dist = Math.abs(line.ptSegDist(pt));
                                            dist2 = dist - padRadius - node1.width/2.0;
                                            dist2 /= 1000;

                                            if (dist2 < 0)
                                                dist2 = 0;
                                        }
                                        else
                                            if (ref1.viewEditor.type == 1)
                                        {
                                            // Rectangle pad: the nearest edge-to-segment distance
                                            // less half the trace width. This value is not
                                            // clamped.
                                            PathShape poly = padToShape(ref1);
                                            dist = Math.abs(lineToPolygonDistance(pt1,pt2,poly));
                                            dist2 = (dist - node1.width/2.0)/1000;
                                        }
                                        else
                                            if (ref1.viewEditor.type == 4)
                                        {
                                            // Rounded pad: the least of the edge distance and each
                                            // end center's distance to the segment less the end
                                            // radius. Half the trace width is then taken off.
                                            PathShape poly = padToShape(ref1);
                                            PathShape poly2 = poly;
                                            Point2D pt3 = pt2;
                                            Point2D pt4 = pt1;
                                            double minvalue = 1e20;
                                            double v = lineToPolygonDistance(pt4,pt3,poly2);

                                            if (v < minvalue)
                                                minvalue = v;

                                            Point2D pt5 = (Point2D)poly.points.get(0);
                                            Point2D pt6 = (Point2D)poly.points.get(1);
                                            Point2D pt7 = (Point2D)poly.points.get(2);
                                            Point2D pt8 = (Point2D)poly.points.get(3);
                                            double cx1 = (pt5.getX() + pt6.getX())/2;
                                            double cy1 = (pt5.getY() + pt6.getY())/2;
                                            double cx2 = (pt7.getX() + pt8.getX())/2;
                                            double cy2 = (pt7.getY() + pt8.getY())/2;
                                            Line2D line2 = new Line2D.Double(pt4,pt3);
                                            double pad1 = Math.sqrt((pt5.getX() - pt6.getX())*(pt5.getX() - pt6.getX()) + (pt5.getY() - pt6.getY())*(pt5.getY() - pt6.getY()))/2;
                                            double dist3 = Math.abs(line2.ptSegDist(cx1,cy1));
                                            double v1 = dist3 - pad1;

                                            if (v1 < minvalue)
                                                minvalue = v1;

                                            dist3 = Math.abs(line2.ptSegDist(cx2,cy2));
                                            v1 = dist3 - pad1;

                                            if (v1 < minvalue)
                                                minvalue = v1;
                                            dist2 = (minvalue - node1.width/2.0)/1000;
                                        }
                                        else
                                            dist2 = -1e20;
                                    }
                                    else
                                        dist2 = -1e20;
                                }
                                else
                                    dist2 = -1e20;

                                // The limit here is rules.pinLengthRatio. Segments that could not
                                // be measured carry -1e20 and are passed over.
                                if ((dist2 != -1e20) && (dist2 < rules.pinLengthRatio))
                                {
                                    String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                                    String pad1IndexX = ref.padEditor.getFullName();
                                    // The message names the trace by its net id, not by its
                                    // position.
                                    String trval = Integer.toString(netId);
                                    String dvalX = CadUtils.formatDecimal(dist2,4);
                                    errors = errors + "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Trace(Net" + trval + ")=" + dvalX + " FAIL\n";
                                    errorCount++;
                                    pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);
                                    if (pt != null)
                                        board.traces.add(pt);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  Pad-Trace Clearance PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  Pad-Trace Clearance FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Builds a throw-away list with one placeholder per footprint element; the list is not used.
     */
    private void buildPlaceholders()
    {
        ArrayList padList = new ArrayList();

        for (String id : (Set<String>)parts.keySet())
        {
            PartEntry part = (PartEntry)parts.get(id);
            Footprint footprint = part.footprint;
            ArrayList shapes = BoardUtils.getAllElements(footprint);

            for (int i = 0; i < shapes.size(); i++)
            {
                shapes.get(i);
                padList.add(new PcbDefaults());
            }
        }               
    }

    /**
     * Checks pad-to-hole clearance for a footprint layer.
     */
    private void checkPadHole(int layerId)
    {
        // Holes come from board.texts, each a Hole with x, y and radius. Every pad on the layer is
        // measured against every hole, regardless of net. padToPointDistance already scales by
        // 1000, so dist is compared with rules.pinRadiusRatio directly.
        int errorCount = 0;
        ArrayList padList = collectPads(layerId);
        ArrayList holes = board.texts;
        String errors = "";

        for (int i = 0; i < padList.size(); i++)
        {
            EditorSet ref = (EditorSet)padList.get(i);

            for (int k = 0; k < holes.size(); k++)
            {
                Hole h = (Hole)holes.get(k);
                EllipseShape drill = new EllipseShape();
                drill.setCenter(h.x,h.y);
                drill.setRadius(h.radius);
                double dist = padToPointDistance(ref,drill);

                if (dist != -1e20)
                {
                    if (dist < rules.pinRadiusRatio)
                    {
                        String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                        String pad1IndexX = ref.padEditor.getFullName();
                        double viaX1 = drill.centerX/1000;
                        double viaY1 = drill.centerY/1000;

                        errors += "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Hole (" + CadUtils.formatDecimal(viaX1, 3) +
                                "," + CadUtils.formatDecimal(viaY1,3) + ")  d=" + CadUtils.formatDecimal(dist, 3) + "\n";

                        Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);
                        if (pt != null)
                            board.traces.add(pt);
                        errorCount++;
                    }

                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  Pad-Hole Clearance PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  Pad-Hole Clearance FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks pad-to-board-outline clearance for a footprint layer.
     */
    private void checkPadBoard(int layerId)
    {
        // Measures each pad against board.selectedLine, the board outline, using
        // padToPolygonDistance, which also scales by 1000; the limit is rules.fontScale. With a
        // null outline, round pads get a huge value and other pads get -1e20, so none of them
        // fail.
        int errorCount = 0;
        double dist;

        ArrayList padList = collectPads(layerId);
        String errors = "";
        PathShape shape2 = board.selectedLine;

        for (int i = 0; i < padList.size(); i++)
        {
            EditorSet ref = (EditorSet)padList.get(i);

            if ((dist = padToPolygonDistance(ref,shape2)) != -1e20)
            {
                if (dist < rules.fontScale)
                {
                    String pad1ItemX = BoardUtils.getFullName(ref.welriRen);
                    String pad1IndexX = ref.padEditor.getFullName();
                    String dvalX = CadUtils.formatDecimal(dist, 3);

                    errors = errors + "    Pad(" + pad1ItemX + ",Pin" + pad1IndexX + ")-Board    d=" +
                            dvalX + "\n";
                    Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);

                    if (pt != null)
                        board.traces.add(pt);
                    errorCount++;
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  Pad-Board Clearance PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  Pad-Board Clearance FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks via-to-via clearance across all nets.
     */
    private void checkViaVia()
    {
        // Walks every via node of every net in board.holesById and compares it with every via of
        // every other net. Each pair is met twice, once from each side, so one close pair adds two
        // error lines and two markers at the same midpoint. Vias on the same net are never
        // compared.
        log.append("Checking Via-Via clearance....");
        int errorCount = 0;
        String errors = "";
        double dist;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node = (PcbNode)traceElements.nextElement();

                    if (node == null)
                        continue;
                    else if (node.state == 2)
                    {
                        EllipseShape via = new EllipseShape();
                        via.radiusX = node.pad.outerDiameter/2.0;
                        double viaX = node.posX;
                        double viaY = node.posY;
                        via.setCenter(viaX,viaY);

                        for (Integer netId2 : (Set<Integer>)board.holesById.keySet())
                        {
                            int netId = netId2;

                            if (netId != topNetId)
                            {
                                BoardLayer netLayer = (BoardLayer)board.holesById.get(netId);

                                for (int j = 0; j < netLayer.tracks.size(); j++)
                                {
                                    PcbNode item2 = (PcbNode)netLayer.tracks.get(j);
                                    Enumeration traceElements2 = item2.depthFirstEnumeration();

                                    while (traceElements2.hasMoreElements())
                                    {
                                        PcbNode node2 = (PcbNode)traceElements2.nextElement();

                                        if (node2 == null)
                                            continue;
                                        else if (node2.state == 2)
                                        {
                                            EllipseShape via2 = new EllipseShape();
                                            via2.radiusX = node2.pad.outerDiameter/2.0;
                                            double viaX2 = node2.posX;
                                            double viaY2 = node2.posY;
                                            via2.setCenter(viaX2,viaY2);
                                            // The gap between the rims, clamped at 0 both here and
                                            // inside centerDistance, then scaled. For example,
                                            // centers 1000 apart with radii 300 and 300 give 400,
                                            // which becomes 0.4 against rules.arcRatio.
                                            dist = centerDistance(via,via2);

                                            if (dist < 0)
                                                dist = 0;
                                            dist /= 1000;

                                            if (dist < rules.arcRatio)
                                            {
                                                errorCount++;
                                                // The marker goes midway between the two via
                                                // centers; the two locals hold its x and y.
                                                double viax1 = (via.centerX + via2.centerX)/2;
                                                double viax2 = (via.centerY + via2.centerY)/2;
                                                Point2D.Double pt = new Point2D.Double(viax1,viax2);
                                                board.traces.add(pt);
                                                errors += "   Via(" + CadUtils.formatDecimal(via.centerX/1000,3) +
                                                        "," + CadUtils.formatDecimal(via.centerY/1000,3) + ")-Via(" + CadUtils.formatDecimal(via2.centerX/1000,3) + 
                                                        "," + CadUtils.formatDecimal(via2.centerY/1000,3) + ")  d=" + CadUtils.formatDecimal(dist,3) + "\n";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("   FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks via-to-trace clearance on a signal layer.
     */
    private void checkViaTrace(double layerId)
    {
        // Each via of each net is measured against each segment on this layer that belongs to
        // another net. A segment runs from a node to its parent, and the root node, which has no
        // parent, gives no measurement.
        log.append("  Via-Trace clearance....");
        int errorCount = 0;
        String errors = "";
        double dist;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node = (PcbNode)traceElements.nextElement();

                    if (node == null)
                        continue;
                    else if (node.state == 2)
                    {
                        EllipseShape via = new EllipseShape();
                        via.radiusX = node.pad.outerDiameter/2.0;
                        double viaX = node.posX;
                        double viaY = node.posY;
                        via.setCenter(viaX,viaY);

                        for (Integer netId2 : (Set<Integer>)board.holesById.keySet())
                        {
                            int netId = netId2;

                            if (netId != topNetId)
                            {
                                BoardLayer netLayer = (BoardLayer)board.holesById.get(netId);

                                for (int j = 0; j < netLayer.tracks.size(); j++)
                                {
                                    PcbNode item2 = (PcbNode)netLayer.tracks.get(j);
                                    Enumeration traceElements2 = item2.depthFirstEnumeration();

                                    while (traceElements2.hasMoreElements())
                                    {
                                        PcbNode node2 = (PcbNode)traceElements2.nextElement();

                                        if (node2 == null)
                                            continue;
                                        else if (node2.layer == layerId)
                                        {
                                            PcbNode node1 = node2;
                                            EllipseShape circle = via;
                                            PcbNode node2w = node1.getParent();
                                            Point2D pt1,pt2;

                                            if (node2w == null)
                                            {
                                                dist = -1e20;
                                            }
                                            else
                                            {
                                                pt1 = new Point2D.Double();
                                                pt2 = new Point2D.Double();

                                                if (node1.state == 0)
                                                {
                                                    pt1 = BoardUtils.findPinPosition(parts,node1.name,node1.netId);
                                                }
                                                else
                                                    pt1 = new Point2D.Double(node1.posX,node1.posY);

                                                if (node2w.state == 0)
                                                {
                                                    pt2 = BoardUtils.findPinPosition(parts,node2w.name,node2w.netId);
                                                }
                                                else
                                                    pt2 = new Point2D.Double(node2w.posX,node2w.posY);
                                                if ((pt1 == null) || (pt2 == null))
                                                {
                                                    dist = -1e20;
                                                }
                                                else
                                                {
                                                    Line2D.Double line = new Line2D.Double(pt1.getX(),pt1.getY(),pt2.getX(),pt2.getY());
                                                    double cx = circle.centerX;
                                                    double cy = circle.centerY;
                                                    dist = line.ptSegDist(cx,cy);
                                                    // The gap is the segment-to-center distance less
                                                    // half the trace width and the via radius, scaled,
                                                    // then clamped. For example, 1500 - 200 - 300 = 1000
                                                    // becomes 1.0 against rules.circleRatio.
                                                    dist = (Math.abs(dist) - node1.width/2.0 - circle.radiusX)/1000;

                                                    if (dist < 0)
                                                        dist = 0;
                                                }
                                            }

                                            if ((dist != -1e20) && (dist < rules.circleRatio))
                                            {
                                                String dvalX = CadUtils.formatDecimal(dist,3);
                                                String viaX1 = CadUtils.formatDecimal(via.centerX/1000,3);
                                                String viaY1 = CadUtils.formatDecimal(via.centerY/1000,3);
                                                String trval = Integer.toString(netId);
                                                errors += "    Via(" + viaX1 + "," + viaY1 + ")-Trace(Net" + trval + ")=" + dvalX + " FAIL\n";
                                                errorCount++;
                                                // The marker is placed at the via center.
                                                Point2D.Double pt8 = new Point2D.Double(via.centerX,via.centerY);
                                                board.traces.add(pt8);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks via-to-copper clearance on a signal layer.
     */
    private void checkViaCopper(int layerId)
    {
        // Copper shapes for the layer come from board.viasById as LineShape items. Their
        // startIndex is compared with the via's net, so copper on the via's own net is skipped. A
        // layer with no entry in viasById makes no comparisons and passes.
        log.append("  Via-Copper clearance....");
        int errorCount = 0;
        String errors = "";
        double dist;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node = (PcbNode)traceElements.nextElement();

                    if (node == null)
                        continue;
                    else if (node.state == 2)
                    {
                        EllipseShape via = new EllipseShape();
                        via.radiusX = node.pad.outerDiameter/2.0;
                        double viaX = node.posX;
                        double viaY = node.posY;
                        via.setCenter(viaX,viaY);
                        ArrayList list = (ArrayList)board.viasById.get(layerId);

                        if (list != null)
                        {
                            int n = list.size();

                            for (int j = 0; j < n; j++)
                            {
                                LineShape s = (LineShape)list.get(j);
                                if (s.startIndex != topNetId)
                                {
                                    PathShape poly = new PathShape();
                                    poly.points = s.points;
                                    // The distance from the via circle to the nearest edge of the
                                    // copper shape. The temporary PathShape uses the same points
                                    // list object as the LineShape.
                                    dist = polygonToCircleDistance(poly,via);

                                    if (dist < 0)
                                        dist = 0;
                                    dist /= 1000;

                                    if (dist < rules.lineWidthRatio)
                                    {
                                        String dvalX = CadUtils.formatDecimal(dist, 3);
                                        String viaX1 = CadUtils.formatDecimal(via.centerX/1000, 3);
                                        String viaY1 = CadUtils.formatDecimal(via.centerY/1000,3);
                                        errors += "    Via(" + viaX1 + "," + viaY1 + ")-Copper   d=" + dvalX + "\n";
                                        errorCount++;
                                        Point2D.Double pt8 = new Point2D.Double(via.centerX,via.centerY);
                                        board.traces.add(pt8);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("   FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks via-to-hole clearance.
     */
    private void checkViaHole()
    {
        // Every via of every net is checked against every hole in board.texts, regardless of net
        // or layer. The gap is rim to rim, clamped, scaled and compared with rules.gridRatio. The
        // marker sits midway between the two centers.
        log.append("   Via-Hole clearance....");
        int errorCount = 0;
        String errors = "";
        double dist;
        ArrayList holes = board.texts;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node = (PcbNode)traceElements.nextElement();

                    if (node == null)
                        continue;
                    else if (node.state == 2)
                    {
                        EllipseShape via = new EllipseShape();
                        via.radiusX = node.pad.outerDiameter/2.0;
                        double viaX = node.posX;
                        double viaY = node.posY;
                        via.setCenter(viaX,viaY);
                        for (int j = 0; j < holes.size(); j++)
                        {
                            Hole ho = (Hole)holes.get(j);
                            EllipseShape holeCircle = new EllipseShape();
                            holeCircle.setCenter(ho.x,ho.y);
                            holeCircle.setRadius(ho.radius);
                            dist = centerDistance(via,holeCircle);

                            if (dist < 0)
                                dist = 0;
                            dist /= 1000;

                            if (dist < rules.gridRatio)
                            {
                                errorCount++;
                                double hx = (via.centerX + holeCircle.centerX)/2;
                                double hy = (via.centerY + holeCircle.centerY)/2;
                                java.awt.geom.Point2D.Double pt7 = new java.awt.geom.Point2D.Double(hx,hy);
                                board.traces.add(pt7);
                                errors += "   Via(" + CadUtils.formatDecimal(via.centerX/1000,3) +
                                        "," + CadUtils.formatDecimal(via.centerY/1000,3) + ")-Hole(" + CadUtils.formatDecimal(holeCircle.centerX/1000,3) + 
                                        "," + CadUtils.formatDecimal(holeCircle.centerY/1000,3) + ")  d=" + CadUtils.formatDecimal(dist,3) + "\n";
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("   FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks via-to-board clearance.
     */
    private void checkViaBoard()
    {
        // Each via is measured against the outline in board.selectedLine. polygonToCircleDistance
        // takes off the via radius and half the outline's line width. With no outline, that call
        // gives 1e20, so no via fails; the limit is rules.scaleX.
        log.append("Checking Via-Board clearance....");
        int errorCount = 0;
        String errors = "";
        PathShape shape = board.selectedLine;
        double dist;
        ArrayList holes = new ArrayList();

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node = (PcbNode)traceElements.nextElement();

                    if (node == null)
                        continue;
                    else if (node.state == 2)
                    {
                        EllipseShape via = new EllipseShape();
                        via.radiusX = node.pad.outerDiameter/2.0;
                        double viaX = node.posX;
                        double viaY = node.posY;
                        via.setCenter(viaX,viaY);
                        dist = polygonToCircleDistance(shape,via);

                        if (dist < 0)
                            dist = 0;
                        dist /= 1000;

                        if (dist < rules.scaleX)
                        {
                            errorCount++;
                            Point2D.Double pt = new Point2D.Double(via.centerX,via.centerY);
                            board.traces.add(pt);
                            errors += "   Via(" + CadUtils.formatDecimal(via.centerX/1000,3) +
                                    "," + CadUtils.formatDecimal(via.centerY/1000,3) + ")-Board   d=" + CadUtils.formatDecimal(dist,3) + "\n";
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("   FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks trace-to-trace clearance for a signal layer.
     */
    private void checkTraceTrace(int layerId)
    {
        // Builds each segment on the layer from a node and its parent, then compares it with every
        // such segment in every other net. Pin ends are found through board.padsById here, whereas
        // checkPadTrace uses parts. Each close pair is found from both sides, giving two lines,
        // each marked at the midpoint of the segment being walked at the time.
        int errorCount = 0;
        log.append("  Trace-Trace clearance....");
        String errors = "";
        double dist;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node1 = (PcbNode)traceElements.nextElement();
                    PcbNode node2w;

                    if (node1 == null)
                        dist = -1e20;
                    else
                    {
                        node2w = node1.getParent();
                        if (node2w == null)
                            dist = -1e20;
                        else
                        {
                            Point2D pt1,pt2,pt3,pt4;
                            if (node1.layer == layerId)
                            {
                                if (node1.state == 0)
                                {
                                    final BoardData board1 = board;
                                    pt1 = BoardUtils.findPinPosition(board1.padsById,node1.name,node1.netId);
                                }
                                else
                                    pt1 = new Point2D.Double(node1.posX,node1.posY);

                                if (node2w.state == 0)
                                {
                                    final BoardData board1 = board;
                                    pt2 = BoardUtils.findPinPosition(board1.padsById,node2w.name,node2w.netId);
                                }
                                else
                                    pt2 = (Point2D)new Point2D.Double(node2w.posX,node2w.posY);
                                if ((pt1 == null) || (pt2 == null))
                                {
                                    dist = -1e20;
                                }
                                else
                                {
                                    // The other nets are scanned only once both ends of this
                                    // segment resolve. If either end is missing, the segment is
                                    // skipped without a log line.
                                    for (Integer netId2 : (Set<Integer>)board.holesById.keySet())
                                    {
                                        int netId = netId2;
                                        if (netId != topNetId)
                                        {
                                            BoardLayer netLayer = (BoardLayer)board.holesById.get(netId);

                                            for (int j = 0; j < netLayer.tracks.size(); j++)
                                            {
                                                PcbNode item2 = (PcbNode)netLayer.tracks.get(j);
                                                Enumeration traceElements2 = item2.depthFirstEnumeration();

                                                while (traceElements2.hasMoreElements())
                                                {
                                                    PcbNode node3 = (PcbNode)traceElements2.nextElement();
                                                    PcbNode node4w;

                                                    if (node3 == null)
                                                        dist = -1e20;
                                                    else
                                                    {
                                                        node4w = node3.getParent();
                                                        if (node4w == null)
                                                            dist = -1e20;
                                                        else
                                                        {
                                                            if (node3.layer == layerId)
                                                            {
                                                                if (node3.state == 0)
                                                                {
                                                                    final BoardData board1 = board;
                                                                    pt3 = BoardUtils.findPinPosition(board1.padsById,node3.name,node3.netId);
                                                                }
                                                                else
                                                                    pt3 = (Point2D)new Point2D.Double(node3.posX,node3.posY);

                                                                if (node4w.state == 0)
                                                                {
                                                                    final BoardData board1 = board;
                                                                    pt4 = BoardUtils.findPinPosition(board1.padsById,node4w.name,node4w.netId);
                                                                }
                                                                else
                                                                    pt4 = new Point2D.Double(node4w.posX,node4w.posY);
                                                                if ((pt3 == null) || (pt4 == null))
                                                                {
                                                                    dist = -1e20;
                                                                }
                                                                else
                                                                {
                                                                    // segmentDistance is 0 for crossing segments. The
                                                                    // gap then takes off both half widths; for example,
                                                                    // 800 - 150 - 150 = 500 becomes 0.5 against
                                                                    // rules.offsetRatio.
                                                                    double v1 = segmentDistance(pt1,pt2,pt3,pt4);
                                                                    dist = Math.abs(v1) - node1.width/2.0 - node3.width/2.0;
                                                                    if (dist < 0)
                                                                        dist = 0;
                                                                    dist /= 1000;

                                                                    if (dist < rules.offsetRatio)
                                                                    {
                                                                        errorCount++;
                                                                        double px = (pt1.getX() + pt2.getX())/2;
                                                                        double py = (pt1.getY() + pt2.getY())/2;
                                                                        String dvalX = CadUtils.formatDecimal(dist,3);
                                                                        errors += "     Trace-Trace at (" + CadUtils.formatDecimal(px/1000,3) + "," + CadUtils.formatDecimal(py/1000,3) + ")   d=" + dvalX + "\n";
                                                                        board.traces.add(new Point2D.Double(px,py));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Builds a throw-away list with one placeholder per footprint element; the list is not used.
     */
    private void buildPlaceholdersAgain()
    {
        ArrayList padList = new ArrayList();

        for (String id : (Set<String>)parts.keySet())
        {
            PartEntry part = (PartEntry)parts.get(id);
            Footprint footprint = part.footprint;
            ArrayList shapes = BoardUtils.getAllElements(footprint);

            for (int i = 0; i < shapes.size(); i++)
            {
                shapes.get(i);
                padList.add(new PcbDefaults());
            }
        }               
    }

    /**
     * Checks trace-to-hole clearance for a signal layer.
     */
    private void checkTraceHole(int layerId)
    {
        // Each segment on the layer, from any net, is measured against every hole. The gap is the
        // center-to-segment distance less half the trace width and the hole radius, scaled, then
        // clamped. The limit is rules.boxRatio, and the marker goes at the hole center.
        int errorCount = 0;
        String errors = "";
        log.append("  Trace-Hole clearance....");
        double dist;
        ArrayList holes = board.texts;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node1 = (PcbNode)traceElements.nextElement();
                    PcbNode node2w;

                    if ((node1 != null) && (node1.layer == layerId))
                    {
                        node2w = node1.getParent();
                        if (node2w == null)
                            dist = -1e20;
                        else
                        {
                            Point2D pt1,pt2;

                            if (node1.state == 0)
                            {
                                final BoardData board1 = board;
                                pt1 = BoardUtils.findPinPosition(board1.padsById,node1.name,node1.netId);
                            }
                            else
                                pt1 = new Point2D.Double(node1.posX,node1.posY);

                            if (node2w.state == 0)
                            {
                                final BoardData board1 = board;
                                pt2 = BoardUtils.findPinPosition(board1.padsById,node2w.name,node2w.netId);
                            }
                            else
                                pt2 = new Point2D.Double(node2w.posX,node2w.posY);
                            if ((pt1 == null) || (pt2 == null))
                            {
                                dist = -1e20;
                            }
                            else
                            {
                                Line2D.Double line = new Line2D.Double(pt1,pt2);

                                for (int j = 0; j < holes.size(); j++)
                                {
                                    Hole ho = (Hole)holes.get(j);
                                    EllipseShape holeCircle = new EllipseShape();
                                    holeCircle.setCenter(ho.x,ho.y);
                                    holeCircle.setRadius(ho.radius);
                                    double cx = holeCircle.centerX;
                                    double cy = holeCircle.centerY;
                                    dist = Math.abs(line.ptSegDist(cx,cy));
                                    dist = dist - node1.width/2.0 - holeCircle.radiusX;
                                    dist /= 1000;

                                    if (dist < 0)
                                        dist = 0;
                                    dist = Math.abs(dist);

                                    if (dist < rules.boxRatio)
                                    {
                                        errorCount++;
                                        board.traces.add(new Point2D.Double(holeCircle.centerX, holeCircle.centerY));
                                        errors = errors + "     Trace-hole at (" + CadUtils.formatDecimal(holeCircle.centerX/1000,3) + "," + CadUtils.formatDecimal(holeCircle.centerY/1000,3) + ")   d=" + CadUtils.formatDecimal(dist,3) + "\n";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks trace-to-board-outline clearance for a signal layer.
     */
    private void checkTraceBoard(int layerId)
    {
        // Each segment on the layer is measured against the outline with polygonSegmentDistance,
        // which takes off the outline's and the trace's half widths. The result is scaled, clamped
        // and compared with rules.zoom. The marker is the segment midpoint.
        int errorCount = 0;
        String errors = "";
        log.append("  Trace-Board clearance....");
        double dist;

        for (Iterator itr = board.holesById.keySet().iterator(); itr.hasNext();)
        {
            Integer topNetId = (Integer)itr.next();
            BoardLayer topNet = (BoardLayer)board.holesById.get(topNetId);

            for (int i = 0; i < topNet.tracks.size(); i++)
            {
                PcbNode item = (PcbNode)topNet.tracks.get(i);
                Enumeration traceElements = item.depthFirstEnumeration();

                while (traceElements.hasMoreElements())
                {
                    PcbNode node1 = (PcbNode)traceElements.nextElement();
                    PcbNode node2w;

                    if ((node1 != null) && (node1.layer == layerId))
                    {
                        node2w = node1.getParent();
                        if (node2w == null)
                            dist = -1e20;
                        else
                        {
                            Point2D pt1,pt2;

                            if (node1.state == 0)
                            {
                                final BoardData board1 = board;
                                pt1 = BoardUtils.findPinPosition(board1.padsById,node1.name,node1.netId);
                            }
                            else
                                pt1 = new Point2D.Double(node1.posX,node1.posY);

                            if (node2w.state == 0)
                            {
                                final BoardData board1 = board;
                                pt2 = BoardUtils.findPinPosition(board1.padsById,node2w.name,node2w.netId);
                            }
                            else
                                pt2 = new Point2D.Double(node2w.posX,node2w.posY);
                            if ((pt1 == null) || (pt2 == null))
                            {
                                dist = -1e20;
                            }
                            else
                            {
                                double v1 = polygonSegmentDistance(board.selectedLine,pt1,pt2,node1.width);
                                dist = v1/1000;

                                if (dist < 0)
                                    dist = 0;

                                if (dist < rules.zoom)
                                {
                                    errorCount++;
                                    board.traces.add(new Point2D.Double((pt1.getX() + pt2.getX())/2,(pt1.getY() + pt2.getY())/2));
                                    errors = errors + "     Trace-board    d=" + CadUtils.formatDecimal(dist,3) + "\n";
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks copper-to-copper clearance for a signal layer.
     */
    private void checkCopperCopper(int layerId)
    {
        // Compares each unordered pair of copper shapes on the layer once. startIndex acts as the
        // net, so shapes sharing a non-negative startIndex are skipped, while two negative ones
        // are still compared. With fewer than two shapes, the outer loop does not run.
        int errorCount = 0;
        String errors = "";
        double dist;
        log.append("  Copper-Copper clearance....");
        ArrayList copperItems = (ArrayList)board.viasById.get(layerId);

        if (copperItems != null)
        {
            int n = copperItems.size();

            for (int i = 0; i < n-1; i++)
            {
                LineShape line1 = (LineShape)copperItems.get(i);

                for (int j = i+1; j < n; j++)
                {
                    LineShape line2 = (LineShape)copperItems.get(j);

                    if ((line1.startIndex != line2.startIndex) || ((line1.startIndex < 0) && (line2.startIndex < 0)))
                    {
                        PathShape shape1 = new PathShape();
                        PathShape shape2 = new PathShape();
                        shape1.points = line1.points;
                        shape2.points = line2.points;
                        // The edge-to-edge distance between the two shapes, scaled and compared
                        // with rules.ratioP. No line width is taken off here.
                        dist = polygonMinDistance(shape1,shape2);
                        dist /= 1000;

                        if (dist < rules.ratioP)
                        {
                            errorCount++;
                            errors = errors + "  d=" + CadUtils.formatDecimal(dist,3) + "\n";
                            // Two markers are added, one at the first point of each shape.
                            Point2D pt1 = (Point2D)shape1.points.get(0);
                            Point2D pt2 = (Point2D)shape2.points.get(0);
                            board.traces.add(pt1);
                            board.traces.add(pt2);
                        }
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks copper-to-hole clearance for a signal layer.
     */
    private void checkCopperHole(int layerId)
    {
        // Each copper shape on the layer is measured against every hole. The value from
        // polygonToCircleDistance is scaled but not clamped, so a hole crossing an edge gives a
        // negative value, which is below any non-negative rules.ratioQ.
        int errorCount = 0;
        String errors = "";
        log.append("  Copper-Hole clearance....");
        double dist;
        ArrayList copperItems = (ArrayList)board.viasById.get(layerId);
        ArrayList holes = board.texts;

        if (copperItems != null)
        {
            int n = copperItems.size();

            for (int i = 0; i < n; i++)
            {
                LineShape line1 = (LineShape)copperItems.get(i);
                PathShape poly = new PathShape();
                poly.points = line1.points;

                for (int j = 0; j < holes.size(); j++)
                {
                    Hole ho = (Hole)holes.get(j);
                    EllipseShape circle = new EllipseShape();
                    circle.setCenter(ho.x,ho.y);
                    circle.setRadius(ho.radius);
                    dist = polygonToCircleDistance(poly,circle);
                    dist /= 1000;

                    if (dist < rules.ratioQ)
                    {
                        errorCount++;
                        errors += "  d=" + CadUtils.formatDecimal(dist,3) + "\n";
                        Point2D.Double pt1 = new Point2D.Double(circle.centerX,circle.centerY);
                        board.traces.add(pt1);
                    }
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks copper-to-board-outline clearance for a signal layer.
     */
    private void checkCopperBoard(int layerId)
    {
        // Runs only when the layer has copper shapes and an outline exists. The gap is the
        // edge-to-edge distance less both half line widths, scaled and clamped. For example, 1000
        // - 100 - 100 = 800 becomes 0.8 against rules.maxScale. The marker is the copper shape's
        // first point.
        int errorCount = 0;
        String errors = "";
        log.append("  Copper-Board clearance....");
        double dist;
        ArrayList copperItems = (ArrayList)board.viasById.get(layerId);

        if (copperItems != null && board.selectedLine != null)
        {
            int n = copperItems.size();

            for (int i = 0; i < n; i++)
            {
                LineShape line1 = (LineShape)copperItems.get(i);
                PathShape poly = new PathShape();
                poly.points = line1.points;
                dist = polygonMinDistance(poly,board.selectedLine);
                double dist2 = (Math.abs(dist) - line1.getLineWidth()/2 - board.selectedLine.getLineWidth()/2)/1000;

                if (dist2 < 0)
                    dist2 = 0;

                if (dist2 < rules.maxScale)
                {
                    errorCount++;
                    errors += "  d=" + CadUtils.formatDecimal(dist2,3) + "\n";
                    Point2D.Double pt1 = new Point2D.Double(((Point2D)poly.points.get(0)).getX(),((Point2D)poly.points.get(0)).getY());
                    board.traces.add(pt1);
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("  FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks hole-to-hole clearance across the board.
     */
    private void checkHoleHole()
    {
        // Pairs i<j over board.texts, so each pair of holes is measured once, and with fewer than
        // two holes nothing runs. The gap is rim to rim from centerDistance, already clamped, then
        // scaled and compared with rules.halfScale. The marker is the midpoint between the
        // centers.
        log.append("Checking Hole-hole clearance....");
        int errorCount = 0;
        String errors = "";
        double dist;
        ArrayList holes = board.texts;

        for (int i = 0; i < holes.size()-1; i++)
        {
            Hole h1 = (Hole)holes.get(i);
            EllipseShape circle1 = new EllipseShape();
            circle1.setCenter(h1.x,h1.y);
            circle1.setRadius(h1.radius);

            for (int j = i+1; j < holes.size(); j++)
            {
                Hole h2 = (Hole)holes.get(j);
                EllipseShape circle2 = new EllipseShape();
                circle2.setCenter(h2.x,h2.y);
                circle2.setRadius(h2.radius);
                dist = centerDistance(circle1,circle2);
                dist /= 1000;
                dist = Math.abs(dist);

                if (dist < rules.halfScale)
                {
                    double px = (circle1.centerX + circle2.centerX)/2;
                    double py = (circle1.centerY + circle2.centerY)/2;
                    board.traces.add(new Point2D.Double(px,py));
                    errors = errors + "   Error at (" + CadUtils.formatDecimal(px/1000,3) + "," + CadUtils.formatDecimal(py/1000,3) + ")  d=" + CadUtils.formatDecimal(dist,3) + "\n";
                    errorCount++;
                }
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("   FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Checks hole-to-board-outline clearance across the board.
     */
    private void checkHoleBoard()
    {
        // Each hole is measured against board.selectedLine. The value is scaled first, then
        // clamped at 0, and compared with rules.baseScale. A null outline gives 1e20, so every
        // hole passes.
        log.append("Checking Hole-Board clearance....");
        int errorCount = 0;
        String errors = "";
        double dist;
        ArrayList holes = board.texts;
        PathShape shape = board.selectedLine;

        for (int i = 0; i < holes.size(); i++)
        {
            Hole ho = (Hole)holes.get(i);
            EllipseShape via = new EllipseShape();
            via.setCenter(ho.x,ho.y);
            via.setRadius(ho.radius);
            dist = polygonToCircleDistance(shape,via)/1000;

            if (dist < 0)
                dist = 0;

            if (dist < rules.baseScale)
            {
                board.traces.add(new Point2D.Double(via.centerX,via.centerY));
                errors += "   Error at (" + CadUtils.formatDecimal(via.centerX/1000,3) +
                        "," + CadUtils.formatDecimal(via.centerY/1000,3) + ")  d=" + CadUtils.formatDecimal(dist,3) + "\n";
                errorCount++;
            }
        }

        if (errorCount == 0)
        {
            log.append("  PASS\n");
            log.append("\n");
        }
        else
        {
            log.append("   FAIL\n");
            log.append(errors + "\n");
        }
    }

    /**
     * Creates a path representing the outline of a pad.
     */
    private static PathShape padToShape(EditorSet ref)
    {
        // Builds the pad's four corners from its position, using drill as the width and gap as the
        // height. It then rotates them about the pad position by the footprint's thickness value.
        // For example, a pad at (1000,2000) with drill 600 and gap 400 gives (700,2200),
        // (1300,2200), (1300,1800), (700,1800) before rotation. Points 0-1 and 2-3 form the two
        // ends used for rounded pads. A null position throws here.
        PathShape result = new PathShape();
        double px,py,pw,ph;
        Point2D pt = BoardUtils.getPadPosition(ref.welriRen,ref.viewEditor);

        pw = ref.viewEditor.drill;
        ph = ref.viewEditor.gap;
        px = pt.getX();
        py = pt.getY();
        result.hitRadius = 1;
        result.points.add(new Point2D.Double(px - pw/2,py + ph/2));
        result.points.add(new Point2D.Double(px + pw/2,py + ph/2));
        result.points.add(new Point2D.Double(px + pw/2,py - ph/2));
        result.points.add(new Point2D.Double(px - pw/2,py - ph/2));
        CadUtils.rotateShape(result,px,py,ref.dalvoFen.thickness);
        BoardUtils.rebuildShape(result);
        return result;
    }

    /**
     * Measures the gap between two circles, never less than zero.
     */
    private static double centerDistance(EllipseShape circle1, EllipseShape circle2)
    {
        // The gap between rims: the center distance less both radii, using radiusX only. For
        // example, centers (0,0) and (3000,4000) with radii 1000 and 500 give 5000 - 1500 = 3500.
        // Overlapping circles give 0.
        double result=0;
        double cx1 = circle1.centerX;
        double cy1 = circle1.centerY;
        double cx2 = circle2.centerX;
        double cy2 = circle2.centerY;
        double r1 = circle1.radiusX;
        double r2 = circle2.radiusX;

        result = Math.sqrt((cx2-cx1)*(cx2-cx1) + (cy2-cy1)*(cy2-cy1));
        result = result - r1 - r2;

        if (result < 0)
            result = 0;
        return result;
    }

    /**
     * Measures minimum distance between edges of two four-sided polygons.
     */
    private static double polygonDistance(PathShape shape1, PathShape shape2)
    {
        // Tests each of the first four edges of shape1 against each of the first four edges of
        // shape2, 16 segment pairs in all. Each outline is closed from point 3 back to point 0, so
        // both shapes need at least four points. Crossing edges give 0.
        double minvalue = 1e20;

        for (int i = 0; i < 4; i++)
        {
            Point2D pt1 = (Point2D)shape1.points.get(i);
            Point2D pt2;
            if (i == 3)
                pt2 = (Point2D)shape1.points.get(0);
            else
                pt2 = (Point2D)shape1.points.get(i+1);

            for (int j = 0; j < 4; j++)
            {
                Point2D pt3 = (Point2D)shape2.points.get(j);
                Point2D pt4;
                if (j == 3)
                    pt4 = (Point2D)shape2.points.get(0);
                else
                    pt4 = (Point2D)shape2.points.get(j+1);

                double v = segmentDistance(pt1,pt2,pt3,pt4);
                if (v < minvalue)
                    minvalue = v;
            }
        }
        return minvalue;
    }

    /**
     * Measures distance between a line segment of the given width and a polygon.
     */
    private static double polygonSegmentDistance(PathShape shape,Point2D p1,Point2D p2,double width)
    {
        // The outline is closed, and each edge value takes off both half widths. An empty or
        // missing outline returns 1e20, which no limit catches. An exception returns the smallest
        // value found before it was thrown.
        double minvalue = 1e20;
        try
        {
            int n = shape.points.size();
            for (int i = 0; i < n; i++)
            {
                Point2D pt1 = (Point2D)shape.points.get(i);
                Point2D pt2;
                if (i == n-1)
                    pt2 = (Point2D)shape.points.get(0);
                else
                    pt2 = (Point2D)shape.points.get(i+1);
                double v = segmentDistance(pt1,pt2,p1,p2);
                v = Math.abs(v);
                // When the edges cross, segmentDistance gives 0, so the value becomes minus the
                // two half widths. For example, widths 200 and 100 give -150.
                v = v - shape.getLineWidth()/2 -width/2;

                if (v < minvalue)
                    minvalue = v;
            }
        }
        catch (Exception e)
        {

        }
        return minvalue;
    }

    /**
     * Measures distance from a polygon boundary to a circle.
     */
    private static double polygonToCircleDistance(PathShape shape,EllipseShape circle)
    {
        // The path is closed, and each edge value takes off the circle radius and half the path's
        // line width. The result is not clamped, and an empty or missing path gives 1e20.
        double minvalue = 1e20;
        int n = (shape == null) ? 0 : shape.points.size();

        for (int i = 0; i < n; i++)
        {
            Point2D p1 = (Point2D)shape.points.get(i);
            Point2D p2;
            if (i == n-1)
                p2 = (Point2D)shape.points.get(0);
            else
                p2 = (Point2D)shape.points.get(i+1);
            Line2D.Double line = new Line2D.Double(p1,p2);
            double cx = circle.centerX;
            double cy = circle.centerY;
            double dist = line.ptSegDist(cx,cy);
            dist = Math.abs(dist);
            // For example, a center 1000 from an edge, with radius 300 and line width 100, gives
            // 1000 - 300 - 50 = 650.
            dist = dist - circle.radiusX;
            dist = dist - shape.getLineWidth()/2;

            if (dist < minvalue)
                minvalue = dist;
        }
        return minvalue;
    }

    /**
     * Measures minimum distance between edges of two polygons.
     */
    private static double polygonMinDistance(PathShape poly1,PathShape poly2)
    {
        // Each edge of poly1, closed from its last point back to the first, is compared with the
        // edges of poly2 built in the inner loop. Values are made non-negative and the least is
        // kept. An empty poly1 or poly2 gives 1e20, and a null one throws NullPointerException.
        double minvalue = 1e20;
        Point2D p1=new Point2D.Double();
        Point2D p2=new Point2D.Double();
        Point2D p3=new Point2D.Double();
        Point2D p4=new Point2D.Double();
        int n = poly1.points.size();
        int m = poly2.points.size();

        for (int i = 0; i < n; i++)
        {
            p1 = (Point2D)poly1.points.get(i);
            if (i == n-1)
                p2 = (Point2D)poly1.points.get(0);
            else
                p2 = (Point2D)poly1.points.get(i+1);

            for (int j = 0; j < m; j++)
            {
                p3 = (Point2D)poly2.points.get(j);
                // the closing edge reuses the previous end point
                if (j == m-1)
                    p3 = (Point2D)poly2.points.get(0);
                else
                    p4 = (Point2D)poly2.points.get(j+1);
                double v = segmentDistance(p1,p2,p3,p4);
                v = Math.abs(v);
                if (v < minvalue)
                    minvalue = v;
            }
        }
        return minvalue;
    }

    /**
     * Measures distance from a four-sided polygon's edges to a circle.
     */
    private static double polygonEdgeDistance(PathShape shape,EllipseShape circle)
    {
        // Uses exactly four edges: 0-1, 1-2, 2-3 and 3-0. It takes off the circle radius but no
        // line width. The result is not clamped, so a circle crossing an edge gives a negative
        // value.
        double minvalue = 1e20;

        for (int i = 0; i < 4; i++)
        {
            Point2D pt1 = (Point2D)shape.points.get(i);
            Point2D pt2;
            if (i == 3)
                pt2 = (Point2D)shape.points.get(0);
            else
                pt2 = (Point2D)shape.points.get(i+1);
            Line2D.Double line = new Line2D.Double(pt1,pt2);
            double cx = circle.centerX;
            double cy = circle.centerY;
            double dist = line.ptSegDist(cx,cy);
            dist = Math.abs(dist);
            dist = dist - circle.radiusX;
            if (dist < minvalue)
                minvalue = dist;
        }
        return minvalue;
    }

    /**
     * Measures distance from a four-sided outline with rounded ends to a circle.
     */
    private static double polygonCircleDistance(PathShape shape,EllipseShape circle)
    {
        // Treats the outline as a rectangle with a round cap on the ends at edges 0-1 and 2-3.
        // Each cap is a circle through that edge's endpoints, centered at its midpoint. The result
        // is the least of the edge distance and the rim gaps to both caps. For corners (700,2200),
        // (1300,2200), (1300,1800), (700,1800), the caps have radius 300 at (1000,2200) and
        // (1000,1800).
        double minvalue = 1e20;
        double v = polygonEdgeDistance(shape,circle);

        if (v < minvalue)
            minvalue = v;
        Point2D p1 = (Point2D)shape.points.get(0);
        Point2D p2 = (Point2D)shape.points.get(1);
        Point2D p3 = (Point2D)shape.points.get(2);
        Point2D p4 = (Point2D)shape.points.get(3);
        EllipseShape via3 = new EllipseShape();
        via3.radiusX = Math.sqrt((p1.getX()-p2.getX())*(p1.getX()-p2.getX()) + (p1.getY()-p2.getY())*(p1.getY()-p2.getY()))/2;
        via3.setCenter((p1.getX()+p2.getX())/2,(p1.getY()+p2.getY())/2);
        EllipseShape via4 = new EllipseShape();
        via4.radiusX = via3.radiusX;
        via4.setCenter((p3.getX() + p4.getX())/2,(p3.getY() + p4.getY())/2);
        double v3 = centerDistance(circle,via3);
        double v4 = centerDistance(circle,via4);

        if (v3 < minvalue)
            minvalue = v3;

        if (v4 < minvalue)
            minvalue = v4;
        return minvalue;
    }

    /**
     * Measures minimum distance between a polygon and a four-sided outline with rounded ends.
     */
    private static double polygonPairDistance(PathShape shape1,PathShape shape2)
    {
        // shape2 is read as the rounded outline. Its caps at edges 0-1 and 2-3 are built as
        // circles and measured against shape1's four edges, alongside the plain 16-edge
        // polygonDistance between the two shapes.
        Point2D p1 = (Point2D)shape2.points.get(0);
        Point2D p2 = (Point2D)shape2.points.get(1);
        Point2D p3 = (Point2D)shape2.points.get(2);
        Point2D p4 = (Point2D)shape2.points.get(3);
        double minvalue = 1e20;
        double v = polygonDistance(shape1,shape2);

        if (v < minvalue)
            minvalue = v;
        EllipseShape via3 = new EllipseShape();
        via3.radiusX = Math.sqrt((p1.getX()-p2.getX())*(p1.getX()-p2.getX()) + (p1.getY()-p2.getY())*(p1.getY()-p2.getY()))/2;
        via3.setCenter((p1.getX()+p2.getX())/2,(p1.getY()+p2.getY())/2);
        EllipseShape via4 = new EllipseShape();
        via4.radiusX = via3.radiusX;
        via4.setCenter((p3.getX() + p4.getX())/2,(p3.getY() + p4.getY())/2);
        double v3 = polygonEdgeDistance(shape1,via3);
        double v4 = polygonEdgeDistance(shape1,via4);

        if (v3 < minvalue)
            minvalue = v3;

        if (v4 < minvalue)
            minvalue = v4;
        return minvalue;
    }

    /**
     * Measures minimum distance between two line segments.
     */
    private static double segmentDistance(Point2D p1, Point2D p2, Point2D p3, Point2D p4)
    {
        // Crossing or touching segments give 0. Otherwise the result is the least of the four
        // endpoint-to-other-segment distances, which is the true minimum for two segments that do
        // not cross. For example, (0,0)-(10,0) and (5,3)-(5,8) give 3, from endpoint (5,3).
        Line2D.Double line1 = new Line2D.Double(p1,p2);
        Line2D.Double line2 = new Line2D.Double(p3,p4);
        double v;
        double minvalue = 1e20;

        if (line1.intersectsLine(line2))
            return 0;
        v = line2.ptSegDist(p1);

        if (v < minvalue)
            minvalue = v;
        v = line2.ptSegDist(p2);

        if (v < minvalue)
            minvalue = v;
        v = line1.ptSegDist(p3);

        if (v < minvalue)
            minvalue = v;
        v = line1.ptSegDist(p4);

        if (v < minvalue)
            minvalue = v;
        return minvalue;
    }

    /**
     * Measures distance between a line segment and a four-sided polygon.
     */
    private static double lineToPolygonDistance(Point2D pt1, Point2D pt2, PathShape shape)
    {
        // Measures the segment pt1-pt2 against the four edges 0-1, 1-2, 2-3 and 3-0 of shape. No
        // widths are taken off, so callers subtract the trace half width themselves.
        double minvalue = 1e20;
        Point2D pt3 = (Point2D)shape.points.get(0);
        Point2D pt4 = (Point2D)shape.points.get(1);
        Point2D pt5 = (Point2D)shape.points.get(2);
        Point2D pt6 = (Point2D)shape.points.get(3);
        Line2D seg4 = new Line2D.Double(pt6,pt3);
        double v1 = segmentDistance(pt1,pt2,pt3,pt4);
        double v2 = segmentDistance(pt1,pt2,pt4,pt5);
        double v3 = segmentDistance(pt1,pt2,pt5,pt6);
        double v4 = segmentDistance(pt1,pt2,pt6,pt3);

        if (v1 < minvalue)
            minvalue = v1;

        if (v2 < minvalue)
            minvalue = v2;

        if (v3 < minvalue)
            minvalue = v3;

        if (v4 < minvalue)
            minvalue = v4;
        return minvalue;
    }
}
