/*
 * Routes PCB traces interactively as trees of PcbNode objects kept in the tracks list of each
 * BoardLayer page, and shares its pad map, page map and label list with the BoardData passed to
 * the constructor. A click in mode 1204 that hits a target snapshots the hit page for undo, builds
 * a start node and a pending end node, and switches the mode to 1206. After that, resumeWire drags
 * the pending end with the mouse, and each further click either fixes the end and grows the chain
 * or joins it to a pad, pin, via, junction or segment. A join goes through finishWire, finishTrace
 * and possibly reduceRoute, and then alignSegment, cancelDrawing, tidyRoutes and clearSelection
 * run in turn. paintPages draws every tree and the trace in progress, while the remaining public
 * methods cut traces or pin references for a removed part or a selected section.
 */
package PCB;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;

/**
 * Interactive trace routing on the board: starts, extends, joins and trims
 * the track trees held for each page.
 */
public final class RouteCanvas {

    /**
     * Undo support for routing edits
     */
    public UndoManager undoManager = new UndoManager();

    /**
     * Snapshots taken before each routing edit
     */
    public Vector editHistory = new Vector<>();

    /**
     * Pads of the placed footprints, used to locate pin positions
     */
    private Map footprintMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Board layers (pages) keyed by index, each holding its track trees
     */
    Map pages = Collections.synchronizedMap(new HashMap<>());
    /**
     *
     */
    Map layerMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Layer names used for arranging the drawing group
     */
    ArrayList labels = new ArrayList<>();
    /**
     * The node the trace currently being drawn hangs from
     */
    PcbNode startSegment;
    /**
     * The first segment of the trace being drawn; records where drawing began
     */
    PcbNode activeSegment;
    /**
     * The node at the extreme end of the expanding trace,
     * ready for positioning by the user
     */
    PcbNode pendingSegment;
    /**
     * Index into the layer names
     */
    private int layerIndex;
    /**
     * Width given to new trace segments
     */
    public int gridStep;
    /**
     * 1 snaps to 45 degree steps, 2 follows the mouse freely
     */
    public int snapMode;
    /**
     * Maximum number of nodes drawn per trace tree
     */
    private int drawLimit;
    /**
     * The board currently in play
     */
    private BoardData settings;
    /**
     *
     */
    private boolean licensed;


    /**
     * @param di board data whose pads, layers and layer names are routed on
     */
    public RouteCanvas(BoardData di) {
        // The three drawing references are filled together by the createStart methods and cleared
        // together by cancelDrawing, so all three are null whenever no trace is being drawn.
        startSegment = null;
        activeSegment = null;
        pendingSegment = null;
        layerIndex = 4;
        // gridStep is the width given to each new pending segment; 300 holds until a caller
        // changes the public field.
        gridStep = 300;
        // snapMode 1 makes snapSegmentEnd hold ends to 45 degree steps and 2 follows the mouse;
        // any other value leaves nodes where they are.
        snapMode = 1;
        // drawChain stops after this many nodes of one tree, which bounds the paint work for a
        // very large tree.
        drawLimit = 2000;
        settings = new BoardData();
        licensed = true;

        // The maps and list taken below are the very objects held by di, not copies, so every
        // routing edit made here is seen through di; the BoardData built just above is discarded.
        settings = di;
        // padsById feeds every pin position lookup, holesById supplies the pages whose tracks are
        // edited, and lines becomes the label list reordered when a junction starts a trace.
        footprintMap = settings.padsById;
        pages = settings.holesById;
        layerMap = settings.viasById;
        labels = settings.lines;
    }


    /**
     * Marks every node of the given page as selected and makes it the current layer
     *
     * @param index1
     */
    private void selectPage(int index1) {

        // index2 stays -1 when no page has the key, so the current layer is set to -1 rather than
        // left on an older page.
        int index2 = -1;
        BoardLayer g1;

        if ((g1 = (BoardLayer) pages.get(index1)) != null) {
            index2 = index1;
            // Every node of every tree on the page is marked; drawChain then paints marked nodes
            // in the swatch fill colour until clearSelection unmarks them after a join.
            for (int i = 0; i < g1.tracks.size(); i++) {
                PcbNode j4;
                j4 = (PcbNode) g1.tracks.get(i);
                for (Enumeration e = j4.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    PcbNode j1;
                    if ((j1 = (PcbNode) e.nextElement()) != null) {
                        j1.selected = true;
                    }
                }
            }

        }
        settings.layer = index2;

    }


