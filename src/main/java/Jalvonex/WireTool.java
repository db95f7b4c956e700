/*
 * Lets the user draw schematic wires with the mouse, keeping each net as a tree of SchematicNode
 * objects in Integer-keyed maps shared with the caller. handleMousePress is a state machine on
 * drawSettings.mode. In 92 a left click is classified by the hit tests and a start, corner,
 * current chain is built. Mode 94 then ends the wire, turns a corner or cancels on the right
 * button. Hit tests write what they found into the shared drawState, which the handler reads right
 * after. Edits are snapshotted by recordEdit for the UndoManager and tidied by mergeCollinear and
 * refreshPinStates; paint and serialize read the same maps.
 */
package Jalvonex;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;

import PCB.BoardUtils;
import common.ColorSwatch;
import common.DrawSettings;
import common.FileFormats;
import welriren.PartEntry;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

/**
 * All state lives in instance fields, and the three maps are the caller's own objects, so every
 * change made here to a net tree, a bus point or a pin flag is seen by whoever else holds those
 * maps.
 */
public final class WireTool {

    // 回退管理器
    public UndoManager undoManager = new UndoManager();
    /**
     * UndoRecord objects in the order they were made; kind 205 does not add an entry but rewrites
     * the last one, so it relies on an earlier record being present here.
     */
    public Vector edits = new Vector();

    /**
     * Net trees by Integer key; the constructor replaces this map. Within this class, key -1 is
     * put in only by three hit tests, each of which removes it again before returning.
     */
    Map nets = Collections.synchronizedMap(new HashMap());
    /**
     * Parts by Integer key; a node's type field holds one of these keys when the node sits on a
     * pin, and -1 otherwise.
     */
    Map parts = Collections.synchronizedMap(new HashMap());
    /**
     * Buses by Integer key; a bus tap node stores the bus key in id and, in index, the key of its
     * point in that bus's attributes map.
     */
    Map buses = Collections.synchronizedMap(new HashMap());

    /**
     * index is -1 while a new net is drawn and not yet in nets, -2 after resetDrawing, and the
     * net's key when an existing net is extended; paint and the hit tests treat only -1 as the
     * wire in progress.
     */
    NetEntry drawingNet = new NetEntry(); // 记录目前正在绘制的连线
    /**
     * Replaced at each left click in mode 92 but kept through mode 94, so netLabels collects every
     * bus hit made since the start click.
     */
    private SchematicData drawState = new SchematicData();

    /**
     * Start node of the wire in progress; its state field is set here to 0 for a free pin, 2 for a
     * split wire, 3 for a junction and 4 for a bus, and the right-click cancel reads it to know
     * what to undo.
     */
    private SchematicNode startPin = new SchematicNode(0.0, 0.0, -1, "-1");
    /**
     * Node the cancel code detaches: the corner after the start, or for a split wire the lower
     * half of the old segment.
     */
    private SchematicNode endPin = new SchematicNode(0.0, 0.0, -1, "-1");
    /**
     * Moving end of the wire in progress; it receives the pin, bus or split data when the wire is
     * finished.
     */
    SchematicNode currentPin = new SchematicNode(0.0, 0.0, -1, "-1");

    /**
     * The chain being drawn is startNode → endNode → currentPin, so one leg can turn at endNode;
     * each click in empty space moves the chain forward by one leg.
     */
    SchematicNode startNode = new SchematicNode();
    SchematicNode endNode = new SchematicNode();


    /**
     * Point size of the bus label text drawn by drawNetLabel.
     */
    private int fontSize = 60;  // 线名字体大小
    /**
     * When false, a new wire from a free pin is refused once nets holds FileFormats.maxEntries
     * entries.
     */
    boolean unlimited = true;   // 为 false 时网络数量受演示版上限限制

    /**
     * Keeps the caller's maps by reference, so the synchronized maps built in the field
     * initialisers are replaced.
     */
    public WireTool(Map nets, Map buses, Map parts) {
        this.nets = nets;
        this.buses = buses;
        this.parts = parts;
    }

    // 记录重要步骤
    // -----------------------------------------------------------------
    private void recordEdit(int mode, Object data, int index) {
        // Set only by kinds that build a new record; kind 205 edits the last existing record and
        // leaves it false, and an exception from deepCopy also leaves it false, so nothing is
        // pushed.
        boolean flag = false;
        // lockA holds the live net and lockC a deep copy taken now, so an undo can put the old
        // tree back; keyIndex is the net's key in nodeMap.
        UndoRecord record = new UndoRecord();

        // Bus records collected by hitTestBusSegment or hitTestBus; only the first one is
        // snapshotted.
        ArrayList labels = drawState.netLabels;
        switch (mode) {
            // Snapshot of a net with no bus data; builds the same record as 206 under another
            // kind.
            case 203:
                try {
                    record.lockC = (NetEntry) BoardUtils.deepCopy((NetEntry) data);
                    record.lockA = data;
                    record.nodeMap = nets;
                    record.kind = 203;
                    record.keyIndex = index;
                    flag = true;
                } catch (Exception ex) {
                }
                break;
            // Used when a wire starts on a junction or on a wire of an existing net, before that
            // net is changed.
            case 204:
                try {
                    // The bus label snapshot is kept only when a bus hit has filled netLabels.
                    // Otherwise lockE is null.
                    if (labels.size() > 0) {
                        // lockD is the copy and lockE the live bus, so undo can put the bus
                        // attributes back.
                        BusRecord record1 = (BusRecord) labels.get(0);
                        record.lockD = (BusRecord) BoardUtils.deepCopy(record1);
                        record.lockE = record1;
                    } else {
                        record.lockE = null;
                    }
                    record.lockC = (NetEntry) BoardUtils.deepCopy((NetEntry) data);
                    record.lockA = data;
                    record.nodeMap = nets;
                    record.kind = 204;
                    record.keyIndex = index;
                    flag = true;
                } catch (Exception ex) {
                }
                break;
            case 205:
                try {
                    // Folds the net being joined into the record made at the start click.
                    // lastElement throws on an empty vector, which the catch swallows, so nothing
                    // is recorded then. Example: starting on a wire of net 3 records 204 with
                    // keyIndex 3; ending on a wire of net 5 turns that same record into 205 with
                    // altIndex 5 and a copy of net 5 in lockB.
                    Object object = edits.lastElement();
                    if (object instanceof UndoRecord) {
                        UndoRecord record1 = (UndoRecord) object;
                        record1.kind = 205;
                        record1.altIndex = index;
                        // The joined net goes into lockB, while lockC keeps the copy of the
                        // starting net taken at the start click.
                        record1.lockB = (NetEntry) BoardUtils.deepCopy(data);
                        if (labels.size() > 0) {
                            record1.lockD = (BusRecord) BoardUtils.deepCopy((BusRecord) labels.get(0));
                            record1.lockE = (BusRecord) labels.get(0);
                        } else {
                            record1.lockE = null;
                        }
                        flag = false;
                    }
                } catch (Exception ex) {
                }
                break;
            // Made by addNet when a finished wire gets its new key.
            case 206:
                try {
                    record.lockC = (NetEntry) BoardUtils.deepCopy((NetEntry) data);
                    record.lockA = data;
                    record.nodeMap = nets;
                    record.kind = 206;
                    record.keyIndex = index;
                    flag = true;
                } catch (Exception ex) {
                }
                break;
            default:
                break;
        }
        // The record goes both into edits and, wrapped in an UndoEdit that also holds edits, into
        // the UndoManager that drives undo and redo.
        if (flag) {
            edits.addElement(record);
            UndoEdit undoEdit = new UndoEdit(edits, record);
            undoManager.addEdit(undoEdit);
        }
    }