    /**
     * This is a plotting method for use by the main canvas
     * of the app
     *
     * @param g2
     */
    public final void paintPages(Graphics2D g2, common.ColorSwatch sp, double d4) {

        // Pages are painted in key-set order, each with its tracks first and then its shapes, so a
        // page's shapes lie over that page's traces.
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int k = key;
            BoardLayer g3 = (BoardLayer) pages.get(k);
            // Plot route information
            ArrayList tracks = g3.tracks;
            for (int i = 0, n = tracks.size(); i < n; i++) {
                PcbNode j5 = (PcbNode) tracks.get(i);
                drawChain(g2, sp, j5);
            }

            common.CadUtils.drawShapes(g2, sp, g3.shapes, d4);

        }
        // Plot the trace being drawn
        if (pendingSegment != null) {
            // The trace in progress may not be stored in any page yet, so it is painted on its own
            // from the tree BoardUtils.findTerminal reaches from the pending node, after the pages
            // so it lies on top.
            drawChain(g2, sp, BoardUtils.findTerminal(pendingSegment));
        }

    }

    /**
     * Moves the end of the trace being drawn to follow the mouse
     *
     * @return true when the pending segment was moved
     */
    public final boolean resumeWire(double ax, double ay, common.DrawSettings p) {
        boolean val = false;

        // The end follows the mouse only when precision is 3 and the mode is 1206, the mode every
        // createStart method sets; in any other state the call changes nothing and returns false.
        if (p.precision == 3) {
            switch (p.mode) {
                case 1206:
                    if (pendingSegment != null) {
                        // snapSegmentEnd applies the current snapMode, so the end may land off the
                        // raw mouse point, on a 45 degree step from its parent.
                        snapSegmentEnd(pendingSegment, ax, ay);
                        val = true;
                    }
                    break;
                default:
            }
        }

        return val;
    }

    /**
     * Starts a trace on a pad, via, pin end, junction or trace segment, or
     * continues / finishes the trace being drawn
     *
     * @param ox
     * @param oy
     * @param ax
     * @param ay
     * @param p
     * @return
     */
    public final LayerPair handleMouse(double ox, double oy, double ax, double ay, MouseEvent me, common.DrawSettings p) {
        // hitResult and r0 collect what the hit tests find: the page key, the track index, the hit
        // node and a code for the kind of hit, which the hit methods set to 10 for an unrouted
        // pad, 11 routed pin, 12 via, 14 segment and 15 junction.
        PadInfo hitResult = new PadInfo();
        // pp keeps its defaults unless a trace starts, which sets toLayer to StateFlags.stateOn
        // and fromLayer to the hit page, or a join is handed on, which sets toLayer to 0.
        LayerPair pp = new LayerPair();

        switch (p.mode) {

            // The start tests run in a fixed order and the first match wins: unrouted pad, via,
            // routed pin, junction, then segment. hitComponentPin rejects pads that already have a
            // pin node in a tree, so such pads fall through to hitPinStart.
            case 1204:
                // When licensed is false, no trace is started once the page count reaches
                // common.FileFormats.maxEntries; a message is shown and the click is dropped.
                if (!licensed && pages.size() >= common.FileFormats.maxEntries) {
                    JOptionPane.showMessageDialog(null, "Excess Demo Limit !");
                    break;
                }
                // When in the create state clicking on a pad, a junction, or a trace will result in line drawing
                if (hitComponentPin(ox, oy, hitResult, p)) {
                    // a pad becomes the start point for drawing
                    pushUndo(114, pages.get(Integer.valueOf(hitResult.layerIndex)));
                    // The new pin node takes the pad's position, while ax, ay places the first
                    // pending end; the undo snapshot above was taken from the page whose pin list
                    // holds the pad.
                    createStartFixedPin(ax, ay, hitResult, p);
                    // The page to select is looked up by pin label and library name and is left
                    // unselected when indexOfPinRef returns a negative value.
                    int page = BoardUtils.indexOfPinRef(pages, hitResult.label, hitResult.libraryName);
                    if (page >= 0) {
                        selectPage(page);
                    }
                    pp.toLayer = StateFlags.stateOn;
                    pp.fromLayer = hitResult.layerIndex;

                    break;

                }
                if (hitVia(ox, oy, hitResult, p)) {
                    pushUndo(114, pages.get(Integer.valueOf(hitResult.layerIndex)));

                    // A via start places the pending end at ox, oy, the point the hit tests use,
                    // while pad, pin and segment starts use ax, ay and a junction start uses the
                    // junction's own position.
                    createStartVia(ox, oy, hitResult, p);

                    pp.toLayer = StateFlags.stateOn;
                    pp.fromLayer = hitResult.layerIndex;
                    selectPage(hitResult.layerIndex);

                    break;
                }
                // A pad that already has a pin node reaches this test because hitComponentPin
                // returned false for it; the new trace then hangs from that existing pin node.
                if (hitPinStart(ox, oy, hitResult)) {
                    pushUndo(114, pages.get(Integer.valueOf(hitResult.layerIndex)));
                    createStartFixedEnd(ax, ay, hitResult, p);
                    pp.toLayer = StateFlags.stateOn;
                    pp.fromLayer = hitResult.layerIndex;
                    selectPage(hitResult.layerIndex);

                    break;
                }
                // hitJunction matches only nodes on the active layer that are not pins, vias or
                // the pending node.
                if (hitJunction(ox, oy, hitResult, p)) {
                    pushUndo(114, pages.get(Integer.valueOf(hitResult.layerIndex)));

                    createStartJunction(hitResult, p);

                    pp.toLayer = StateFlags.stateOn;
                    pp.fromLayer = hitResult.layerIndex;
                    selectPage(hitResult.layerIndex);
                    break;
                }
                // hitSegment splits the hit segment during the test itself, inserting a junction
                // node at the connection point, and that junction becomes the start of the new
                // trace.
                if (hitSegment(ox, oy, hitResult, p.snapSize)) {
                    pushUndo(114, pages.get(Integer.valueOf(hitResult.layerIndex)));

                    createStartSegment(ax, ay, hitResult, p);

                    pp.toLayer = StateFlags.stateOn;
                    pp.fromLayer = hitResult.layerIndex;
                    selectPage(hitResult.layerIndex);
                }

                break;

            // While a trace is drawn, only the left button acts. The join targets are tested from
            // pad to segment, and pending lets at most one of them hand the click to finishWire,
            // which ends drawing only when it accepts the join.
            case 1206: {
                // finalise the segment unless snapping some place
                PadInfo r0 = new PadInfo();
                boolean pending = true;
                if (me.getButton() == MouseEvent.BUTTON1) {
                    // check for clicking on a pad
                    if (hitComponentPin(ox, oy, r0, p)) {
                        finishWire(r0, p);
                        pp.toLayer = 0;
                        pending = false;
                    }
                    // check for clicking on a routed pin
                    if (pending && hitPinEnd(ox, oy, r0)) {
                        finishWire(r0, p);
                        pp.toLayer = 0;
                        pending = false;
                    }
                    // check for clicking on a via
                    if (pending && hitVia(ox, oy, r0, p)) {
                        finishWire(r0, p);
                        pp.toLayer = 0;
                        pending = false;
                    }
                    // check for clicking on a junction
                    if (pending && hitJunction(ox, oy, r0, p)) {
                        finishWire(r0, p);
                        pp.toLayer = 0;
                        pending = false;
                    }
                    // check for clicking on a trace
                    if (pending && hitSegment(ox, oy, r0, p.snapSize) && r0.count != 11 && r0.count != 10) {
                        finishWire(r0, p);
                        pp.toLayer = 0;
                        pending = false;
                    }
                    // otherwise fix the current segment and start a new one
                    if (pending && !BoardUtils.hasPadAt(ax, ay, footprintMap, settings.activeLayer, p.snapSize)) {

                        // When nothing was hit, a click on open board fixes the current end and
                        // appends a fresh pending node; a click over a pad that matched none of
                        // the tests is ignored.
                        pendingSegment.state = 1;
                        // The fixed end is snapped once more at the click point, so it lands where
                        // the last mouse move showed it before it becomes the parent of the next
                        // pending node.
                        snapSegmentEnd(pendingSegment, ax, ay);
                        startSegment = pendingSegment;
                        pendingSegment = new PcbNode();
                        pendingSegment.state = 1;
                        pendingSegment.locked = true;
                        pendingSegment.width = gridStep;
                        pendingSegment.layer = BoardUtils.layerNumberToId(settings.activeLayer);

                        // The new node has no parent yet and snapSegmentEnd reads the pending
                        // node's parent, so here it is placed exactly at ax, ay; the next mouse
                        // move snaps it against startSegment.
                        snapSegmentEnd(pendingSegment, ax, ay);

                        // Appending under startSegment grows the chain one node deeper, while
                        // activeSegment still records the first segment so that finishWire can
                        // find where the trace began.
                        startSegment.addChild(pendingSegment);
                    }
                }
                break;
            }
            default:

        }
        return pp;
    }


    /**
     * Only called when a valid join has been achieved
     *
     */
    private void finishWire(PadInfo r, common.DrawSettings p) {
        // The start is described by fields the createStart methods copied into activeSegment:
        // padIndex is the starting page key and shapeIndex the track index from the start hit
        // test, while toNode is the track index of the end target.
        BoardLayer g3 = (BoardLayer) pages.get(r.layerIndex);
        int fromNode = activeSegment.shapeIndex;
        int toNode = r.netIndex;
        int fromLayer = activeSegment.padIndex;

        // Only joins within the starting page are handled; a target on another page leaves the
        // drawing state as it is.
        if (r.layerIndex == fromLayer) {

            // activeSegment.index holds the start kind set when drawing began: 10 unrouted pad, 11
            // routed pin, 12 via, 14 segment, 15 junction.
            switch (activeSegment.index) {
                case 10:
                    System.out.println("termination ----draw start from empty pin");
                    // Pad to unrouted pad: the pending node is replaced by the target pad's new
                    // pin node under the last fixed node, and the starting pin node, the parent of
                    // activeSegment, is added as the root of a new track.
                    if (r.count == 10) {

                        // to pin
                        PcbNode j7 = pendingSegment.getParent();
                        pendingSegment.removeFromParent();
                        j7.addChild(r.rootNode);
                        snapEnd(r.label, r.libraryName, r.rootNode);
                        // The replacing node takes the layer and width of the pending segment, so
                        // the last stretch keeps the width it was drawn with.
                        r.rootNode.layer = pendingSegment.layer;
                        r.rootNode.width = pendingSegment.width;
                        g3.tracks.add(activeSegment.getParent());

                    } else if (r.count == 15
                            || r.count == 12
                            || r.count == 14) {
                        // from pin to existing via, junction or trace

                        try {
                            // Each removal is guarded, so an index that no longer fits the list is
                            // skipped and the join still goes ahead.
                            g3.tracks.remove(fromNode);
                        } catch (Exception e) {
                        }
                        try {
                            g3.tracks.remove(toNode);
                        } catch (Exception e) {
                        }

                        PcbNode j7 = pendingSegment.getParent();
                        pendingSegment.removeFromParent();

                        System.out.println("from empty pin to junction");
                        // The target's tree is passed through BoardUtils.reverseChain from the hit
                        // node, detached and hung beneath the last fixed node, so the trace from
                        // the pad and the existing route form one tree; the last entry
                        // collectChain returns from j7 is stored as its track.
                        BoardUtils.reverseChain(r.rootNode);
                        r.rootNode.clearParent(null);
                        j7.addChild(r.rootNode);
                        r.rootNode.layer = pendingSegment.layer;
                        r.rootNode.width = pendingSegment.width;

                        ArrayList p1 = BoardUtils.collectChain(j7);
                        g3.tracks.add((p1.get(p1.size() - 1)));

                    } else if (r.count == 11) {
                        // from pin to routed pin
                        try {
                            g3.tracks.remove(fromNode);
                        } catch (Exception e) {
                        }
                        try {
                            g3.tracks.remove(toNode);
                        } catch (Exception e) {
                        }

                        PcbNode j7 = pendingSegment.getParent();
                        pendingSegment.removeFromParent();

                        BoardUtils.reverseChain(r.rootNode);
                        r.rootNode.clearParent(null);
                        j7.addChild(r.rootNode);
                        r.rootNode.layer = pendingSegment.layer;
                        r.rootNode.width = pendingSegment.width;

                        ArrayList p1 = BoardUtils.collectChain(j7);
                        g3.tracks.add((p1.get(p1.size() - 1)));

                    }
                    // Straightening runs before tidyRoutes so that a segment made collinear by
                    // alignSegment can then be merged by it.
                    alignSegment(r.rootNode);

                    cancelDrawing(p);
                    tidyRoutes();
                    clearSelection(p);

                    return;


                // Every other start kind shares finishTrace; case 12 breaks instead of returning,
                // which ends the method just the same.
                case 11:
                    System.out.println("termination ----draw start from routed pin");
                    finishTrace(g3, r, fromNode, toNode, p);

                    return;
                case 12:
                    System.out.println("termination ----draw start from via");

                    finishTrace(g3, r, fromNode, toNode, p);

                    break;
                case 14:
                    System.out.println("termination ----draw start from trace segment");

                    finishTrace(g3, r, fromNode, toNode, p);

                    return;
                case 15:
                    System.out.println("termination ----draw start from Junction");

                    finishTrace(g3, r, fromNode, toNode, p);

                    return;

                default:

            }
        }

    }

    /**
     * Joins the trace being drawn into whatever it ended on
     */
    private void finishTrace(BoardLayer g1,
                             PadInfo r1,
                             int fromNode,
                             int toNode,
                             common.DrawSettings p) {
        // ok turns false only for a join back onto the start; then nothing is changed and drawing
        // continues.
        boolean ok = true;
        // Ending on an unrouted pad reuses the pending node as the pin node: it takes state 0 and
        // the pad's name and net id, so drawChain and hitSegment look up the pad position for it,
        // and it stays in the tree it already hangs in.
        if (r1.count == 10) {
            // the pending segment itself becomes the pin
            pendingSegment.getParent();
            pendingSegment.state = 0;
            pendingSegment.name = r1.rootNode.name;
            pendingSegment.netId = r1.rootNode.netId;
            r1.rootNode = pendingSegment;
            ok = true;
        } else if (r1.count == 15
                || r1.count == 12 || r1.count == 14) {

            // do not join back onto the starting node
            if (activeSegment.getParent() == r1.rootNode) {
                // The node the trace hangs from is the start itself, so joining onto it would tie
                // the trace to its own beginning.
                ok = false;
            }
            if (ok) {
                PcbNode j7 = pendingSegment.getParent();
                System.out.println("end on via/junction/trace");

                pendingSegment.removeFromParent();

                // When the two ends lie in different trees both track entries are taken out, the
                // larger index first so the smaller still names the same tree: with fromNode 2 and
                // toNode 5, index 5 goes and then index 2. The merged tree is appended afterwards.
                try {
                    if (fromNode != toNode) {
                        g1.tracks.remove(Math.max(fromNode, toNode));
                    }
                } catch (Exception e) {
                }
                try {
                    if (fromNode != toNode) {
                        g1.tracks.remove(Math.min(fromNode, toNode));
                    }
                } catch (Exception e) {
                }

                // Both ends in one tree means the new trace closes a loop, which reduceRoute
                // resolves by cutting the shared path.
                if (fromNode == toNode) {

                    reduceRoute(r1, g1, fromNode);
                } else {
                    // The target tree is turned around from the hit node and hung under the last
                    // fixed node in place of the pending node; index keeps the end kind so
                    // alignSegment knows which node to move.
                    BoardUtils.reverseChain(r1.rootNode);
                    r1.rootNode.clearParent(null);
                    r1.rootNode.index = r1.count;
                    j7.addChild(r1.rootNode);
                    r1.rootNode.layer = pendingSegment.layer;
                    r1.rootNode.width = pendingSegment.width;

                    ArrayList p1 = BoardUtils.collectChain(j7);
                    g1.tracks.add((p1.get(p1.size() - 1)));

                }

                ok = true;
            }
        } else if (r1.count == 11) {
            // do not draw back into the same pin
            if (activeSegment.index == 11) {

                // A start and end on routed pins with the same label and net id, compared without
                // case, would lead the trace back into its own pin, so the join is refused.
                String nm = activeSegment.getParent().name;
                String nid = activeSegment.getParent().netId;
                if ((r1.label.equalsIgnoreCase(nm) && r1.libraryName.equalsIgnoreCase(nid))) {
                    ok = false;
                }
            }

            if (ok) {

                try {
                    if (fromNode != toNode) {
                        g1.tracks.remove(Math.max(fromNode, toNode));
                    }
                } catch (Exception e) {
                }
                try {
                    if (fromNode != toNode) {
                        g1.tracks.remove(Math.min(fromNode, toNode));
                    }
                } catch (Exception e) {
                }

                if (fromNode == toNode) {

                    reduceRoute(r1, g1, fromNode);
                } else {
                    PcbNode j7 = pendingSegment.getParent();
                    BoardUtils.reverseChain(r1.rootNode);
                    r1.rootNode.clearParent(null);
                    j7.addChild(r1.rootNode);
                    r1.rootNode.layer = pendingSegment.layer;
                    r1.rootNode.width = pendingSegment.width;

                    ArrayList p1 = BoardUtils.collectChain(j7);
                    g1.tracks.add((p1.get(p1.size() - 1)));
                }
            }
        }

        // The cleanup runs for every accepted join, including end codes that none of the branches
        // above matched.
        if (ok) {
            alignSegment(r1.rootNode);
            cancelDrawing(p);
            tidyRoutes();
            clearSelection(p);
        }
    }

    /**
     * Positions a segment end, snapping to 45 degree steps from its parent in snap mode 1
     *
     * @param pn
     * @param wx
     * @param wy
     */
    private void snapSegmentEnd(PcbNode pn, double wx, double wy) {
        double ang, x1, y1, nx, ny, px, py;
        PcbNode j1;
        Point2D pt;
        // In mode 1 the end is placed relative to the pending node's parent, whichever node pn is;
        // with no parent, and in mode 2, the raw point is used.
        switch (snapMode) {
            case 1:
                j1 = pendingSegment.getParent();
                if (j1 != null) {
                    // For a pin node the reference point is the pad position from findPinPosition,
                    // not the node's own coordinates.
                    if (j1.state == 0) {
                        pt = BoardUtils.findPinPosition(footprintMap, j1.name, j1.netId);
                        x1 = pt.getX();
                        y1 = pt.getY();
                    } else {
                        x1 = j1.posX;
                        y1 = j1.posY;
                    }
                    nx = wx;
                    ny = wy;
                    pt = new Point2D.Double();
                    px = nx - x1;
                    py = ny - y1;
                    // slope may be infinite or NaN when px is 0, but the axis tests below settle
                    // those cases before slope is used.
                    double slope = py / px;
                    // determine the direction from reference point
                    if (nx == x1) {
                        if (ny > y1) {
                            ang = 90;
                        } else {
                            ang = 270;
                        }
                    } else if (ny == y1) {
                        if (nx > x1) {
                            ang = 0;
                        } else {
                            ang = 180;
                        }
                    } else {
                        // The angle is put in degrees from 0 to 360: atan gives the principal
                        // value and the quadrant corrections add 180 or 360. For px 10 and py 10,
                        // atan gives 0.785, which becomes 45.
                        ang = Math.atan(slope) / 6.28 * 360.0;
                        if ((px < 0) && (py > 0)) {
                            ang += 180;
                        } else if ((px < 0) && (py < 0)) {
                            ang += 180;
                        } else if ((px > 0) && (py < 0)) {
                            ang += 360;
                        }
                    }

                    // alter the X or Y measurements by the nearest angle step
                    if (ang <= 22.5) {
                        // Each 45 degree sector keeps one mouse coordinate and derives the other:
                        // near 0 or 180 the end is made horizontal, near 90 or 270 vertical, and
                        // on the diagonals y is set from x. With the parent at 0,0 and the mouse
                        // at 10,12 the angle is about 50, so the end goes to 10,10.
                        pt = new Point2D.Double(nx, y1);
                    } else if (ang < 67.5) {
                        pt = new Point2D.Double(nx, y1 + px);
                    } else if (ang < 112.5) {
                        pt = new Point2D.Double(x1, ny);
                    } else if (ang < 157.5) {
                        // In this sector px is negative, so y1 - px raises y by as much as x moved
                        // left: a mouse at -10,10 from a parent at 0,0 gives 135 degrees and the
                        // end stays at -10,10.
                        pt = new Point2D.Double(nx, y1 - px);
                    } else if (ang < 202.5) {
                        pt = new Point2D.Double(nx, y1);
                    } else if (ang < 247.5) {
                        pt = new Point2D.Double(nx, y1 + px);
                    } else if (ang < 292.5) {
                        pt = new Point2D.Double(x1, ny);
                    } else if (ang < 337.5) {
                        pt = new Point2D.Double(nx, y1 - px);
                    } else {
                        pt = new Point2D.Double(nx, y1);
                    }
                    pn.setPosition(pt.getX(), pt.getY());
                    return;
                }
                pn.setPosition(wx, wy);
                return;
            case 2:
                pn.setPosition(wx, wy);
                break;
            default:
        }
    }

    /**
     * Straightens a nearly horizontal or vertical segment at the end of a join
     *
     */
    private void alignSegment(PcbNode pn) {
        PcbNode j1 = pn, j2;
        Point2D pt;
        // For a pin end, the node above it is moved onto the pad's axis when the last segment lies
        // within 15 degrees of horizontal or vertical; the pad itself never moves.
        if (j1.state == 0) {
            pt = BoardUtils.findPinPosition(footprintMap, j1.name, j1.netId);
            j2 = j1.getParent();
            if (j2.state == 1) {
                // The ranges tested below treat the result of angleOf as degrees from 0 to 360.
                double ang = common.CadUtils.angleOf(j2.posX - pt.getX(), j2.posY - pt.getY());

                // For example, a parent at 100,8 and a pad at 0,0 give about 4.6 degrees, so the
                // parent's y becomes 0.
                if (((ang >= 0) && (ang < 15)) || (ang > 345)
                        || ((ang >= 165) && (ang < 195))) {
                    // horizontal
                    j2.posY = pt.getY();
                    return;
                }
                if (((ang >= 75) && (ang < 105))
                        || ((ang >= 255) && (ang < 285))) {
                    // vertical
                    j2.posX = pt.getX();
                }
            }

            return;
        }
        // For an end on a split segment, the end node itself moves onto its parent's axis rather
        // than the parent.
        if (j1.index == 14) {
            j2 = j1.getParent();
            if (j2.state == 1) {
                double ang = common.CadUtils.angleOf(j2.posX - j1.posX, j2.posY - j1.posY);
                if (((ang >= 0) && (ang < 15)) || (ang > 345)
                        || ((ang >= 165) && (ang < 195))) {
                    j1.posY = j2.posY;
                    return;
                }
                if (((ang >= 75) && (ang < 105))
                        || ((ang >= 255) && (ang < 285))) {
                    j1.posX = j2.posX;
                }
            }
            return;
        }
        // For a via or junction end, the parent moves instead, so the existing via or junction
        // keeps its place.
        if ((j1.index == 12 || j1.index == 15) && (j2 = j1.getParent()).state == 1) {
            double ang = common.CadUtils.angleOf(j2.posX - j1.posX, j2.posY - j1.posY);
            if (((ang >= 0) && (ang < 15)) || (ang > 345)
                    || ((ang >= 165) && (ang < 195))) {
                // horizontal
                j2.posY = j1.posY;
                return;
            }
            if (((ang >= 75) && (ang < 105))
                    || ((ang >= 255) && (ang < 285))) {
                // vertical
                j2.posX = j1.posX;
            }
        }
    }

    /**
     * Drops all working references and returns to trace draw mode
     */
    private void cancelDrawing(common.DrawSettings p) {
        // Clearing the three references ends drawing; the nodes stay in whatever trees they were
        // joined into, and mode 1204 makes the next click start a trace.
        startSegment = null;
        pendingSegment = null;
        activeSegment = null;
        p.mode = 1204;
    }

    /**
     * Hit detection for a routed pin under the given point
     *
     * @param rx
     * @param ry
     * @param r1
     * @return
     */
    private boolean hitPinEnd(double rx, double ry,
                              PadInfo r1) {
        PcbNode j1, j2;

        // findPadAt is given r1, whose label and library name are then compared without case
        // against every pin node of every tree on every page. The first match sets code 11, the
        // page key and the track index in r1, and marks the node's index as well.
        if (BoardUtils.findPadAt(rx, ry, footprintMap, r1, settings.activeLayer)) {
            for (Integer key : (Set<Integer>) pages.keySet()) {
                int l1 = key;
                BoardLayer g1 = (BoardLayer) pages.get(l1);
                String nm = r1.label;
                String nid = r1.libraryName;
                ArrayList tracks = g1.tracks;
                for (int i = 0, n1 = tracks.size(); i < n1; i++) {
                    j1 = (PcbNode) tracks.get(i);
                    for (Enumeration e = j1.depthFirstEnumeration(); e.hasMoreElements(); ) {
                        j2 = (PcbNode) e.nextElement();
                        // check if node is a pin and of same name
                        if (j2 != null && j2.state == 0
                                && j2.name.equalsIgnoreCase(nm)
                                && j2.netId.equalsIgnoreCase(nid)) {
                            r1.netIndex = i;
                            r1.rootNode = j2;
                            r1.layerIndex = l1;
                            r1.count = 11;
                            j2.index = 11;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hit detection for a routed pin under the given point
     *
     * @param rx
     * @param ry
     * @param r1
     * @return
     */
    private boolean hitPinStart(double rx, double ry,
                                PadInfo r1) {
        PcbNode j1, j2;

        // The same search as hitPinEnd, used when starting a trace and inside hitComponentPin to
        // reject pads that already have a pin node.
        if (BoardUtils.findPadAt(rx, ry, footprintMap, r1, settings.activeLayer)) {
            for (Integer key : (Set<Integer>) pages.keySet()) {
                int l1 = key;
                BoardLayer g1 = (BoardLayer) pages.get(l1);
                String nm = r1.label;
                String nid = r1.libraryName;
                ArrayList tracks = g1.tracks;
                for (int i = 0, n1 = tracks.size(); i < n1; i++) {
                    j1 = (PcbNode) tracks.get(i);
                    for (Enumeration e = j1.depthFirstEnumeration(); e.hasMoreElements(); ) {
                        j2 = (PcbNode) e.nextElement();
                        // check if node is a pin and of same name
                        if (j2 != null && j2.state == 0
                                && j2.name.equalsIgnoreCase(nm)
                                && j2.netId.equalsIgnoreCase(nid)) {
                            r1.netIndex = i;
                            r1.rootNode = j2;
                            r1.layerIndex = l1;
                            r1.count = 11;
                            j2.index = 11;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hit detection for junctions on the active layer
     *
     * @param rx
     * @param ry
     * @param r1
     * @return
     */
    private boolean hitJunction(double rx, double ry,
                                PadInfo r1, common.DrawSettings p) {
        PcbNode j2, j1;
        double x0, y0, x1, y1;
        int cl;
        // The click is rounded two ways, to the snap grid and to each node's width, and a node
        // matches when it sits exactly on either point; positions are compared with ==, so only
        // nodes lying on one of these grids can be hit.
        x0 = common.CadUtils.roundToStep(rx, p.snapSize);
        y0 = common.CadUtils.roundToStep(ry, p.snapSize);
        cl = BoardUtils.layerNumberToId(settings.activeLayer);
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            ArrayList tracks = g1.tracks;
            for (int i = 0; i < tracks.size(); i++) {
                j1 = (PcbNode) tracks.get(i);
                for (Enumeration e = j1.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    j2 = (PcbNode) e.nextElement();
                    // Excluding the pending node stops a trace from snapping onto its own moving
                    // end.
                    if (j2 != null && j2.layer == cl && j2.state != 0 && j2.state != 2 && j2 != pendingSegment) {
                        x1 = common.CadUtils.roundToStep(rx, (int) j2.width);
                        y1 = common.CadUtils.roundToStep(ry, (int) j2.width);

                        if ((j2.posX == x0 && j2.posY == y0)
                                || (j2.posX == x1 && j2.posY == y1)) {
                            r1.rootNode = j2;
                            r1.layerIndex = l1;
                            r1.netIndex = i;
                            r1.count = 15;
                            j2.index = 15;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Walks up from j1 detaching nodes until j2, a pin, a branch point or the root is reached
     *
     * @param j1 node to start detaching from
     * @param j2 node at which to stop
     */
    private static void detachChain(PcbNode j1, PcbNode j2) {

        // Each pass removes j3 from its parent and moves up. It stops when the parent is null, the
        // stop node, a pin, a node of a state other than 1 or 2, or still has other children, so
        // that parent is never removed. For pin P with chain a, b, c below it and j1 = c, the
        // nodes c, b and a are detached and P stays.
        PcbNode j3 = j1;
        while (true) {
            PcbNode j5 = j3.getParent();
            j3.removeFromParent();
            j3.clearParent(null);
            if (j5 == null || j5 == j2 || j5.state == 0
                    || j5.state != 2 && j5.state != 1
                    || j5.getChildCount() != 0) {
                return;
            }
            j3 = j5;
        }

    }


    /**
     * Joins the trace being drawn back into the same track tree, removing
     * the nodes the two paths share
     *
     * @param r1
     * @param g1
     * @param fromNode
     */
    private void reduceRoute(PadInfo r1,
                             BoardLayer g1, int fromNode) {
        PcbNode didGo, j5;

        System.out.println("reducing route");
        try {
            // The tree's track entry is removed first; one of the two parts left after the cut is
            // added back below.
            g1.tracks.remove(fromNode);
        } catch (Exception ex) {
        }
        try {
            // p1 runs from the hit node and p2 from the last fixed node, and the two lists are
            // compared node by node by identity.
            ArrayList p1 = BoardUtils.collectChain(r1.rootNode);
            ArrayList p2 = BoardUtils.collectChain(pendingSegment.getParent());

            // remove the nodes common to both paths
            for (int i = 0; i < p1.size(); i++) {
                // Nodes found in both lists are the shared part of the two paths; each match is
                // removed from both lists, and i steps back so the entry shifted into slot i is
                // checked as well.
                j5 = (PcbNode) p1.get(i);
                for (int j = 0; j < p2.size(); j++) {
                    didGo = (PcbNode) p2.get(j);
                    if (didGo == j5) {
                        p1.remove(i);
                        p2.remove(j);
                        i--;
                        break;
                    }
                }
            }

            // test whether the point of origin remains on either path
            boolean fnd = false;
            // j7 is the node the trace started from. If it is left on either path, the cut is made
            // from it upwards; otherwise the cut is made from the hit node upwards.
            PcbNode j7 = activeSegment.getParent();
            for (int i = 0; i < p1.size(); i++) {
                didGo = (PcbNode) p1.get(i);
                if (didGo == j7) {
                    fnd = true;
                    break;
                }
            }
            if (!fnd) {
                for (int j = 0; j < p2.size(); j++) {
                    didGo = (PcbNode) p2.get(j);
                    if (didGo == j7) {
                        fnd = true;
                        break;
                    }
                }
            }
            if (fnd) {
                System.out.println("had start point");
                // The start's branch is cut loose up to the hit node and stored as a track of its
                // own, while the hit node's turned-around chain is hung under the last fixed node
                // in place of the pending node.
                detachChain(j7, r1.rootNode);
                j7.clearParent(null);

                PcbNode j1 = pendingSegment.getParent();
                pendingSegment.removeFromParent();
                BoardUtils.reverseChain(r1.rootNode);
                r1.rootNode.width = pendingSegment.width;
                r1.rootNode.layer = pendingSegment.layer;
                j1.addChild(r1.rootNode);

                g1.tracks.add(j7);
                return;
            }
            System.out.println("not find start point");

            // Here the hit node's chain is cut loose up to the start node instead, then turned
            // around and hung under the last fixed node; the last entry of collectChain from there
            // is stored as the new track.
            detachChain(r1.rootNode, j7);
            r1.rootNode.clearParent(null);

            BoardUtils.reverseChain(r1.rootNode);
            PcbNode j1 = pendingSegment.getParent();
            pendingSegment.removeFromParent();
            r1.rootNode.width = pendingSegment.width;
            r1.rootNode.layer = pendingSegment.layer;
            j1.addChild(r1.rootNode);

            System.out.println("root type " + activeSegment.getParent().state);
            ArrayList p9 = BoardUtils.collectChain(j1);
            g1.tracks.add((p9.get(p9.size() - 1)));
            System.out.println("root1 type " + (((PcbNode) p9.get(p9.size() - 1))).state);

            // The remaining lines only print the chain of the first leaf under the start node to
            // the console and then return.
            for (Enumeration e = activeSegment.getParent().depthFirstEnumeration(); e.hasMoreElements(); ) {
                PcbNode j9 = (PcbNode) e.nextElement();
                if (j9.getChildCount() == 0) {
                    ArrayList p3 = BoardUtils.collectChain(j9);
                    for (int i = 0; i < p3.size(); i++) {
                        PcbNode j3 = (PcbNode) p3.get(i);
                        System.out.println(j3.state + "," + j3.locked + "," + j3.layer);
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            // Any exception ends the merge with just a console message.
            System.out.println("reducing trace error");
        }
    }


    /**
     * @param j9
     * @return page key and track index holding the node, or -1 for each
     */
    public final int[] locate(PcbNode j9) {

        // Both entries default to -1, so a node in no tree gives [-1, -1]; otherwise the first
        // match wins, for instance [2, 0] for the first tree of page 2.
        int[] pta = new int[2];
        pta[0] = -1;
        pta[1] = -1;

        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            for (int i = 0; i < g1.tracks.size(); i++) {
                PcbNode j5 = (PcbNode) g1.tracks.get(i);
                for (Enumeration e = j5.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    if (e.nextElement() == j9) {
                        pta[0] = l1;
                        pta[1] = i;
                        return pta;
                    }
                }
            }
        }

        return pta;
    }


    /**
     * Hit detection for vias
     *
     * @param wx
     * @param wy
     * @param r1
     * @return
     */
    private boolean hitVia(double wx, double wy, PadInfo r1,
                           common.DrawSettings p) {
        PcbNode j2, j3;
        double x0, y0;

        // A via matches only when its stored position equals the click rounded to the snap grid,
        // and vias are searched on every page without checking the active layer.
        x0 = common.CadUtils.roundToStep(wx, p.snapSize);
        y0 = common.CadUtils.roundToStep(wy, p.snapSize);
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            ArrayList tracks = g1.tracks;
            for (int i = 0; i < tracks.size(); i++) {
                j3 = (PcbNode) tracks.get(i);
                for (Enumeration e = j3.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    j2 = (PcbNode) e.nextElement();
                    // Only locked nodes of state 2 count, never the pending node.
                    if (j2 != null && j2.locked && j2.state != 0 && j2.state == 2 && j2 != pendingSegment) {
                        if (j2.posX == x0 && j2.posY == y0) {
                            r1.rootNode = j2;
                            r1.layerIndex = l1;
                            r1.netIndex = i;
                            r1.count = 12;
                            j2.index = 12;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hit detection for pads that have no trace yet
     *
     * @param rx
     * @param ry
     * @param r1
     * @return
     */
    private boolean hitComponentPin(double rx, double ry,
                                    PadInfo r1, common.DrawSettings p) {

        // first exclude if already routed
        if (hitPinStart(rx, ry, r1)) {
            // A pad that already has a pin node in a tree does not count as unrouted; r1 keeps
            // code 11 from hitPinStart.
            return false;
        }
        BoardUtils.findPadAt(rx, ry, footprintMap, r1, settings.activeLayer);
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            ArrayList refs = g1.pins;
            for (int i = 0, n1 = refs.size(); i < n1; i++) {
                cytavel.LibraryRef l2 = (cytavel.LibraryRef) refs.get(i);
                // The pad is matched against each page's pin references: the reference library
                // must equal r1.label and its index r1.libraryName, compared with case.
                if (l2.library.equals(r1.label)
                        && l2.index.equals(r1.libraryName)) {
                    r1.layerIndex = l1;
                    r1.count = 10;
                    // A fresh pin node is made for the pad and given its name and net id through
                    // snapEnd; it belongs to no tree until a join adds it.
                    r1.rootNode = new PcbNode();
                    snapEnd(r1.label, r1.libraryName, r1.rootNode);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts a trace from an unrouted pad; the pad becomes the root node.
     *
     * @param rx
     * @param ry
     */
    private void createStartFixedPin(double rx, double ry,
                                     PadInfo r1, common.DrawSettings p) {

        String nm = r1.label;
        String nid = r1.libraryName;
        // The new pin node is kept only in startSegment; it enters a page's tracks only when a
        // join in finishWire adds the tree it roots.
        startSegment = new PcbNode();
        startSegment.layer = BoardUtils.layerNumberToId(settings.activeLayer);
        startSegment.state = 0;
        startSegment.name = nm;
        startSegment.netId = nid;
        Point2D pt = BoardUtils.findPinPosition(footprintMap, nm, nid);
        // Its position is copied from the pad, though drawing and hit tests look up the pad
        // position again each time for pin nodes.
        startSegment.posX = pt.getX();
        startSegment.posY = pt.getY();

        pendingSegment = new PcbNode();
        pendingSegment.locked = true;
        pendingSegment.state = 1;
        pendingSegment.layer = BoardUtils.layerNumberToId(settings.activeLayer);
        pendingSegment.setPosition(rx, ry);
        pendingSegment.width = gridStep;

        startSegment.addChild(pendingSegment);
        activeSegment = pendingSegment;
        // Code 10 marks a trace that starts at an unrouted pad; finishWire reads it to choose the
        // join.
        activeSegment.index = 10;
        activeSegment.padIndex = r1.layerIndex;
        activeSegment.shapeIndex = r1.netIndex;
        // Mode 1206 puts handleMouse and resumeWire into drawing.
        p.mode = 1206;
    }

    /**
     * Starts a trace from a pin that is already routed
     *
     * @param rx
     * @param ry
     */
    private void createStartFixedEnd(double rx, double ry,
                                     PadInfo r1, common.DrawSettings p) {

        // r1.rootNode is the existing pin node found by hitPinStart, so the pending node grows
        // from that routed tree; without one, nothing is started and the mode is unchanged.
        startSegment = r1.rootNode;
        if (startSegment != null) {
            pendingSegment = new PcbNode();
            pendingSegment.locked = true;
            pendingSegment.state = 1;
            pendingSegment.layer = BoardUtils.layerNumberToId(settings.activeLayer);
            pendingSegment.setPosition(rx, ry);
            pendingSegment.width = gridStep;
            startSegment.addChild(pendingSegment);
            activeSegment = pendingSegment;
            activeSegment.index = 11;
            activeSegment.padIndex = r1.layerIndex;
            activeSegment.shapeIndex = r1.netIndex;
            p.mode = 1206;
            selectPage(r1.layerIndex);

        }
    }

    /**
     * Starts a trace from an existing junction, on the junction's layer
     *
     * @param r1
     */
    private void createStartJunction(PadInfo r1, common.DrawSettings p) {
        startSegment = r1.rootNode;
        pendingSegment = new PcbNode();
        // The pending node starts on the junction itself and on its layer, so the first mouse move
        // gives the trace its direction.
        startSegment.addChild(pendingSegment);
        activeSegment = pendingSegment;
        pendingSegment.state = 1;
        pendingSegment.locked = true;
        activeSegment.padIndex = r1.layerIndex;
        activeSegment.shapeIndex = r1.netIndex;
        int n1 = r1.rootNode.layer;

        pendingSegment.layer = n1;

        String layerName = BoardUtils.getLayerNameByIndex(n1);
        String nm;
        // The junction's layer id picks the name used to reorder labels: ids 16 to 19 give Top
        // Conductor, 21 to 24 Bottom Conductor, an Inner name its first seven characters plus
        // Conductor unless it names a keep-out, and anything else its own layer name.
        if (n1 == 19 || n1 == 18 || n1 == 17 || n1 == 16) {
            nm = "Top Conductor";
        } else if (n1 == 24 || n1 == 23 || n1 == 22 || n1 == 21) {
            nm = "Bottom Conductor";
        } else if (layerName.startsWith("Inner")) {
            String lm = layerName.substring(0, 7);
            if (!(layerName.contains("KeepOut"))) {
                nm = lm + " Conductor";
            } else {
                nm = layerName;
            }
        } else {
            nm = layerName;
        }
        // realign drawing group
        if (nm != null) {
            BoardUtils.arrangeByLayer(labels, nm);
        }
        pendingSegment.setPosition(startSegment.posX, startSegment.posY);
        pendingSegment.width = gridStep;

        activeSegment.index = 15;
        p.mode = 1206;
    }

    /**
     * Starts a trace from an existing via
     *
     * @param r1
     */
    private void createStartVia(double rx, double ry,
                                PadInfo r1, common.DrawSettings p) {

        startSegment = r1.rootNode;
        pendingSegment = new PcbNode();
        startSegment.addChild(pendingSegment);
        activeSegment = pendingSegment;
        pendingSegment.state = 1;
        activeSegment.index = 12;
        activeSegment.padIndex = r1.layerIndex;
        activeSegment.shapeIndex = r1.netIndex;
        // Unlike a junction start, the layer comes from the active layer, so a trace leaving a via
        // is drawn on whichever layer is active.
        pendingSegment.setPosition(rx, ry);
        pendingSegment.locked = true;
        pendingSegment.layer = BoardUtils.layerNumberToId(settings.activeLayer);
        pendingSegment.width = gridStep;
        p.mode = 1206;
    }

    /**
     * Starts a trace from a point on an existing trace segment
     *
     * @param r1
     */
    private void createStartSegment(double rx, double ry,
                                    PadInfo r1, common.DrawSettings p) {

        startSegment = r1.rootNode;
        pendingSegment = new PcbNode();
        startSegment.addChild(pendingSegment);
        activeSegment = pendingSegment;
        pendingSegment.state = 1;
        activeSegment.index = 14;
        activeSegment.padIndex = r1.layerIndex;
        activeSegment.shapeIndex = r1.netIndex;

        pendingSegment.setPosition(rx, ry);
        pendingSegment.locked = true;

        // The layer is taken from the junction hitSegment just inserted, which copied it from the
        // split segment on the active layer.
        pendingSegment.layer = startSegment.layer;
        pendingSegment.width = gridStep;

        p.mode = 1206;
    }


    /**
     * Turns the node into a pin node, pulling it straight onto the pin when nearly aligned
     */
    private void snapEnd(String st1, String lib, PcbNode pn) {

        // Both points are rounded with rint before comparison, and the angle runs from the node to
        // the pad in degrees from 0 to 360.
        Point2D wpt = BoardUtils.findPinPosition(footprintMap, st1, lib);

        double x0 = Math.rint(pn.posX);
        double y0 = Math.rint(pn.posY);
        double x1 = Math.rint(wpt.getX());
        double y1 = Math.rint(wpt.getY());
        double ang;

        if (x0 == x1) {
            if (y1 > y0) {
                ang = 90;
            } else {
                ang = -90;
            }
        } else if (y0 == y1) {
            if (x1 > x0) {
                ang = 0;
            } else {
                ang = 180;
            }
        } else {
            ang = Math.atan((y1 - y0) / (x1 - x0));
            ang = ang * 180.0 / Math.PI;
            if ((x1 - x0) < 0.0) {
                ang += 180;
            }
        }
        if (ang < 0) {
            ang += 360;
        }

        // Off-axis directions are snapped: within 45 degrees of horizontal the node takes the
        // pad's y, otherwise the pad's x, so the last segment becomes straight; exact axes and
        // exact diagonals are left alone. A node at 0,0 and a pad at 10,3 give about 16.7 degrees,
        // so posY becomes 3.
        if (ang != 0.0 && ang != 180.0 && ang != 270 && ang != 360.0) {
            if ((ang > 0 && ang < 45)
                    || (ang > 135 && ang < 180)
                    || (ang > 180 && ang < 225)
                    || (ang > 315 && ang < 360)) {
                pn.posY = y1;
            } else if ((ang > 45 && ang < 90)
                    || (ang > 90 && ang < 135)
                    || (ang > 225 && ang < 270)
                    || (ang > 270 && ang < 315)) {
                pn.posX = x1;
            }
        }
        // Whatever the geometry, the node becomes a pin node with the pad's name and net id, and
        // index -1 clears any hit code left on it.
        pn.state = 0;
        pn.name = st1;
        pn.netId = lib;
        pn.index = -1;
    }

    /**
     * Hit detection for trace segments on the active layer; a hit splits the
     * segment with a new junction node
     *
     * @param rx
     * @param ry
     * @param r1
     */
    private boolean hitSegment(double rx, double ry,
                               PadInfo r1, int refer) {
        PcbNode j2, j3, j1, k1;
        Point2D pt1, pt2;
        // Each node with a parent on the active layer defines one segment, from the node to its
        // parent, with pin ends placed at the pad position.
        int cl = BoardUtils.layerNumberToId(settings.activeLayer);

        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            ArrayList tracks = g1.tracks;
            for (int k = 0; k < tracks.size(); k++) {
                j3 = (PcbNode) tracks.get(k);
                for (Enumeration e = j3.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    j2 = (PcbNode) e.nextElement();
                    if (j2 != null && j2.layer == cl && j2 != pendingSegment
                            && (k1 = j2.getParent()) != null && k1 != pendingSegment) {

                        pt1 = new Point2D.Double();
                        pt2 = new Point2D.Double();
                        if (j2.state == 0) {
                            pt1 = BoardUtils.findPinPosition(footprintMap, j2.name, j2.netId);
                        } else {
                            pt1 = new Point2D.Double(j2.posX, j2.posY);
                        }

                        if (k1.state == 0) {
                            pt2 = BoardUtils.findPinPosition(footprintMap, k1.name, k1.netId);
                        } else {
                            pt2 = new Point2D.Double(k1.posX, k1.posY);
                        }
                        Line2D g2d = new Line2D.Double(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
                        // A click counts as on the segment within half its width plus 10, for
                        // example 160 for the default width of 300.
                        double xd = j2.width / 2.0 + 10.0;
                        if (Math.abs(g2d.ptSegDist(rx, ry)) < xd) {
                            // On a hit the segment is split: a new locked node of the same layer
                            // and width is placed at the connection point, inserted between the
                            // node and its parent, and returned as the hit.
                            j1 = new PcbNode();
                            j1.state = 1;
                            j1.locked = true;
                            j1.layer = j2.layer;
                            j1.width = j2.width;
                            pt1 = BoardUtils.getConnectionPoint(footprintMap, j2, k1, rx, ry, refer);
                            j1.setPosition(pt1.getX(), pt1.getY());
                            j2.removeFromParent();
                            j1.addChild(j2);
                            k1.addChild(j1);
                            r1.rootNode = j1;
                            r1.layerIndex = l1;
                            r1.netIndex = k;
                            r1.count = 14;
                            j2.index = 14;
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }


    /**
     * Snapshots a board layer onto the undo stack before an operation
     *
     * @param index1
     * @param obj layer to copy
     */
    public final void pushUndo(int index1, Object obj) {

        UndoSnapshot s = new UndoSnapshot();
        boolean done0 = false;
        try {
            // The layer is deep-copied so later edits do not reach the snapshot, and the live
            // layer and the page map are kept beside it; kind is 114 whatever index1 holds. If the
            // copy throws, no undo step is recorded.
            s.oldState = (BoardLayer) BoardUtils.deepCopy((BoardLayer) obj);
            s.target = obj;
            s.holes = pages;
            s.kind = 114;
            done0 = true;
        } catch (Exception ex) {
        }

        if (done0) {
            // The snapshot is kept in editHistory and also wrapped in an UndoEdit for undoManager.
            editHistory.addElement(s);
            UndoEdit u = new UndoEdit(editHistory, s);
            undoManager.addEdit(u);
        }
    }

    /**
     * Merges collinear segments, drops hanging branches and removes empty track roots
     */
    public final void tidyRoutes() {

        PcbNode k5, j6, j7;
        int k6;

        // First pass: merge straight runs and turn vias that join one layer into plain nodes.
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int i1 = key;
            BoardLayer g3 = (BoardLayer) pages.get(i1);
            ArrayList tracks = g3.tracks;

            for (int k = 0; k < tracks.size(); k++) {
                PcbNode j1 = (PcbNode) tracks.get(k);

                for (Enumeration e = j1.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    j7 = (PcbNode) e.nextElement();
                    j6 = j7.getParent();

                    if (j6 == null) {
                        continue;
                    }
                    k6 = j6.getChildCount();
                    // A plain node with one child, lying on a straight vertical or horizontal line
                    // with its parent and child, adds nothing, so it is removed and the child is
                    // rehung on the grandparent. For 0,0 then 0,50 then 0,100 all x match, so the
                    // node at 0,50 goes.
                    if (j6.state == 1 && k6 == 1) {
                        k5 = j6.getParent();
                        if (k5 != null && (j7.posX == j6.posX && j7.posX == k5.posX
                                || j7.posY == j6.posY && j7.posY == k5.posY)) {
                            j7.removeFromParent();
                            j6.removeFromParent();
                            k5.addChild(j7);
                        }
                        continue;
                    }
                    // A via with one child on its own layer, whose parent also has one child,
                    // becomes a plain node; k steps back and the walk restarts on the same track
                    // so that node can be merged on the next pass.
                    if (j6.state == 2 && k6 == 1 && (k5 = j6.getParent()) != null
                            && k5.getChildCount() == 1 && j7.layer == j6.layer) {
                        // a via between two segments of one layer becomes a junction
                        j6.state = 1;
                        k--;
                        break;
                    }
                }
            }
        }

        // Second pass: remove dead ends and emptied tracks.
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g3 = (BoardLayer) pages.get(l1);
            ArrayList tracks = g3.tracks;

            for (int k = 0; k < tracks.size(); k++) {
                PcbNode j1 = (PcbNode) tracks.get(k);

                for (Enumeration e = j1.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    j6 = (PcbNode) e.nextElement();
                    // A leaf that is not a pin ends nowhere, so the walk climbs from it to the
                    // first ancestor with several children, at most 1000 steps, and cuts the
                    // branch there; a leaf whose ancestors never branch stays.
                    if (j6.getChildCount() == 0 && j6.state != 0) {
                        // eliminate any 'hanging' branches
                        int n = 0;
                        for (j7 = j6; n < 1000 && (k5 = j7.getParent()) != null; j7 = k5, n++) {
                            if (k5.getChildCount() > 1) {
                                j7.removeFromParent();
                                break;
                            }
                        }
                    }
                }

                // A root left with no children is dropped, and k steps back so the next track is
                // not skipped.
                if (j1.getChildCount() <= 0) {
                    tracks.remove(k--);
                }

            }
        }
    }

    /**
     * Draws one track tree for the layer of the given swatch
     *
     * @param p1
     * @param sp
     * @param p2
     */
    private void drawChain(Graphics2D p1, common.ColorSwatch sp, PcbNode p2) {
        PcbNode j2, k1;
        Point2D pt1, pt2;

        // mark counts the visited nodes so that at most drawLimit nodes of one tree are drawn.
        int mark = 0;

        for (Enumeration en = p2.depthFirstEnumeration(); en.hasMoreElements(); ) {
            j2 = (PcbNode) en.nextElement();

            mark++;
            if (mark > drawLimit) {
                break;
            }
            if (j2 != null) {
                // Vias are drawn as discs: a swatch of index 2 fills the inner ellipse, and the
                // outer ellipse is filled only for a Top swatch of index 17 or a Bottom swatch of
                // index 22, after centring the pad on the via.
                if (sp.index == 2 && j2.state == 2) {
                    p1.setColor(sp.color);
                    p1.fill(j2.pad.getInnerEllipse());
                } else if (j2.state == 2) {
                    labels.get(layerIndex);
                    if (sp.name.startsWith("Top") && sp.index == 17) {
                        p1.setColor(sp.color);
                        j2.pad.setCenter(j2.posX, j2.posY);
                        p1.fill(j2.pad.getOuterEllipse());
                    } else if (sp.name.startsWith("Bottom") && sp.index == 22) {
                        p1.setColor(sp.color);
                        j2.pad.setCenter(j2.posX, j2.posY);
                        p1.fill(j2.pad.getOuterEllipse());
                    }
                }

                // Each node on the swatch's layer draws the segment to its parent with round caps
                // at its own width; pin ends use the pad position, and both y values are negated
                // when drawn.
                if (j2.layer == sp.index && (k1 = j2.getParent()) != null) {

                    pt1 = new Point2D.Double();
                    pt2 = new Point2D.Double();
                    if (j2.state == 0) {
                        pt1 = BoardUtils.findPinPosition(footprintMap, j2.name, j2.netId);
                    } else {
                        pt1 = new Point2D.Double(j2.posX, j2.posY);
                    }

                    if (k1.state == 0) {
                        pt2 = BoardUtils.findPinPosition(footprintMap, k1.name, k1.netId);
                    } else {
                        pt2 = new Point2D.Double(k1.posX, k1.posY);
                    }

                    p1.setStroke(new BasicStroke((float) j2.width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));

                    // Nodes marked by selectPage use the swatch fill colour.
                    if (j2.selected) {
                        // Change colour to show selected items better
                        p1.setColor(sp.fillColor);
                    } else {
                        p1.setColor(sp.color);
                    }
                    // If a pad position cannot be found the segment is skipped.
                    if (pt1 != null && pt2 != null) {
                        Line2D.Double l = new Line2D.Double(pt1.getX(), -pt1.getY(), pt2.getX(), -pt2.getY());
                        p1.draw(l);
                    }
                }
            }
        }
    }


    /**
     * Clears the selection of all nodes and returns to trace draw mode
     */
    private void clearSelection(common.DrawSettings p) {

        PcbNode j2, j1;
        // Every node on every page is unselected, then mode 1204 lets the next click start a new
        // trace.
        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            ArrayList tracks = g1.tracks;

            for (int i = 0; i < tracks.size(); i++) {
                j1 = (PcbNode) tracks.get(i);
                for (Enumeration e = j1.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    j2 = (PcbNode) e.nextElement();
                    if (j2 != null) {
                        j2.selected = false;
                    }
                }
            }
        }
        p.mode = 1204;
    }


    /**
     * Removes the library references of every pad of the part
     *
     * @param p1
     * @param fa
     */
    public final void removeConnections(welriren.PartEntry p1, String fa) {

        String comp;
        ArrayList parts;
        dalvofen.PadArray pat;
        dalvofen.Pad pad;

        // Each pad's full name is matched against a reference's index and fa against its library,
        // the same pairing hitComponentPin uses with a pad's label and library name.
        parts = p1.footprint.padArrays;
        for (int i = 0; i < parts.size(); i++) {
            pat = (dalvofen.PadArray) parts.get(i);

            for (int j = 0; j < pat.pads.size(); j++) {
                pad = pat.pads.get(j);
                comp = pad.getFullName();
                for (Integer key : (Set<Integer>) pages.keySet()) {
                    int l1 = key;
                    BoardLayer g1 = (BoardLayer) pages.get(l1);
                    ArrayList refs = g1.pins;

                    for (int m = 0; m < refs.size(); m++) {
                        cytavel.LibraryRef l2 = (cytavel.LibraryRef) refs.get(m);
                        if (l2.index.equals(comp) && l2.library.equals(fa)) {
                            // m steps back after a removal so the entry shifted into slot m is not
                            // skipped.
                            refs.remove(m--);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cuts the traces leading from every pad of the part back to the nearest branch point
     *
     * @param p1
     * @param fa
     */
    public final void trimStubs(welriren.PartEntry p1, String fa) {

        String comp;
        ArrayList parts;
        dalvofen.PadArray pat;
        dalvofen.Pad pad;

        PcbNode j1, j5, j7;

        parts = p1.footprint.padArrays;
        for (int i = 0; i < parts.size(); i++) {
            pat = (dalvofen.PadArray) parts.get(i);

            for (int j = 0; j < pat.pads.size(); j++) {
                pad = pat.pads.get(j);
                comp = pad.getFullName();

                for (Integer key : (Set<Integer>) pages.keySet()) {
                    int l1 = key;
                    BoardLayer g1 = (BoardLayer) pages.get(l1);
                    ArrayList tracks = g1.tracks;

                    for (int k = 0; k < tracks.size(); k++) {
                        j5 = (PcbNode) tracks.get(k);
                        for (Enumeration e = j5.depthFirstEnumeration(); e.hasMoreElements(); ) {
                            j1 = (PcbNode) e.nextElement();
                            // A pin node of the part is matched by netId against the pad's full
                            // name and by name against fa. The walk climbs from it, removing each
                            // node whose parent has only that child, and at the first parent with
                            // more children removes the last node and stops; at most 1000 steps.
                            if (j1 != null && j1.state == 0 && j1.netId.equals(comp)
                                    && j1.name.equals(fa)) {
                                for (int n = 0; n < 1000 && (j7 = j1.getParent()) != null; n++) {
                                    if (j7.getChildCount() == 1) {
                                        j1.removeFromParent();
                                        j1 = j7;
                                    } else if (j7.getChildCount() > 1) {
                                        j1.removeFromParent();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    // --------------------------------------------------------------------------------------

    /**
     * Deletes the selected trace section between its end points
     *
     * @param p1
     */
    public final void commitDrawing(TraceRoute p1) {

        PcbNode k4, j4;
        PcbNode m5;
        String s1 = "", s2 = "";
        // Only the first selected node is used to find the section; the whole selection list is
        // cleared at the end whatever happened.
        ArrayList selected = p1.labels;
        if (selected.size() > 0) {
            // take the first entry to find the owning layer
            m5 = (PcbNode) selected.get(0);
            BoardLayer g1 = BoardUtils.findNetOwner(pages, m5);

            // Push undo state onto stack
            if (g1 != null) {
                // The owning layer is snapshotted for undo before anything is removed, when one is
                // found.
                pushUndo(114, g1);
            }

            if (m5 != null) {
                // Upward, the walk passes plain nodes with fewer than two children until it
                // reaches a pin or a branch: a root pin with one child gives EmptyPin, any other
                // pin RoutedPin, a plain node with two or more children Junction. If the walk
                // passes the root, k4 becomes null and nothing is deleted.
                k4 = m5.getParent();
                j4 = m5;

                // classify the end towards the root
                while (k4 != null) {
                    if (k4.state == 0) {
                        if (k4.getParent() == null) {
                            if (k4.getChildCount() == 1) {
                                s1 = "EmptyPin";
                            } else {
                                if (k4.getChildCount() <= 0) {
                                    continue;
                                }
                                s1 = "RoutedPin";
                            }
                        } else {
                            s1 = "RoutedPin";
                        }
                    } else {
                        if (k4.getChildCount() < 2) {
                            k4 = k4.getParent();
                            continue;
                        }
                        s1 = "Junction";
                    }
                    break;
                }
                // classify the end away from the root
                for (; j4 != null; j4 = j4.getChild(0)) {
                    // Downward, the walk follows the first child at each step: a pin leaf gives
                    // EmptyPin, a pin with children RoutedPin, a plain node with two or more
                    // children Junction, and a plain leaf stops the walk with s2 left empty.
                    if (j4.state == 0 && j4.getChildCount() == 0) {
                        s2 = "EmptyPin";
                        break;
                    }
                    if (j4.state == 0 && j4.getChildCount() > 0) {
                        s2 = "RoutedPin";
                        break;
                    }
                    if (j4.state != 0 && j4.getChildCount() >= 2) {
                        s2 = "Junction";
                        break;
                    }
                    if (j4.getChildCount() <= 0) {
                        break;
                    }
                }

                if (k4 != null && j4 != null) {

                    // Between two EmptyPin ends the whole run from the lower end up to the node
                    // below k4 is cut, and any track root left without children is then dropped
                    // from every page.
                    if (s1.equals("EmptyPin")) {
                        if (s2.equals("EmptyPin")) {
                            int i = 0;
                            PcbNode j11;
                            for (; i < 1000 && (j11 = j4.getParent()) != null; j4 = j11, i++) {
                                if (j11 == k4) {
                                    j4.removeFromParent();
                                    break;
                                }
                                j4.removeFromParent();
                            }
                            for (Integer key : (Set<Integer>) pages.keySet()) {
                                int l1 = key;
                                BoardLayer bo2 = (BoardLayer) pages.get(l1);
                                for (int k = 0; k < bo2.tracks.size(); k++) {
                                    PcbNode j12 = (PcbNode) bo2.tracks.get(k);
                                    if (j12.getChildCount() == 0) {
                                        bo2.tracks.remove(k--);
                                    }
                                }
                            }

                        } else {
                            // Otherwise the lower part from j4 upward is cut loose and kept as its
                            // own track; true also drops the old track entry, whose root pin, with
                            // its only child gone, would be left bare.
                            joinSegments(k4, j4, true);
                        }
                    } else if (!s1.equals("EmptyPin")) {
                        // From a routed pin or junction down to a bare pin, the run from the pin
                        // up to k4 is removed and nothing else changes.
                        if (s2.equals("EmptyPin")) {
                            int limit = 0;
                            while (true) {
                                PcbNode j11;
                                if (limit >= 1000 || (j11 = j4.getParent()) == null) {
                                    break;
                                }
                                if (j11 == k4) {
                                    j4.removeFromParent();
                                    break;
                                }
                                j4.removeFromParent();
                                j4 = j11;
                                limit++;
                            }

                        } else if (s2.equals("RoutedPin") || s2.equals("Junction")) {
                            // Between two routed ends the lower part is cut loose and kept as its
                            // own track, while the original track stays.
                            joinSegments(k4, j4, false);
                        }
                    }
                }

            }
        }

        p1.labels.clear();
    }

    /**
     * Removes the chain from p2 up to p1 and keeps p2 as a track root of its own
     *
     * @param p1
     * @param p2
     * @param issame whether the original track entry is removed
     */
    private void joinSegments(PcbNode p1, PcbNode p2, boolean issame) {
        // nu keeps the original p2, because the loop below moves p2 upward while the search still
        // needs the node itself.
        PcbNode nu = p2;
        boolean st = false;

        for (Integer key : (Set<Integer>) pages.keySet()) {
            int l1 = key;
            BoardLayer g1 = (BoardLayer) pages.get(l1);
            for (int k = 0; k < g1.tracks.size(); k++) {
                PcbNode p4 = (PcbNode) g1.tracks.get(k);
                for (Enumeration e = p4.depthFirstEnumeration(); e.hasMoreElements(); ) {
                    PcbNode j2 = (PcbNode) e.nextElement();
                    if (j2 == nu) {
                        int n = 0;
                        PcbNode j1;
                        // Nodes are removed from p2 upward until the child of p1 has been removed,
                        // at most 1000 steps, which cuts out the section between p1 and p2 while
                        // nu keeps its own children.
                        for (; n < 1000 && (j1 = p2.getParent()) != null; p2 = j1, n++) {
                            if (j1 == p1) {
                                // removes from tree a portion of the trace
                                p2.removeFromParent();
                                break;
                            }
                            p2.removeFromParent();
                        }

                        nu.clearParent(null);
                        // The lower end becomes a new track root appended at the end, so index k
                        // still names the original track when issame removes it.
                        g1.tracks.add(nu);

                        if (issame) {
                            g1.tracks.remove(k);
                        }

                        st = true;
                        break;
                    }
                }

                if (st) {
                    break;
                }
            }
            if (st) {
                return;
            }
        }
    }


}