    //鼠标画图， 状态机程序
    //====================================================================
    public final void handleMousePress(double x, double y, double x1, double y1, MouseEvent mouseEvent, DrawSettings drawSettings) {
        // x and y feed the pin, junction and wire hit tests; x1 and y1 place new wire points and
        // bus points, and are the point tested against buses when a wire ends.
        switch (drawSettings.mode) {

            // Only the left button starts a wire; other buttons fall through to refreshPinStates.
            case 92: // 准备画图
                if (mouseEvent.getButton() == MouseEvent.BUTTON1) {

                    //点击起点是空pin
                    drawState = new SchematicData();
                    // First pass: the first part with a pin under the cursor decides, because the
                    // loop breaks there whether or not that pin is free, so f1 is true only when
                    // that pin belongs to no net.
                    Iterator iterator = parts.keySet().iterator();
                    boolean f1 = false;  // 默认不是空的pin

                    while (iterator.hasNext()) {
                        int a1 = (Integer) iterator.next();
                        PartEntry partEntry = (PartEntry) parts.get(a1);
                        SchematicData hit = new SchematicData();
                        // findPinAt returns "-1" when the part has no pin within tolerance and
                        // otherwise the pin number; the symbol fields it leaves in hit are copied
                        // into drawState below.
                        String t = Connectivity.findPinAt(partEntry, x, y, hit, drawSettings.tolerance);
                        if (!t.equals("-1")) {
                            // 该pin已在某个网络中则不算空pin
                            boolean flag4 = false;

                            // A pin counts as used when a net with a non-negative index has a node
                            // whose type is this part's key and whose value is this pin number.
                            Iterator iterator1 = nets.keySet().iterator();
                            while (!flag4 && iterator1.hasNext()) {
                                int i1 = (Integer) iterator1.next();
                                NetEntry net = (NetEntry) nets.get(i1);
                                // Negative indexes are skipped, so a pin used only by the wire in
                                // progress does not count here.
                                if (net.index >= 0) {
                                    Enumeration enumeration = net.info.preorderEnumeration();
                                    while (enumeration.hasMoreElements()) {
                                        SchematicNode node = (SchematicNode) enumeration.nextElement();
                                        if (node.type == a1 && node.value.equals(t)) {
                                            flag4 = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!flag4) {
                                drawState.welriRen = partEntry;
                                drawState.symbolTools = partEntry.symbol;
                                drawState.symbolPalette = hit.symbolPalette;
                                drawState.symbolView = hit.symbolView;
                                drawState.symbolEditor = hit.symbolEditor;
                                f1 = true;
                            }
                            break;
                        }
                    }

                    if (f1) {
                        // 空pin是起点
                        if (!unlimited && nets.size() >= FileFormats.maxEntries) {
                            JOptionPane.showMessageDialog(null, "Excess Demo limit");

                        } else {
                            PartEntry p = drawState.welriRen;  // 起点wire编辑
                            // Pin number text; nodes identify a pin by this string together with
                            // the part key.
                            String s = drawState.symbolEditor.numberText.getText();
                            Iterator iterator2 = parts.keySet().iterator();

                            // Looks up the key of the hit part, since nodes store the part key
                            // rather than the part itself.
                            while (iterator2.hasNext()) {
                                int idx = (Integer) iterator2.next();
                                PartEntry part = (PartEntry) parts.get(idx);

                                if (part.equals(p)) {
                                    // Index -1 marks a net that is drawn but not yet stored;
                                    // addNet gives it a key when the wire ends.
                                    drawingNet = new NetEntry(-1);
                                    Point2D point = BoardUtils.findPinPosition(p.symbol, s);

                                    double d = point.getX();
                                    double d1 = point.getY();
                                    // Root of the new net sits on the pin: type is the part key
                                    // and value the pin number.
                                    drawingNet.info = new SchematicNode(d, d1, idx, s);

                                    startNode = drawingNet.info;

                                    // All three chain nodes start at the pin position; endNode and
                                    // currentPin carry -1 and "-1", so they are plain wire points.
                                    currentPin = new SchematicNode(d, d1, -1, "-1");
                                    endNode = new SchematicNode(d, d1, -1, "-1");

                                    startNode.addChild(endNode);

                                    endNode.addChild(currentPin);

                                    drawingNet.connected = true;

                                    // Pin types 0 and 1 give rotation 0, any other type gives 1;
                                    // when the pin is not found the node keeps its default
                                    // rotation.
                                    Pin pin = BoardUtils.findPinByName(p.symbol, s);
                                    if (pin != null) {
                                        if (pin.getType() != 0 && pin.getType() != 1) {
                                            startNode.rotation = 1;
                                        } else {
                                            startNode.rotation = 0;
                                        }
                                    }

                                    break;
                                }
                            }
                            // Kept for the right-click cancel, which for state 0 only resets,
                            // because the new net was never put in nets.
                            startPin = startNode; // 记录起点
                            endPin = endNode;
                            startPin.state = 0; //记录未连接的点
                        }
                        drawSettings.mode = 94; //变成画线
                        System.out.println("start on empty pin");

                    } else {
                        // 起点是已在网络中的pin
                        iterator = parts.keySet().iterator();
                        // Second pass: looks for the pin under the cursor inside any net, whatever
                        // its index; a hit only fills drawState and logs, leaving mode at 92, so
                        // no wire starts from a used pin.
                        boolean f2 = false;
                        while (!f2 && iterator.hasNext()) {
                            int i1 = (Integer) iterator.next();
                            PartEntry partEntry3 = (PartEntry) parts.get(i1);
                            String string2 = Connectivity.findPinAt(partEntry3, x, y, new SchematicData(), drawSettings.tolerance);
                            if (!string2.equals("-1")) {
                                Iterator iterator2 = nets.keySet().iterator();
                                while (!f2 && iterator2.hasNext()) {
                                    int i2 = (Integer) iterator2.next();
                                    NetEntry net = (NetEntry) nets.get(i2);
                                    Enumeration enumeration = net.info.preorderEnumeration();
                                    while (enumeration.hasMoreElements()) {
                                        SchematicNode node = (SchematicNode) enumeration.nextElement();
                                        if (node.type == i1 && node.value.equals(string2)) {
                                            drawState.welriRen = partEntry3;
                                            drawState.symbolEditor = BoardUtils.findPinByName(partEntry3.symbol, string2);
                                            drawState.grid = net;
                                            drawState.selectedIndex = i2;
                                            f2 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (f2) {
                            System.out.println("start on net pin");

                        } else if (hitTestNetSegment(x, y, drawState, drawSettings.tolerance)) {
                            // Extends the net that owns the junction; its index is set to its map
                            // key so later code can tell it apart from other nets.
                            drawingNet = drawState.grid;
                            drawingNet.index = drawState.selectedIndex;
                            // Snapshot taken before the junction gets a new child, so undo can
                            // restore the net as it was.
                            recordEdit(204, drawingNet, drawingNet.index);
                            startNode = drawState.netLabel;
                            double d2 = startNode.x;
                            double d4 = startNode.y;
                            endNode = new SchematicNode(d2, d4, -1, "-1");
                            currentPin = new SchematicNode(d2, d4, -1, "-1");
                            startNode.addChild(endNode);
                            endNode.addChild(currentPin);
                            startPin = startNode;
                            endPin = endNode;
                            // startNode is the existing junction, so a cancel only needs to detach
                            // endPin and the chain under it.
                            startPin.state = 3;

                            // 按节点上尚空着的方向决定走线方向
                            label195: {
                                // Strikes out each direction already taken at the junction: a
                                // neighbour on the same x removes U when the junction's y is
                                // larger, else D; one on the same y removes R when the junction's
                                // x is larger, else L. Example: junction (100,100), parent
                                // (100,0), child (200,100) and the new endNode at (100,100) remove
                                // U, L and D, leaving R, so rotation is 0. An empty list keeps the
                                // earlier rotation; a child count of 1 gives 1.
                                if (startNode.getChildCount() != 1) {
                                    ArrayList arrayList3 = new ArrayList();
                                    arrayList3.add("L");
                                    arrayList3.add("R");
                                    arrayList3.add("U");
                                    arrayList3.add("D");
                                    SchematicNode node5;
                                    if ((node5 = startNode.getParent()) != null) {
                                        if (node5.x == d2) {
                                            if (d4 - node5.y > 0.0) {
                                                arrayList3.remove("U");
                                            } else {
                                                arrayList3.remove("D");
                                            }
                                        } else if (node5.y == d4) {
                                            if (d2 - node5.x > 0.0) {
                                                arrayList3.remove("R");
                                            } else {
                                                arrayList3.remove("L");
                                            }
                                        }
                                    }
                                    for (int i4 = 0; i4 < startNode.getChildCount(); ++i4) {
                                        SchematicNode node6;
                                        if ((node6 = startNode.getChild(i4)) != null) {
                                            if (node6.x == d2) {
                                                if (d4 - node6.y > 0.0) {
                                                    arrayList3.remove("U");
                                                } else {
                                                    arrayList3.remove("D");
                                                }
                                            } else if (node6.y == d4) {
                                                if (d2 - node6.x > 0.0) {
                                                    arrayList3.remove("R");
                                                } else {
                                                    arrayList3.remove("L");
                                                }
                                            }
                                        }
                                    }
                                    if (arrayList3.size() <= 0) break label195;
                                    if (((String) arrayList3.get(0)).equals("R") || ((String) arrayList3.get(0)).equals("L")) {
                                        startNode.rotation = 0;
                                        break label195;
                                    }
                                }
                                startNode.rotation = 1;
                            }
                            drawSettings.mode = 94;

                            //从中间开始接出去
                            System.out.println("start on juntion");

                            // 点位于线上
                        } else if (hitTestSegment(x, y, drawState, drawSettings.tolerance)) {
                            // Snapshot of the wire's net before the segment is split.
                            recordEdit(204, drawState.grid, drawState.selectedIndex);
                            SchematicNode node7 = drawState.origin;
                            SchematicNode node8 = drawState.startWire;

                            // The new start is placed at x1,y1, not at the exact point on the wire
                            // that was hit.
                            startNode = new SchematicNode(x1, y1, -1, "-1");
                            endNode = new SchematicNode(x1, y1, -1, "-1");
                            currentPin = new SchematicNode(x1, y1, -1, "-1");
                            startNode.addChild(endNode);

                            endNode.addChild(currentPin);

                            // A vertical segment (same x at both ends) gives rotation 0, any other
                            // segment 1.
                            if (node7.x == node8.x)
                                startNode.rotation = 0;
                            else {
                                startNode.rotation = 1;
                            }

                            // 在线段中间插入起点
                            node8.detach();

                            // With node8 detached, origin → startNode → node8 replaces origin →
                            // node8, splitting the segment at the click while keeping the tree
                            // connected.
                            node7.addChild(startNode);
                            startNode.addChild(node8);

                            startPin = startNode;

                            // endPin is the lower half of the split, so a state-2 cancel can hang
                            // it back on startNode's parent and drop startNode.
                            endPin = node8;

                            startPin.state = 2;
                            drawSettings.mode = 94;

                            drawingNet = drawState.grid;

                            drawSettings.mode = 94;
                            System.out.println("start on wire");
                        } else if (hitTestBusSegment(x, y, drawState, drawSettings)) {
                            System.out.println("draw wire start on bus");
                            NetLabelDialog netLabelDialog;
                            (netLabelDialog = new NetLabelDialog(new JFrame(), true, drawState)).setVisible(true);
                            // The dialog's owner is a frame made just for it, disposed once the
                            // modal dialog returns.
                            netLabelDialog.getOwner().dispose();

                            // The bus start is made only when the dialog left a name in
                            // drawState.activeFile. netLabels.get(0) is the bus found by hitTestBusSegment.
                            if (drawState.activeFile != null) {

                                BusRecord busRecord2 = (BusRecord) drawState.netLabels.get(0);
                                if (drawState != null) {
                                    drawingNet = new NetEntry(-1);
                                    // connected makes paint draw the new net while it is still
                                    // unstored.
                                    drawingNet.connected = true;
                                    startNode = new SchematicNode(x1, y1, -1, "-1");
                                    drawingNet.info = startNode;
                                    endNode = new SchematicNode(x1, y1, -1, "-1");
                                    currentPin = new SchematicNode(x1, y1, -1, "-1");
                                    startNode.addChild(endNode);
                                    endNode.addChild(currentPin);
                                    startPin = startNode;
                                    endPin = endNode;
                                    // State 4 marks a bus start; level 2 below makes the node a
                                    // bus tap, label carries the dialog's name and id the bus's
                                    // sourceIndex.
                                    startPin.state = 4;
                                    startPin.label = drawState.activeFile;
                                    startPin.id = busRecord2.sourceIndex;
                                    int pointIndex;
                                    // addBusPoint stores the click point in the bus's attributes
                                    // under the lowest free key; index keeps that key so the tap
                                    // follows the point later, and keeps its default when the bus
                                    // has no free key.
                                    if ((pointIndex = addBusPoint(busRecord2, new Point2D.Double(x1, y1))) >= 0) {
                                        startPin.index = pointIndex;
                                    }
                                    startPin.level = 2;
                                    // endWire and floatingPin are the ends of the hit bus segment;
                                    // a vertical bus segment gives rotation 0.
                                    if (drawState.endWire.x == drawState.floatingPin.x) {
                                        startNode.rotation = 0;
                                    } else {
                                        startNode.rotation = 1;
                                    }
                                }
                            }

                            drawSettings.mode = 94;
                        }
                    }
                }
                // Called after every press in mode 92, so the pin markers match any net just
                // changed.
                refreshPinStates();
                return;

            case 94: //准备画到终点
                // Right button cancels, undoing only the tree changes the start click made;
                // afterwards the chain is reset and the mode goes back to 92.
                if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
                    // 右键取消本次画线
                    switch (this.startPin.state) {
                        case 1:
                            this.endPin.detach();
                            this.startPin.state = 0;
                            this.refreshPinStates();
                            break;
                        // Start split a wire: removing endPin (the old lower half) and startPin
                        // (with the drawn chain under it), then hanging endPin back on the saved
                        // parent, restores the original segment.
                        case 2: {
                            SchematicNode node2 = this.startPin.getParent();
                            this.endPin.detach();
                            this.startPin.detach();
                            node2.addChild(this.endPin);
                            this.refreshPinStates();
                            break;
                        }
                        // Start was a junction of an existing net: detaching endPin removes the
                        // drawn chain from it.
                        case 3:
                            this.endPin.detach();
                            this.startPin.state = 0;
                            this.refreshPinStates();
                            break;
                        default:
                            break;
                    }
                    // Back to waiting for a start click; resetDrawing replaces the chain so the
                    // cancelled nodes are no longer held here.
                    drawSettings.mode = 92;
                    this.resetDrawing();
                } else if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
                    // End on a pin that no net holds yet, including the net being drawn.
                    if (hitTestNetSegment2(x, y, this.drawState, drawSettings)) {
                        drawSettings.mode = 92;
                        // Removes a needless corner before the end node is turned into a pin.
                        this.straightenDrawing();
                        int d2;
                        // findMapKeyOf gives the key of the hit part, negative when it is not in
                        // parts; currentPin then becomes a pin node of that part.
                        if ((d2 = BoardUtils.findMapKeyOf(this.parts, this.drawState.welriRen)) >= 0) {
                            String s = this.drawState.symbolEditor.numberText.getText();
                            this.currentPin.type = d2;
                            this.currentPin.value = s;
                            // Only a new net is stored here; an extended net is already in nets
                            // under its key.
                            if (this.drawingNet.index < 0 && this.drawState != null) {
                                // For a bus start the root is set to startPin before the net is
                                // stored.
                                if (this.startPin.state == 4) {
                                    this.startPin.level = 2;
                                    this.drawingNet.info = this.startPin;
                                }
                                // addNet assigns the lowest free key and records a 206 undo entry.
                                this.addNet(this.nets, this.drawingNet);
                            }
                            // Done after the net is stored, so the stored entry keeps the finished
                            // tree while this object starts a fresh chain.
                            this.resetDrawing();
                        }
                        // Run after every end, so points left on a straight line are merged and
                        // nets left without children dropped.
                        this.mergeCollinear();
                        System.out.println("drawing end on empty pin");
                    } else if (hitTestNetPin(x, y, this.drawState, drawSettings)) {
                        // Ending on a pin that is already in a net does nothing; the wire stays in
                        // mode 94.
                        System.out.println("drawing end on net pin");
                    } else if (hitTestWireSegment(x, y, x1, y1, this.drawState, drawSettings.tolerance)) {
                        // The wire is joined only when the hit segment belongs to another stored
                        // net; a hit on the wire in progress gives key -1, and a hit on the net
                        // being extended gives its own key, and both are ignored.
                        System.out.println("drawing end on wire");
                        if (this.drawState.selectedIndex != this.drawingNet.index && this.drawState.selectedIndex >= 0) {
                            this.straightenDrawing();
                            // Adds the joined net to the record from the start click before either
                            // net changes.
                            this.recordEdit(205, this.drawState.grid, this.drawState.selectedIndex);
                            SchematicNode node2 = this.drawState.origin;
                            SchematicNode node9 = this.drawState.startWire;
                            BoardUtils.linkChain(this.currentPin);

                            // zoom and offset carry the snapped click point stored by
                            // hitTestWireSegment, so the joint lands at x1,y1.
                            this.currentPin.setPosition(this.drawState.zoom, this.drawState.offset);

                            // 把终点插入被点中的线段
                            node9.detach();
                            // Splits the hit segment at currentPin: node2 → currentPin → node9.
                            node2.addChild(this.currentPin);
                            this.currentPin.addChild(node9);
                            if (this.drawingNet.index < 0) {
                                this.nets.remove(this.drawingNet);
                            }
                            drawSettings.mode = 92;
                            this.resetDrawing();
                        }
                        this.mergeCollinear();
                    } else if (hitTestNetSegment(x, y, this.drawState, drawSettings.tolerance)) {
                        // New net ending on another net's junction: currentPin is detached and,
                        // after BoardUtils.linkChain on its old parent, that parent is hung under
                        // the hit junction; drawingNet is then replaced by an empty entry rather
                        // than stored with addNet.
                        if (this.drawingNet.index < 0) {
                            drawSettings.mode = 92;

                            SchematicNode node10 = this.currentPin.getParent();
                            this.currentPin.detach();
                            if (node10 != null) {
                                BoardUtils.linkChain(node10);
                                this.drawState.netLabel.addChild(node10);
                            }
                            this.drawingNet = new NetEntry();
                        } else if (this.drawState.selectedIndex != this.drawingNet.index && this.drawingNet.index >= 0) {
                            // Extending one net into another's junction: the undo record gains the
                            // other net only for starts of state 3 and 2; then currentPin is hung
                            // under the junction and the drawn net's key is removed from nets.
                            if (this.startPin.state == 3) {
                                this.recordEdit(205, this.drawState.grid, this.drawState.selectedIndex);
                            } else if (this.startPin.state == 2) {
                                this.recordEdit(205, this.drawState.grid, this.drawState.selectedIndex);
                            }

                            this.straightenDrawing();
                            BoardUtils.linkChain(this.currentPin);

                            this.currentPin.clearParent(null);
                            this.drawState.netLabel.addChild(this.currentPin);
                            this.nets.remove(Integer.valueOf(this.drawingNet.index));
                            drawSettings.mode = 92;
                            this.drawingNet = new NetEntry();
                        }

                        this.mergeCollinear();
                        System.out.println("drawing end on junction");
                    } else if (hitTestBus(x1, y1, this.drawState, drawSettings)) {
                        this.straightenDrawing();
                        NetLabelDialog netLabelDialog;
                        (netLabelDialog = new NetLabelDialog(new JFrame(), true, this.drawState)).setVisible(true);
                        netLabelDialog.getOwner().dispose();

                        if (this.drawState.activeFile != null) {
                            Object obj;
                            // When an existing net is extended, the first bus hit is snapshotted
                            // into the last undo record, since addBusPoint below changes that
                            // bus's attributes.
                            if (this.drawingNet.index >= 0 && this.drawState.netLabels.size() > 0
                                    && (obj = this.edits.lastElement()) instanceof UndoRecord) {
                                UndoRecord undoRecord = (UndoRecord) obj;
                                BusRecord busRecord = (BusRecord) this.drawState.netLabels.get(0);
                                undoRecord.lockE = busRecord;
                                try {
                                    undoRecord.lockD = (BusRecord) BoardUtils.deepCopy(busRecord);
                                } catch (Exception ex) {
                                }
                            }
                            // Level 2 turns currentPin into a bus tap, carrying the name, the bus
                            // sourceIndex and the point key just as a bus start does.
                            this.currentPin.level = 2;
                            this.currentPin.label = this.drawState.activeFile;
                            // The last netLabels entry is the bus hit by this click, since earlier
                            // hits from the same drawing stay in the list.
                            BusRecord busRecord2 = (BusRecord) this.drawState.netLabels.get(this.drawState.netLabels.size() - 1);
                            this.currentPin.id = busRecord2.sourceIndex;
                            int pointIndex;
                            if ((pointIndex = addBusPoint(busRecord2, new Point2D.Double(x1, y1))) >= 0) {
                                this.currentPin.index = pointIndex;
                            }
                            // A new net ending on a bus is stored with a key; an extended net is
                            // already stored.
                            if (this.drawingNet.index < 0) {
                                this.addNet(this.nets, this.drawingNet);
                            }
                            this.resetDrawing();
                            drawSettings.mode = 92;
                            this.mergeCollinear();
                        }
                        System.out.println("drawing end on bus");
                    } else if (!hitTestNetPin(x, y, this.drawState, drawSettings)) {
                        // 落在空白处：拐弯并继续画下一段
                        if (this.startNode.x == this.currentPin.x) {
                            // Empty space: the finished leg's orientation is stored on its start
                            // (0 when vertical), then currentPin becomes the start of the next leg
                            // at x1,y1.
                            this.startNode.rotation = 0;
                        } else {
                            this.startNode.rotation = 1;
                        }

                        this.startNode = this.currentPin;
                        this.endNode = new SchematicNode(x1, y1, -1, "-1");
                        this.currentPin = new SchematicNode(x1, y1, -1, "-1");
                        this.startNode.addChild(this.endNode);
                        this.endNode.addChild(this.currentPin);
                        System.out.println("drawing end on space");
                    }
                }
                // Pin markers are refreshed after every press in mode 94 as well.
                refreshPinStates();
                break;

            default:
                break;
        }
    }

    //=======================================================================
    //消除未连接的线
    //---------------------------------------------------------------------
    public final void pruneNets() {
        // Net values are copied to a list first, so nets can be removed while walking that list.
        Iterator iterator = this.nets.keySet().iterator();
        ArrayList arrayList = new ArrayList();

        while (iterator.hasNext()) {
            int i1 = (Integer) iterator.next();
            arrayList.add(this.nets.get(i1));
        }

        for (int i2 = 0; i2 < arrayList.size(); ++i2) {
            NetEntry net = (NetEntry) arrayList.get(i2);
            boolean f1 = false;

            // A net with no pin node anywhere in its tree is dropped.
            Enumeration enumeration = net.info.preorderEnumeration();

            while (enumeration.hasMoreElements()) {
                SchematicNode node;
                if ((node = (SchematicNode) enumeration.nextElement()).type >= 0) {
                    f1 = true;
                    break;
                }
            }

            // 网络中没有任何pin时删除该网络
            if (!f1) {
                // Finds the key by value, since the loop holds only the entry; the break stops the
                // iterator right after a removal.
                iterator = this.nets.keySet().iterator();
                while (iterator.hasNext()) {
                    int i3 = (Integer) iterator.next();
                    NetEntry netNode2;
                    if ((netNode2 = (NetEntry) this.nets.get(i3)).equals(net)) {
                        this.nets.remove(i3);
                        break;
                    }
                }
            }
        }

        // All nodes are gathered first, then leaves that are neither pins nor bus taps are
        // detached. Only current leaves go: a dangling chain of three corners loses one per call,
        // because a parent is checked in preorder before its child is cut.
        ArrayList arrayList2 = new ArrayList();
        iterator = this.nets.keySet().iterator();

        while (iterator.hasNext()) {
            int i4 = (Integer) iterator.next();
            NetEntry net = (NetEntry) this.nets.get(i4);
            Enumeration enumeration1 = net.info.preorderEnumeration();

            while (enumeration1.hasMoreElements()) {
                arrayList2.add((SchematicNode) enumeration1.nextElement());
            }
        }

        for (int i5 = 0; i5 < arrayList2.size(); ++i5) {
            SchematicNode node = (SchematicNode) arrayList2.get(i5);
            if (node.getChildCount() <= 0 && node.type < 0 && node.level != 2) {
                node.detach();
            }
        }

        // Each round removes at most one net whose root is neither a pin nor a bus tap and then
        // restarts, as a removal ends the iterator; it stops at the first round with no removal,
        // or after 1000 rounds.
        for (int i2 = 0; i2 < 1000; ++i2) {
            boolean f1 = false;
            iterator = this.nets.keySet().iterator();

            while (iterator.hasNext()) {
                int i6 = (Integer) iterator.next();
                NetEntry net = (NetEntry) this.nets.get(i6);
                SchematicNode root = net.info;

                if (!isBusTap(root) && !isPinAttached(root)) {
                    f1 = true;
                    this.nets.remove(Integer.valueOf(i6));
                    break;
                }

            }

            if (!f1) {
                return;
            }
        }
    }

    // 点是否落在网络的连接点上
    private boolean hitTestNetSegment(double x1d, double y1d, SchematicData state, double double1) {
        new Line2D.Double();

        // Returns the first non-pin node with at least one child that hitsNode finds near the
        // click, so plain wire ends and pins are never returned; netLabel, grid and selectedIndex
        // tell the caller which node and net were hit.
        Iterator iterator = nets.keySet().iterator();

        while (iterator.hasNext()) {//遍历集合nets
            int n1 = (Integer) iterator.next();
            NetEntry net = (NetEntry) nets.get(n1);
            Enumeration enumeration = net.info.preorderEnumeration();

            while (enumeration.hasMoreElements()) {
                SchematicNode node2;
                if ((node2 = (SchematicNode) enumeration.nextElement()).getChildCount() > 0) {
                    if (node2.type < 0 && BoardUtils.hitsNode(x1d, y1d, node2, double1)) {
                        state.netLabel = node2;
                        state.grid = net;
                        state.selectedIndex = n1;
                        return true;
                    }
                }
            }
        }
        return false;
    }
    //===========================================================================

    // 点是否落在网络的线段上
    private boolean hitTestSegment(double x1d, double y1d, SchematicData state, double double1) {
        // Ends of the segment under test, carried from node to node; each branch below overwrites
        // them for the node kinds it covers.
        double double3 = 0.0;
        double double4 = 0.0;
        double double5 = 0.0;
        double double6 = 0.0;
        Line2D line = new Line2D.Double();
        // Hit distance shrinks as tolerance grows: tolerance 0.5 gives 8 units, tolerance 2 gives
        // 2.
        double double2 = 4.0 / double1;
        Iterator iterator = this.nets.keySet().iterator();
        while (iterator.hasNext()) {
            int n2 = (Integer) iterator.next();
            NetEntry net = (NetEntry) this.nets.get(n2);
            Enumeration enumeration = net.info.preorderEnumeration();

            while (enumeration.hasMoreElements()) {
                SchematicNode node;
                SchematicNode node2;
                if ((node2 = (node = (SchematicNode) enumeration.nextElement()).getParent()) != null && node != null) {
                    // A pin end is read from the part's symbol, a node for which
                    // BoardUtils.isSpecialNode holds takes the bus point named by its id and
                    // index, and an endpoint or junction uses its own x and y.
                    if (BoardUtils.isPinned(node2)) {
                        Point2D point;
                        double5 = (point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(node2.type))).symbol, node2.value)).getX();
                        double6 = point.getY();
                    } else if (!BoardUtils.isEndpoint(node2) && !BoardUtils.isJunction(node2)) {
                        if (BoardUtils.isSpecialNode(node2)) {
                            BusRecord busRecord;
                            Point2D point;
                            double5 = (point = (Point2D) (busRecord = (BusRecord) this.buses.get(node2.id)).attributes.get(node2.index)).getX();
                            double6 = point.getY();
                        }
                    } else {
                        double5 = node2.x;
                        double6 = node2.y;
                    }

                    if (BoardUtils.isPinned(node)) {
                        Point2D point;
                        double3 = (point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(node.type))).symbol, node.value)).getX();
                        double4 = point.getY();
                    } else if (!BoardUtils.isEndpoint(node) && !BoardUtils.isJunction(node)) {
                        if (BoardUtils.isSpecialNode(node)) {
                            BusRecord busRecord;
                            Point2D point;
                            double3 = (point = (Point2D) (busRecord = (BusRecord) this.buses.get(node.id)).attributes.get(node.index)).getX();
                            double4 = point.getY();
                        }
                    } else {
                        double3 = node.x;
                        double4 = node.y;
                    }

                    if (double3 == double5 && double4 == double6) {
                        continue;
                    }

                    line.setLine(double3, double4, double5, double6);
                    // ptSegDist measures to the nearest point of the segment, not of the infinite
                    // line, so clicks past either end miss.
                    if (Math.abs(line.ptSegDist(x1d, y1d)) < double2) {
                        // startWire is the child end and origin the parent end; the wire-start
                        // code splits the segment between them.
                        state.startWire = node;
                        state.origin = node2;
                        state.grid = net;
                        state.selectedIndex = n2;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 点是否落在总线路径上
    private boolean hitTestBusSegment(double x1d, double y1d, SchematicData state, DrawSettings drawSettings) {
        // Bus hits get 15 more units of slack than wire hits: tolerance 1 gives 19.
        double double1 = 4.0 / drawSettings.tolerance + 15.0;
        Iterator iterator = this.buses.keySet().iterator();
        while (iterator.hasNext()) {
            int n1 = (Integer) iterator.next();
            BusRecord busRecord;
            // Every bus tree is walked node by node, and each node with a parent forms one bus
            // segment.
            Enumeration enumeration = (busRecord = (BusRecord) this.buses.get(n1)).info.preorderEnumeration();
            while (enumeration.hasMoreElements()) {
                SchematicNode schematicNode2 = (SchematicNode) enumeration.nextElement();
                SchematicNode schematicNode;
                if ((schematicNode = schematicNode2.getParent()) != null) {
                    double x1 = schematicNode.x;
                    double y1 = schematicNode.y;
                    double x2 = schematicNode2.x;
                    double y2 = schematicNode2.y;
                    Line2D.Double line;
                    if ((line = new Line2D.Double(x1, y1, x2, y2)).ptSegDist(x1d, y1d) < double1) {
                        // Adds the bus to netLabels, so callers read it as netLabels.get(0). endWire
                        // is the child and floatingPin is the parent of the segment that was hit.
                        state.netLabels.add(busRecord);
                        state.endWire = schematicNode2;
                        state.floatingPin = schematicNode;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 点是否落在尚未连线的pin上；正在画的网络临时以 -1 为键放入 nets
    private boolean hitTestNetSegment2(double x, double y, SchematicData state, DrawSettings drawSettings) {
        // The wire in progress is put in under key -1 so its own pins count as used; every return
        // below removes it again, keeping the temporary key out of nets.
        if (drawingNet.index == -1) {
            nets.put(-1, drawingNet);
        }
        Iterator iterator = this.parts.keySet().iterator();
        while (iterator.hasNext()) {
            int partKey = (Integer) iterator.next();
            PartEntry partEntry = (PartEntry) this.parts.get(partKey);
            SchematicData hit = new SchematicData();
            String pinName;
            // The first part with a pin under the cursor decides: the method returns on that part
            // whether the pin is free or not.
            if (!(pinName = Connectivity.findPinAt(partEntry, x, y, hit, drawSettings.tolerance)).equals("-1")) {
                Iterator iterator1 = nets.keySet().iterator();
                while (iterator1.hasNext()) {
                    int netKey = (Integer) iterator1.next();
                    NetEntry net = (NetEntry) nets.get(netKey);
                    Enumeration enumeration = net.info.preorderEnumeration();
                    while (enumeration.hasMoreElements()) {
                        SchematicNode node = (SchematicNode) enumeration.nextElement();
                        // A pin in any net, including the wire in progress under -1, means the
                        // click is not on a free pin.
                        if (node.type == partKey && node.value.equals(pinName)) {
                            if (nets.containsKey(-1)) {
                                nets.remove(Integer.valueOf(-1));
                            }
                            return false;
                        }
                    }
                }
                // Free pin: the part and its pin objects are left in state for the end-on-pin
                // code.
                state.welriRen = partEntry;
                state.symbolPalette = hit.symbolPalette;
                state.symbolView = hit.symbolView;
                state.symbolEditor = hit.symbolEditor;
                if (nets.containsKey(-1)) {
                    nets.remove(Integer.valueOf(-1));
                }
                return true;
            }
        }
        if (nets.containsKey(-1)) {
            nets.remove(Integer.valueOf(-1));
        }
        return false;
    }

    // 点是否落在已在网络中的pin上
    private boolean hitTestNetPin(double x, double y, SchematicData state, DrawSettings drawSettings) {
        // Same -1 entry as above, here so a pin already on the wire in progress also counts as a
        // net pin.
        if (drawingNet.index == -1) {
            nets.put(-1, drawingNet);
        }
        Iterator iterator = this.parts.keySet().iterator();
        while (iterator.hasNext()) {
            int partKey = (Integer) iterator.next();
            PartEntry partEntry = (PartEntry) this.parts.get(partKey);
            SchematicData hit = new SchematicData();
            String pinName;
            // Unlike the free-pin test, a part whose hit pin is in no net does not stop the
            // search; the remaining parts are still tried.
            if (!(pinName = Connectivity.findPinAt(partEntry, x, y, hit, drawSettings.tolerance)).equals("-1")) {
                Iterator iterator1 = nets.keySet().iterator();
                while (iterator1.hasNext()) {
                    int netKey = (Integer) iterator1.next();
                    NetEntry net = (NetEntry) nets.get(netKey);
                    Enumeration enumeration = net.info.preorderEnumeration();
                    while (enumeration.hasMoreElements()) {
                        SchematicNode node = (SchematicNode) enumeration.nextElement();
                        if (node.type == partKey && node.value.equals(pinName)) {
                            state.welriRen = partEntry;
                            state.symbolPalette = hit.symbolPalette;
                            state.symbolView = hit.symbolView;
                            state.symbolEditor = hit.symbolEditor;
                            state.grid = net;
                            // selectedIndex is the net's index field, which is -1 for the wire in
                            // progress.
                            state.selectedIndex = net.index;
                            state.startWire = node;
                            if (nets.containsKey(-1)) {
                                nets.remove(Integer.valueOf(-1));
                            }
                            return true;
                        }
                    }
                }
            }
        }
        if (nets.containsKey(-1)) {
            nets.remove(Integer.valueOf(-1));
        }
        return false;
    }

    // 点是否落在线段中间（不在端点上）
    private boolean hitTestWireSegment(double x, double y, double snapX, double snapY, SchematicData state, double tolerance) {
        Line2D line = new Line2D.Double();
        // Same distance as hitTestSegment: 4 divided by tolerance.
        double maxDistance = 4.0 / tolerance;
        if (drawingNet.index == -1) {
            this.nets.put(-1, drawingNet);
        }
        Iterator iterator = this.nets.keySet().iterator();
        while (iterator.hasNext()) {
            int netKey = (Integer) iterator.next();
            NetEntry net = (NetEntry) this.nets.get(netKey);
            Enumeration enumeration = net.info.preorderEnumeration();
            while (enumeration.hasMoreElements()) {
                SchematicNode node;
                SchematicNode parent;
                if ((parent = (node = (SchematicNode) enumeration.nextElement()).getParent()) != null && node != null) {
                    double px = parent.x;
                    double py = parent.y;
                    double nx = node.x;
                    double ny = node.y;
                    // Zero-length segments are skipped on the stored coordinates, before pin or
                    // bus positions are resolved.
                    if (px == nx && py == ny) {
                        continue;
                    }
                    // A pin end is read from the part's symbol and a bus tap end from its bus
                    // point; if that lookup throws, the stored x and y stay in use.
                    if (isPinAttached(parent)) {
                        try {
                            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(parent.type))).symbol, parent.value);
                            px = point.getX();
                            py = point.getY();
                        } catch (Exception ex) {
                        }
                    } else if (isBusTap(parent)) {
                        try {
                            Point2D point = (Point2D) ((BusRecord) buses.get(parent.id)).attributes.get(parent.index);
                            px = point.getX();
                            py = point.getY();
                        } catch (Exception ex) {
                        }
                    } else {
                        px = parent.x;
                        py = parent.y;
                    }
                    if (isPinAttached(node)) {
                        try {
                            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(node.type))).symbol, node.value);
                            nx = point.getX();
                            ny = point.getY();
                        } catch (Exception ex) {
                        }
                    } else if (isBusTap(node)) {
                        try {
                            Point2D point = (Point2D) ((BusRecord) buses.get(node.id)).attributes.get(node.index);
                            nx = point.getX();
                            ny = point.getY();
                        } catch (Exception ex) {
                        }
                    } else {
                        nx = node.x;
                        ny = node.y;
                    }
                    line.setLine(px, py, nx, ny);
                    // Clicks within hitsNode range of either end are refused, so ends are left to
                    // the pin and junction tests.
                    if (line.ptSegDist(x, y) < maxDistance && !BoardUtils.hitsNode(x, y, parent, tolerance)
                            && !BoardUtils.hitsNode(x, y, node, tolerance)) {
                        state.startWire = node;
                        state.origin = parent;
                        state.grid = net;
                        state.selectedIndex = netKey;
                        // The snapped click point is handed back through zoom and offset for the
                        // end-on-wire code.
                        state.zoom = snapX;
                        state.offset = snapY;
                        if (this.nets.containsKey(-1)) {
                            this.nets.remove(Integer.valueOf(-1));
                        }
                        return true;
                    }
                }
            }
        }
        if (this.nets.containsKey(-1)) {
            this.nets.remove(Integer.valueOf(-1));
        }
        return false;
    }

    // 终点是否落在总线上
    private boolean hitTestBus(double x, double y, SchematicData state, DrawSettings drawSettings) {
        // Same 4 / tolerance + 15 slack as hitTestBusSegment; the hit bus is appended to netLabels
        // and the segment ends stored in endWire (child) and floatingPin (parent).
        double maxDistance = 4.0 / drawSettings.tolerance;
        Line2D line = new Line2D.Double();
        Iterator iterator = this.buses.keySet().iterator();
        while (iterator.hasNext()) {
            int busKey = (Integer) iterator.next();
            BusRecord busRecord;
            Enumeration enumeration = (busRecord = (BusRecord) this.buses.get(busKey)).info.preorderEnumeration();
            while (enumeration.hasMoreElements()) {
                SchematicNode node = (SchematicNode) enumeration.nextElement();
                SchematicNode parent;
                if ((parent = node.getParent()) != null && node != null) {
                    // Bus segments use the nodes' own x and y, with no pin or bus-point lookup.
                    line.setLine(parent.x, parent.y, node.x, node.y);
                    if (line.ptSegDist(x, y) < maxDistance + 15.0) {
                        state.netLabels.add(busRecord);
                        state.endWire = node;
                        state.floatingPin = parent;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A node sits on a pin when its type holds a part key, that is, when it is zero or more.
     */
    public static boolean isPinAttached(SchematicNode node) {
        if (node.type >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Level 2 marks a bus tap, whose position paintNet and the hit tests read from a bus point
     * rather than its own x and y.
     */
    public static boolean isBusTap(SchematicNode node) {
        if (node.level == 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A plain wire point (neither pin nor bus tap) with exactly one child.
     */
    public static boolean isFreeEnd(SchematicNode node) {
        if (node.level != 2 && node.type < 0 && node.getChildCount() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A plain wire point with more than one child, where paintNet draws a dot.
     */
    public static boolean isJunction(SchematicNode node) {
        if (node.level != 2 && node.type < 0 && node.getChildCount() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Index -2 keeps the empty chain out of paint and out of the hit tests' -1 slot, while leaving
     * startNode, endNode and currentPin non-null for the next click.
     */
    public final void resetDrawing() {
        this.drawingNet = new NetEntry(-2);
        this.drawingNet.info = new SchematicNode(0.0, 0.0, -1, "-1");
        this.startNode = this.drawingNet.info;
        this.currentPin = new SchematicNode(0.0, 0.0, -1, "-1");
        this.endNode = new SchematicNode(0.0, 0.0, -1, "-1");
        this.startNode.addChild(this.endNode);
        this.endNode.addChild(this.currentPin);
    }

    /**
     * Stored nets are drawn only when their index is zero or more; the wire in progress is drawn
     * separately while its index is -1 and connected is set.
     */
    public final void paint(Graphics2D g2, ColorSwatch colors) {
        Iterator iterator = this.nets.keySet().iterator();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            NetEntry net;
            if ((net = (NetEntry) this.nets.get(key)).index >= 0) {
                paintNet(g2, colors, net);
            }
        }
        if (this.drawingNet != null && this.drawingNet.index == -1 && this.drawingNet.connected) {
            paintNet(g2, colors, this.drawingNet);
        }
    }

    //==========================================================
    //画网络图

    private void paintNet(Graphics2D g2, ColorSwatch colors, NetEntry net) {
        // Draws each parent-child pair of the tree once, flipping model y to screen y by negation.
        Line2D line = new Line2D.Double();
        // Thin round-capped stroke set on the shared Graphics2D for all lines and labels of this
        // net.
        g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        Enumeration enumeration = net.info.preorderEnumeration();

        while (enumeration.hasMoreElements()) {
            SchematicNode node;
            SchematicNode parent;
            if ((node = (SchematicNode) enumeration.nextElement()) != null && (parent = node.getParent()) != null) {
                int nodeLevel = node.level;
                int parentLevel;
                // A root bus tap with a plain child gets its x and y refreshed from the bus point
                // before its label is drawn, so the label follows the bus point.
                if ((parentLevel = parent.level) == 2 && nodeLevel != 2 && parent.isRoot()) {
                    int busId = parent.id;
                    int pointIndex = parent.index;
                    if (busId >= 0 && pointIndex >= 0) {
                        BusRecord busRecord;
                        // Reads the point from the bus map by id and index; its values overwrite
                        // the node's stored x and y.
                        Point2D point = (Point2D) (busRecord = (BusRecord) this.buses.get(busId)).attributes.get(pointIndex);
                        parent.x = point.getX();
                        parent.y = point.getY();
                        if (node.selected) {
                            g2.setColor(colors.fillColor);
                        } else {
                            g2.setColor(colors.color);
                        }

                        //画有线名图标
                        drawNetLabel(g2, parent, node);
                    }
                } else if (parentLevel != 2 && nodeLevel == 2) {
                    // A bus tap below a plain node is handled the same way, but here the tap may
                    // sit anywhere in the tree.
                    int busId = node.id;
                    int pointIndex = node.index;
                    if (busId >= 0 && pointIndex >= 0) {
                        BusRecord busRecord;
                        Point2D point = (Point2D) (busRecord = (BusRecord) this.buses.get(busId)).attributes.get(pointIndex);
                        node.x = point.getX();
                        node.y = point.getY();
                        if (node.selected) {
                            g2.setColor(colors.fillColor);
                        } else {
                            g2.setColor(colors.color);
                        }

                        //画有线名图标
                        drawNetLabel(g2, node, parent);
                    }
                }

                // getPosition resolves each end against parts; a pair where either end yields null
                // draws nothing.
                Point2D position1 = BoardUtils.getPosition(node, this.parts);
                Point2D position2 = BoardUtils.getPosition(parent, this.parts);
                if (position1 != null && position2 != null) {
                    // Segments touching a bus tap are not drawn as lines here; drawNetLabel's two
                    // strokes stand in for them when the tap has a bus point.
                    if (parentLevel != 2 && nodeLevel != 2) {
                        line.setLine(position1.getX(), -position1.getY(), position2.getX(), -position2.getY());
                        if (node.selected) {
                            g2.setColor(colors.fillColor);
                        } else {
                            g2.setColor(colors.color);
                        }
                        g2.draw(line);
                    }

                    // 多条线相交处画连接点
                    if (node.getChildCount() > 1) {
                        // Dot of 30 units centred on the node: its top-left corner is (x-15,
                        // -y-15) on screen.
                        g2.setColor(colors.color);
                        g2.fill(new Ellipse2D.Double(position1.getX() - 15.0, -(position1.getY() + 15.0), 30.0, 30.0));
                    }
                }
            }
        }
    }

    // 画总线引出线的线名标签
    private void drawNetLabel(Graphics2D g2, SchematicNode labelNode, SchematicNode other) {
        double d1 = 0.0;
        double d2 = 0.0;
        double d3 = 0.0;
        double d4 = 0.0;
        double x;
        double y;
        // Both ends are resolved to pin positions when they sit on a pin, so the direction is
        // taken from where they really are.
        if (labelNode.type >= 0) {
            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(labelNode.type)).symbol, labelNode.value);
            x = point.getX();
            y = point.getY();
        } else {
            x = labelNode.x;
            y = labelNode.y;
        }

        double x1;
        double y1;
        if (other.type >= 0) {
            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(other.type)).symbol, other.value);
            x1 = point.getX();
            y1 = point.getY();
        } else {
            x1 = other.x;
            y1 = other.y;
        }

        // 0:向左 1:向右 2:向上 3:向下
        int index = y == y1 ? (x1 < x ? 0 : 1) : (x == x1 ? (y < y1 ? 2 : 3) : -1);
        // Direction of the other end seen from the label node: same y gives 0 when it lies left,
        // else 1; same x gives 2 when the label's y is smaller, else 3. Example: label (100,100),
        // other (0,100) gives 0, so the strokes run (100,70) to (70,100) and on to (0,100).
        if (index == 0) {
            d1 = labelNode.x;
            d2 = labelNode.y - 30.0;
            d3 = labelNode.x - 30.0;
            d4 = labelNode.y;
        } else if (index == 1) {
            d1 = labelNode.x;
            d2 = labelNode.y - 30.0;
            d3 = labelNode.x + 30.0;
            d4 = labelNode.y;
        } else if (index == 3) {
            d1 = labelNode.x + 30.0;
            d2 = labelNode.y;
            d3 = labelNode.x;
            d4 = labelNode.y - 30.0;
        } else if (index == 2) {
            d1 = labelNode.x + 30.0;
            d2 = labelNode.y;
            d3 = labelNode.x;
            d4 = labelNode.y + 30.0;
        }

        double x2;
        double y2;
        if (other.type >= 0) {
            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(other.type)).symbol, other.value);
            x2 = point.getX();
            y2 = point.getY();
        } else {
            x2 = other.x;
            y2 = other.y;
        }

        // y is negated for drawing, as in paintNet.
        g2.draw(new Line2D.Double(d1, -d2, d3, -d4));
        g2.draw(new Line2D.Double(d3, -d4, x2, -y2));

        // The font is set on the shared Graphics2D and stays set after this method returns.
        g2.setFont(new Font("LucidaSans", Font.PLAIN, this.fontSize));

        //设置名名字位置
        if (index == 0) {
            // Left labels start 160 units left of the label x and right labels 40 units right; the
            // baseline -d2 - 35 with d2 = y - 30 lands 5 units above the label point on screen.
            g2.drawString(labelNode.label, (float) d1 - 160.0F, (float) -d2 - 35.0F);
            return;
        }
        if (index == 1) {
            g2.drawString(labelNode.label, (float) d1 + 40.0F, (float) -d2 - 35.0F);
            return;
        }
        if (index == 3 || index == 2) {
            // Vertical labels are drawn in a frame moved to the tick corner and turned by -90
            // degrees; the rotate and translate after drawing undo both in reverse order, so later
            // drawing is unaffected.
            g2.translate(d1, -d2);
            g2.rotate(-1.5707963267948966);
            if (index == 3) {
                g2.drawString(labelNode.label, -170, -35);
            } else {
                g2.drawString(labelNode.label, 50, -35);
            }
            g2.rotate(1.5707963267948966);
            g2.translate(-d1, d2);
        }
    }

    // 在总线上登记一个新的引出点，返回其编号
    private static int addBusPoint(BusRecord bus, Point2D point) {
        // Returns the lowest key from 0 not used in attributes, so freed keys are reused: keys 0,
        // 1 and 3 give 2. After 100000 used keys it returns -1 and stores nothing.
        for (int key = 0; key < 100000; ++key) {
            if (!bus.attributes.containsKey(key)) {
                bus.attributes.put(key, point);
                return key;
            }
        }
        return -1;
    }

    //循环生成网络集合

    public final void addNet(Map map, NetEntry net) {
        // Tries keys 0 to size: with size n there are n+1 candidates and at most n taken, so a
        // free key is always found. Keys {0,1,2} give 3; keys {0,2} give 1. The net's index and
        // pinIndex both become the key, and a 206 undo record is made.
        int limit = map.size() + 1;
        for (int key = 0; key < limit; ++key) {
            if (!map.containsKey(key)) {
                net.index = key;
                net.pinIndex = key;
                map.put(key, net);
                this.recordEdit(206, net, key);
                return;
            }

        }
    }

    // 三点共线时去掉中间点
    private void straightenDrawing() {
        // Drops the corner endNode when start, corner and current share a y, or share an x, or the
        // corner sits on the start; currentPin then hangs straight from startNode. Example: (0,0),
        // (0,50), (0,100) share x and become one segment.
        if (this.startNode.y == this.endNode.y && this.startNode.y == this.currentPin.y || this.startNode.x == this.endNode.x && this.startNode.x == this.currentPin.x || this.startNode.x == this.endNode.x && this.startNode.y == this.endNode.y) {
            this.endNode.detach();
            this.currentPin.detach();
            this.startNode.addChild(this.currentPin);
        }

    }

    /**
     * Each pass tries one merge per net: the first node whose parent is a plain point with a
     * single child, coinciding with a neighbour or in line with both on one axis, loses that
     * parent and hangs from the grandparent. Then current plain leaves are cut, and a net with a
     * childless root is removed. A new pass starts only after a net is removed, up to 1000 passes.
     */
    public final void mergeCollinear() {
        for (int pass = 0; pass < 1000; ++pass) {
            boolean removed = false;
            Iterator iterator = this.nets.keySet().iterator();

            while (iterator.hasNext()) {
                int key = (Integer) iterator.next();
                NetEntry net = (NetEntry) this.nets.get(key);
                Enumeration enumeration = net.info.preorderEnumeration();

                while (enumeration.hasMoreElements()) {
                    SchematicNode node = (SchematicNode) enumeration.nextElement();

                    try {
                        SchematicNode parent;
                        SchematicNode grandParent;
                        // Nodes without a grandparent cannot be merged.
                        if ((parent = node.getParent()) == null || (grandParent = parent.getParent()) == null) {
                            continue;
                        }
                        double x;
                        double y;
                        // Pin ends are read from the part's symbol so the in-line test uses where
                        // the pin really is.
                        if (node.type >= 0) {
                            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(node.type))).symbol, node.value);
                            x = point.getX();
                            y = point.getY();
                        } else {
                            x = node.x;
                            y = node.y;
                        }

                        double x1;
                        double y1;
                        if (parent.type >= 0) {
                            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(parent.type))).symbol, parent.value);
                            x1 = point.getX();
                            y1 = point.getY();
                        } else {
                            x1 = parent.x;
                            y1 = parent.y;
                        }

                        double x2;
                        double y2;
                        if (grandParent.type >= 0) {
                            Point2D point = BoardUtils.findPinPosition(((PartEntry) this.parts.get(Integer.valueOf(grandParent.type))).symbol, grandParent.value);
                            x2 = point.getX();
                            y2 = point.getY();
                        } else {
                            x2 = grandParent.x;
                            y2 = grandParent.y;
                        }

                        // Parents on a pin or at a junction are never merged away.
                        if (parent.type >= 0 || parent.getChildCount() > 1) {
                            continue;
                        }
                        // 中间点与相邻点重合或三点共线时去掉中间点
                        if (!(x == x1 && y == y1 || x1 == x2 && y1 == y2
                                || y == y1 && y1 == y2 || x == x1 && x1 == x2)) {
                            continue;
                        }
                        // Example: grandparent (0,0), parent (50,0), node (100,0) share y, so the
                        // parent goes and the segment runs from (0,0) to (100,0).
                        parent.detach();
                        node.detach();
                        grandParent.addChild(node);
                    } catch (Exception ex) {
                        // A failing lookup, such as a missing part, skips only that node.
                        continue;
                    }
                    // Reached only after a merge, ending this net's walk since the tree just
                    // changed under the enumeration.
                    break;
                }

                // Cuts leaves that are neither pins nor bus taps, one layer per pass.
                enumeration = net.info.preorderEnumeration();

                while (enumeration.hasMoreElements()) {
                    SchematicNode leaf;
                    if ((leaf = (SchematicNode) enumeration.nextElement()).getChildCount() == 0 && !isPinAttached(leaf) && !isBusTap(leaf)) {
                        leaf.detach();
                    }
                }

                // A root with no children means nothing is left; the removal also ends this pass's
                // walk over nets and asks for another pass.
                if (net.info.getChildCount() == 0) {
                    this.nets.remove(Integer.valueOf(key));
                    removed = true;
                    break;
                }
            }

            if (!removed) {
                return;
            }
        }
    }

    // 把总线引出点限制在所在总线段内移动
    public static void constrainToBusLine(SchematicNode second, double x, double y, SchematicData state) {
        // Moves a bus tap only along its bus segment. Inside the segment the point follows the
        // mouse. Past an end it is put 50 units inside that end. Example: segment x 0..400 and
        // mouse x 450 give x 350; mouse x -20 gives 50. A mouse exactly on an end changes nothing.
        // spliceInstance must have a parent.
        if (state.spliceLocation != null && state.spliceInstance != null && state.netRef != null) {
            // The axis that moves follows the lead from second to spliceLocation: a vertical lead
            // moves along x only when spliceInstance and its parent share y, a horizontal lead
            // moves along y only when they share x; any other layout changes nothing.
            double x2 = second.x;
            double y2 = second.y;
            Point2D point2;
            if ((point2 = state.spliceLocation) != null) {
                double x1 = point2.getX();
                double y1 = point2.getY();
                if (x2 == x1) {
                    double x3 = state.spliceInstance.x;
                    double y3 = state.spliceInstance.y;
                    double x4 = state.spliceInstance.getParent().x;
                    if (y3 == state.spliceInstance.getParent().y) {
                        // Strictly inside the segment the splice point and second follow the mouse
                        // x, each keeping its own y.
                        if (x4 > x3 && x4 > x && x > x3 || x3 > x4 && x3 > x && x > x4) {
                            point2.setLocation(x, y1);
                            second.setPosition(x, y2);
                            return;
                        }

                        if (x4 > x3) {
                            if (x3 > x) {
                                point2.setLocation(x3 + 50.0, y1);
                                second.setPosition(x3 + 50.0, y2);
                            } else if (x > x4) {
                                point2.setLocation(x4 - 50.0, y1);
                                second.setPosition(x4 - 50.0, y2);
                            }
                        } else if (x3 > x4) {
                            if (x4 > x) {
                                point2.setLocation(x4 + 50.0, y1);
                                second.setPosition(x4 + 50.0, y2);
                            } else if (x > x3) {
                                point2.setLocation(x3 - 50.0, y1);
                                second.setPosition(x3 - 50.0, y2);
                            }
                        }
                    }
                } else if (y2 == y1) {
                    double x3 = state.spliceInstance.x;
                    double y3 = state.spliceInstance.y;
                    double x4 = state.spliceInstance.getParent().x;
                    double y4 = state.spliceInstance.getParent().y;
                    if (x3 == x4) {
                        // Same rule on the y axis for a vertical bus segment, each point keeping
                        // its own x.
                        if (y4 > y3 && y4 > y && y > y3 || y3 > y4 && y3 > y && y > y4) {
                            point2.setLocation(x2, y);
                            second.setPosition(x2, y);
                            return;
                        }

                        if (y4 > y3) {
                            if (y3 > y) {
                                point2.setLocation(x2, y3 + 50.0);
                                second.setPosition(x2, y3 + 50.0);
                            } else if (y > y4) {
                                point2.setLocation(x2, y4 - 50.0);
                                second.setPosition(x2, y4 - 50.0);
                            }
                        } else if (y3 > y4) {
                            if (y4 > y) {
                                point2.setLocation(x2, y4 + 50.0);
                                second.setPosition(x2, y4 + 50.0);
                            } else if (y > y3) {
                                point2.setLocation(x2, y3 - 50.0);
                                second.setPosition(x2, y3 - 50.0);
                            }
                        }
                    }
                }

            }
        }
    }

    public final void moveBusSegment(SchematicNode node, SchematicNode node2, double x, double y) {
        // node carries the bus key in id and the point key in index; node2 is moved together with
        // that point.
        BusRecord busRecord = (BusRecord) this.buses.get(node.id);
        Point2D point = (Point2D) busRecord.attributes.get(node.index);
        Enumeration enumeration = busRecord.info.preorderEnumeration();

        while (enumeration.hasMoreElements()) {
            SchematicNode node3;
            SchematicNode node4;
            if ((node4 = (node3 = (SchematicNode) enumeration.nextElement()).getParent()) == null) {
                continue;
            }

            double sx = node3.x;
            double sy = node3.y;
            double ex = node4.x;
            double ey = node4.y;
            double px = point.getX();
            double py = point.getY();

            //判断引出点是否在这段总线上（两端各留 20）
            boolean onSegment;
            // A segment holds the point when the point lies more than 20 units inside both ends on
            // the segment's axis; slanted segments never match.
            if (sy == ey) {
                double max = sx > ex ? sx : ex;
                double min = sx > ex ? ex : sx;
                onSegment = max - 20.0 > px && px > min + 20.0;
            } else if (sx == ex) {
                double max = sy > ey ? sy : ey;
                double min = sy > ey ? ey : sy;
                onSegment = max - 20.0 > py && py > min + 20.0;
            } else {
                onSegment = false;
            }
            if (!onSegment) {
                continue;
            }

            double maxX = sx > ex ? sx : ex;
            double minX = sx > ex ? ex : sx;
            double maxY = sy > ey ? sy : ey;
            double minY = sy > ey ? ey : sy;
            double x1 = point.getX();
            double y2 = point.getY();
            double x4 = node2.x;
            double y4 = node2.y;
            // Same y for the point and node2 means a horizontal lead, so the tap slides along y;
            // otherwise along x. Example: bus (0,0)-(0,400), point (0,100), node2 (50,100): mouse
            // y 200 moves both to y 200, while mouse y 390 is past 380 and changes nothing.
            if (y2 == y4) {
                if (maxY - 20.0 > y && y > minY + 20.0) {
                    point.setLocation(x1, y);
                    node2.setPosition(x4, y);
                    return;
                }
            } else if (maxX - 20.0 > x && x > minX + 20.0) {
                point.setLocation(x, y2);
                node2.setPosition(x, y4);
                return;
            }
            // Only the first matching segment is tried; if the mouse is outside its margins
            // nothing moves.
            break;
        }
    }

    public final void moveSegment(SchematicNode second, SchematicNode first, double x, double y, SchematicData state) {
        double x2 = first.x;
        double y2 = first.y;
        double x1 = second.x;
        double y1 = second.y;
        ArrayList links;
        int i;
        // A vertical segment is dragged sideways: first and the nodes
        // BoardUtils.findLinkedNodesAlt returns get the new x. A horizontal one gets the new y
        // through findLinkedNodes from second; when both ends coincide both branches run.
        if (x2 == x1) {
            links = BoardUtils.findLinkedNodesAlt(first, state.grid, this.parts, this.buses);
            first.x = x;

            for (i = 0; i < links.size(); ++i) {
                SchematicNode linked = (SchematicNode) links.get(i);
                linked.x = x;
            }
        }

        if (y2 == y1) {
            links = BoardUtils.findLinkedNodes(second, state.grid, this.parts, this.buses);
            first.y = y;

            for (i = 0; i < links.size(); ++i) {
                SchematicNode linked = (SchematicNode) links.get(i);
                linked.y = y;
            }
        }

    }

    public final void moveSegmentPairPlaceholder(SchematicNode second, SchematicNode first, double x, double y, SchematicData state) {
        double x2 = first.x;
        double y2 = first.y;
        double x1 = second.x;
        double y1 = second.y;
        ArrayList links;
        int i;
        // Vertical segment: children of first are handled one by one before first and second
        // themselves move to the new x.
        if (x2 == x1) {
            for (i = 0; i < first.getChildCount(); ++i) {
                SchematicNode child = first.getChild(i);
                double cx = child.x;
                double cy = child.y;
                if (!isFreeEnd(child) && !isJunction(child)) {
                    // pin或总线引出点不能移动，插入一个拐点
                    if (isPinAttached(child)) {
                        // A pin is not moved, so a corner at (x, cy) is put between first and the
                        // pin, giving the pin a lead on its own y.
                        SchematicNode corner = new SchematicNode(-1.0, -1.0);
                        corner.setPosition(x, cy);
                        child.detach();
                        first.addChild(corner);
                        corner.addChild(child);
                    } else if (isBusTap(child)) {
                        // A bus tap gets a corner at first's old position instead.
                        SchematicNode corner = new SchematicNode(-1.0, -1.0);
                        corner.setPosition(x2, y2);
                        child.detach();
                        first.addChild(corner);
                        corner.addChild(child);
                    }
                } else if (cx == x2) {
                    // Free ends and junctions lying in first's old column move to the new x with
                    // it.
                    child.setPosition(x, cy);
                }
            }

            // A horizontal segment skips the loop and instead gets the new y through
            // findLinkedNodes, as in moveSegment.
            first.setPosition(x, y2);
            second.setPosition(x, y1);
            return;
        }
        links = BoardUtils.findLinkedNodes(second, state.grid, this.parts, this.buses);
        first.y = y;

        for (i = 0; i < links.size(); ++i) {
            SchematicNode linked = (SchematicNode) links.get(i);
            linked.y = y;
        }

    }

    /**
     * Same y at both ends moves both nodes to the new y; any other pair moves both to the new x.
     */
    public static void moveSegmentPair(SchematicNode first, SchematicNode second, double x, double y) {
        double x2 = second.x;
        double y2 = second.y;
        double x1 = first.x;
        double y1 = first.y;
        if (y2 == y1) {
            second.setPosition(x2, y);
            first.setPosition(x1, y);
            return;
        }
        second.setPosition(x, y2);
        first.setPosition(x, y1);
    }

    // 已连线的pin不再显示为空脚
    public final void refreshPinStates() {
        // Every pin of every part is first shown again, then pins used by a net are hidden, so the
        // flags follow the nets as they are now.
        Iterator iterator = this.parts.keySet().iterator();

        int index1;
        int n2;
        int index2;
        SymbolLayer layer;
        ArrayList graphics;
        int index3;
        while (iterator.hasNext()) {
            n2 = (Integer) iterator.next();
            SymbolModel model;
            ArrayList layers = (model = ((PartEntry) this.parts.get(n2)).symbol).layers;
            index1 = layers.size();

            for (index2 = 0; index2 < index1; ++index2) {
                graphics = (layer = (SymbolLayer) layers.get(index2)).parts;

                for (index3 = 0; index3 < graphics.size(); ++index3) {
                    ArrayList pins = ((SymbolGraphic) graphics.get(index3)).pins;

                    for (int index4 = 0; index4 < pins.size(); ++index4) {
                        ((Pin) pins.get(index4)).visible = true;
                    }
                }
            }
        }

        iterator = this.nets.keySet().iterator();

        while (iterator.hasNext()) {
            n2 = (Integer) iterator.next();
            NetEntry net;
            Enumeration enumeration = (net = (NetEntry) this.nets.get(n2)).info.preorderEnumeration();

            while (enumeration.hasMoreElements()) {
                SchematicNode node;
                // A pin node hides each pin of its part whose number text equals the node's value,
                // across all layers and graphics of the symbol.
                if (BoardUtils.isPinned((node = (SchematicNode) enumeration.nextElement()))) {
                    PartEntry partEntry = (PartEntry) this.parts.get(node.type);
                    String value = node.value;
                    if (partEntry.symbol != null) {
                        SymbolModel model;
                        ArrayList layers = (model = partEntry.symbol).layers;
                        index1 = layers.size();

                        for (index2 = 0; index2 < index1; ++index2) {
                            graphics = (layer = (SymbolLayer) layers.get(index2)).parts;

                            for (index3 = 0; index3 < graphics.size(); ++index3) {
                                ArrayList pins = ((SymbolGraphic) graphics.get(index3)).pins;

                                for (int index4 = 0; index4 < pins.size(); ++index4) {
                                    Pin pin = (Pin) pins.get(index4);
                                    if (pin.numberText.getText().equals(value)) {
                                        pin.visible = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * One serializeNet block per net, joined by newlines with the final newline trimmed; a net
     * without links yields an empty block and so an empty line in the text.
     */
    public final String serialize() {
        String text = "";

        Iterator iterator = this.nets.keySet().iterator();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            NetEntry net = (NetEntry) this.nets.get(key);
            text = text + serializeNet(net) + "\n";
        }

        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    // 输出格式：<Net> 索引,名称 / 节点列表 / 连接列表 </Net>
    private static String serializeNet(NetEntry net) {
        // Nodes get list positions in preorder, so a parent is normally listed before its
        // children; links holds child,parent position pairs joined by ':'. Example: a pin root
        // with a corner and a leaf below it gives links 1,0:2,1.
        String links = "";
        Enumeration enumeration = net.info.preorderEnumeration();
        ArrayList nodes = new ArrayList();

        while (enumeration.hasMoreElements()) {
            SchematicNode node = (SchematicNode) enumeration.nextElement();
            int nodeIndex = -1;

            for (int i = 0; i < nodes.size(); ++i) {
                // Nodes are matched with equals in a linear scan, so a net of n nodes costs on the
                // order of n² comparisons.
                if (((SchematicNode) nodes.get(i)).equals(node)) {
                    nodeIndex = i;
                    break;
                }
            }

            if (nodeIndex == -1) {
                nodes.add(node);
                // A node first seen as someone's parent keeps the position it got then.
                nodeIndex = nodes.size() - 1;
            }

            SchematicNode parent;
            if ((parent = node.getParent()) != null) {
                boolean found = false;
                for (int i = 0; i < nodes.size(); ++i) {
                    if (((SchematicNode) nodes.get(i)).equals(parent)) {
                        links = links + Integer.toString(nodeIndex) + "," + Integer.toString(i) + ":";
                        found = true;
                        break;
                    }
                }

                // A parent not yet listed is appended now and given the next position.
                if (!found) {
                    nodes.add(parent);
                    links = links + Integer.toString(nodeIndex) + "," + Integer.toString(nodes.size() - 1) + ":";
                }
            }
        }

        if (links.endsWith(":")) {
            links = links.substring(0, links.length() - 1);
        }

        String nodeText = "";

        for (int i = 0; i < nodes.size(); ++i) {
            SchematicNode node = (SchematicNode) nodes.get(i);
            // Each node is written as order,level,type,value,x,y,id,index,label, with "null" for
            // an empty label, and node records are joined by ':'.
            nodeText = nodeText + Integer.toString(node.order) + "," + Integer.toString(node.level) + "," + Integer.toString(node.type) + "," + node.value + "," + Double.toString(node.x) + "," + Double.toString(node.y) + "," + Integer.toString(node.id) + "," + Integer.toString(node.index) + ",";
            if (node.label.length() > 0) {
                nodeText = nodeText + node.label + ":";
            } else {
                nodeText = nodeText + "null:";
            }
        }

        if (nodeText.endsWith(":")) {
            nodeText = nodeText.substring(0, nodeText.length() - 1);
        }

        String result = "";
        // A net with no links, such as a lone root, produces an empty string and is left out of
        // the text.
        if (links.length() > 0 && nodeText.length() > 0) {
            // Block layout: <Net>, then the index and name (the index again when the name is
            // empty), then the node line, the link line and </Net>.
            result = result + "<Net>\n" + Integer.toString(net.index) + ",";
            if (net.name.length() > 0) {
                result = result + net.name + "\n";
            } else {
                result = result + Integer.toString(net.index) + "\n";
            }

            result = result + nodeText + "\n";
            result = result + links + "\n";
            result = result + "</Net>";
        }

        return result;
    }

}
