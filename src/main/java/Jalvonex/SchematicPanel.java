/*
 * One schematic sheet, keeping its parts, nets and buses in three synchronized maps keyed by
 * integer. WireTool and BusSegment are built over these same map objects. Mouse positions are
 * turned into logical coordinates with y negated and snapped to view.snapSize. mousePressed then
 * dispatches on view.mode to the wire tool, the bus editor, part placement, or BoardEditor's own
 * handling followed by a hit test. Adding or removing a part goes through addUndoEdit into
 * wireManager's undo history, and wireManager.refreshPinStates runs after each such change and
 * after each undo or redo.
 */
package Jalvonex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import PCB.BoardUtils;
import common.BoardEditor;
import common.CadUtils;
import common.ColorSwatch;
import common.Drawing;
import common.ElementLists;
import cytavel.ItemLists;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import welriren.PartEntry;
import welriren.SelectionState;

/**
 * One schematic sheet. Parts (pages), nets (connections) and buses are drawn over the shape
 * layers of BoardEditor. Modes: 1 select, 92/94 wire (WireTool), 93 bus (BusSegment), 100 place
 * the part given to selectPart, 108 move a fetched gate; the shape modes 20 to 33 and panning are
 * BoardEditor's.
 */
public final class SchematicPanel extends BoardEditor {
    public Map pages = Collections.synchronizedMap(new HashMap());
    public Map connections = Collections.synchronizedMap(new HashMap());
    public Map buses = Collections.synchronizedMap(new HashMap());
    /**
     * Field initializers run in textual order, so the three maps already exist when these two
     * tools receive them.
     */
    public WireTool wireManager = new WireTool(connections, buses, pages);
    public BusSegment wireEditor = new BusSegment(buses);

    /**
     * The part being placed; it follows the mouse until a left click puts it on the sheet.
     */
    public PartEntry selectedPart = null;
    /**
     * Parts flagged by the netlist check (SelectionState items).
     */
    public SchematicData selection2 = new SchematicData();
    public ItemLists selectedItems = new ItemLists();
    public ArrayList libraryItems = new ArrayList();
    /**
     * "node,volts" strings of the last operating point, drawn at the nets of that name.
     */
    public ArrayList opValues = new ArrayList();
    public String statusText = "";
    public String paperSize = "A3";
    public Rectangle2D pageRect = BoardUtils.getPaperBounds("A3");
    public boolean showGrid = true;
    public int zoomPercent = 100;

    /**
     * The gate found by the last selectAt; removeParts, select-mode dragging, mode 108 and the
     * part popup all act on it.
     */
    private SelectionState picked = null;
    private JPopupMenu menu = new JPopupMenu();
    /**
     * Snapped position of the last press or drag; mouseDragged measures its move deltas from here.
     */
    private double lastX = 0.0;
    private double lastY = 0.0;

    public SchematicPanel() {
        items = BoardUtils.createHighlightedMarkers();
        // Net key 0 holds a fresh NetEntry before any wiring is done.
        connections.put(0, new NetEntry());
        // If loading fails, the exception is swallowed and libraryItems stays the empty list it
        // was initialized to.
        try {
            libraryItems = CadUtils.loadPackageList();
        } catch (Exception ex) {
        }
        setBackground(Color.WHITE);
        setState(1);
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(new MouseWheelZoomListener(this));
    }

    @Override
    public final void paint(Graphics g) {
        // Only the superclass paintComponent runs here, so the background is filled first and the
        // board and sheet are drawn over it.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        paintBoard(g2);
        drawSheet(g2, view.tolerance);
        g2.setColor(Color.BLACK);
        // The gap above the page shrinks as view.tolerance grows: at 2 the text sits 50 units
        // above the page top, at 0.5 it sits 200 units above.
        g2.drawString(statusText, (float) (pageRect.getX()), (float) (pageRect.getY() - 100.0 / view.tolerance));
    }

    /**
     * Draws page frame, shapes, buses, nets, parts and operating-point values, without grid, in
     * the logical units of the transform already set on g2.
     */
    public final void drawSheet(Graphics2D g2, double zoom) {
        g2.setColor(Color.LIGHT_GRAY);
        g2.draw(pageRect);
        // Swatches are visited from last to first, so the earlier entries are drawn later and end
        // up on top. Each visible swatch gets its own pass over every placed part and over the
        // part being placed.
        for (int i = items.size() - 1; i >= 0; i--) {
            ColorSwatch swatch = items.get(i);
            if (!swatch.visible) {
                continue;
            }
            if (layers.containsKey(swatch.index)) {
                CadUtils.drawLayerContent(g2, swatch, (ElementLists) layers.get(swatch.index), zoom);
            }
            // Swatch 10 carries the buses and swatch 11 the nets, each drawn after that layer's
            // shapes.
            if (swatch.index == 10) {
                wireEditor.paint(g2, swatch);
            } else if (swatch.index == 11) {
                wireManager.paint(g2, swatch);
            }
            Iterator keys = pages.keySet().iterator();
            while (keys.hasNext()) {
                PartEntry part = (PartEntry) pages.get(keys.next());
                if (part.symbol != null) {
                    BoardUtils.drawSymbolGraphics(g2, swatch, part.symbol, zoom);
                }
            }
            if (selectedPart != null && selectedPart.symbol != null) {
                BoardUtils.drawSymbolGraphics(g2, swatch, selectedPart.symbol, zoom);
            }
        }
        g2.setColor(Color.RED);
        for (int i = 0; i < opValues.size(); i++) {
            // An entry such as "n3,1.25" draws "1.25" at every net with index >= 0 whose name
            // matches "N3" ignoring case. An entry without a comma throws
            // ArrayIndexOutOfBoundsException only once its name matches a net.
            String[] value = ((String) opValues.get(i)).split(",");
            Iterator keys = connections.keySet().iterator();
            while (keys.hasNext()) {
                NetEntry net = (NetEntry) connections.get(keys.next());
                Point2D point;
                if (net.index >= 0 && net.name.equalsIgnoreCase(value[0])
                        && (point = BoardUtils.getPosition(net.info, pages)) != null) {
                    // Logical y is stored negated (see mousePressed), so it is flipped back for
                    // drawing.
                    g2.drawString(value[1], (float) point.getX(), (float) -point.getY());
                }
            }
        }
    }

    /**
     * Starts placing part: it follows the mouse until a left click drops it, a right click drops
     * the placing.
     */
    public final void selectPart(PartEntry part) {
        selectedPart = part;
        setState(100);
        repaint();
    }

    /**
     * Starts a shape tool on the layer of that name (BoardEditor modes 20 to 25).
     */
    public final void selectPage(int mode, String layerName) {
        // The first swatch whose name matches becomes active. With no match, activeLayer keeps its
        // old value, but the mode is still set.
        for (int i = 0; i < items.size(); i++) {
            ColorSwatch swatch = items.get(i);
            if (swatch.name.equals(layerName)) {
                activeLayer = swatch.index;
                break;
            }
        }
        setState(mode);
    }

    /**
     * Back to select mode; any tool in progress is dropped.
     */
    public final void reset() {
        // In bus mode, a right-button press is sent to BusSegment, the same path a right click
        // takes in mousePressed, so the bus in progress is ended.
        if (view.mode == 93) {
            wireEditor.press(0.0, 0.0, MouseEvent.BUTTON3);
        }
        wireManager.resetDrawing();
        selectedPart = null;
        setState(1);
        setPanState(3);
        pendingCircle = null;
        pendingPolygon = null;
        pendingText = null;
        polygon = null;
        linePath = null;
        rectPath = null;
        // Any shape selection is cleared and layer contents are marked unselected.
        selection = new Drawing();
        CadUtils.setLayerSelection(layers, false);
        repaint();
    }

    /**
     * Undo of the newest part or net edit.
     */
    public final void undoLastEdit() {
        // An empty history is skipped. As after placePart and removeParts, pins are rechecked
        // because the set of parts may have changed.
        if (wireManager.undoManager.canUndo()) {
            wireManager.undoManager.undo();
            wireManager.refreshPinStates();
        }
    }

    /**
     * Redo of the newest undone part or net edit.
     */
    public final void redoLastEdit() {
        if (wireManager.undoManager.canRedo()) {
            wireManager.undoManager.redo();
            wireManager.refreshPinStates();
        }
    }

    /**
     * Records a part edit for undo: 207 part added, 208 part removed, 209 part changed. The part
     * and the nets are copied as they are now.
     */
    public final void addUndoEdit(int kind, PartEntry part, int key) {
        UndoRecord record = new UndoRecord();
        record.kind = kind;
        record.lockA = part;
        record.keyIndex = key;
        // The record keeps the live maps to restore into. It also keeps deep copies of the part
        // and nets taken now, so callers fix the snapshot moment: before the removal in
        // removeParts, after the put in placePart.
        record.partMap = pages;
        record.nodeMap = connections;
        try {
            record.lockC = BoardUtils.deepCopy(part);
            // The nets are first copied into a plain HashMap and that copy is deep-copied. If
            // copying fails, the exception is ignored and the edit is still recorded without the
            // copies.
            record.savedNodes = (Map) BoardUtils.deepCopy(new HashMap(connections));
        } catch (Exception ex) {
        }
        wireManager.edits.addElement(record);
        wireManager.undoManager.addEdit(new UndoEdit(wireManager.edits, record));
    }

    /**
     * A reference must end with a digit, e.g. "R12".
     */
    public static boolean isValidRefName(SchematicPanel panel, String ref) {
        // The panel argument is not used. "" gives false, "R" false, "R12" true and "12" true.
        return ref.length() > 0 && Character.isDigit(ref.charAt(ref.length() - 1));
    }

    /**
     * Starts placing a copy of part with the next free number of its prefix.
     */
    public static void copySelectedPart(SchematicPanel panel, PartEntry part) {
        try {
            // Because it is a deep copy, the placed part shares no objects with the original. With
            // refPrefix "R" and refNumber 7 the copy is named "R7". Any exception leaves the panel
            // as it was, with no placing started.
            PartEntry copy = (PartEntry) BoardUtils.deepCopy(part);
            BoardUtils.assignUniqueIndex(copy, panel.pages);
            BoardUtils.setNameAndIndex(copy, copy.refPrefix + copy.refNumber);
            panel.selectPart(copy);
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the part under the last click.
     */
    public final void removeParts() {
        // The key is checked again because the part may have been removed since the click. The
        // undo edit is recorded before the removal so its snapshot still contains the part.
        if (picked != null && pages.containsKey(picked.selectedIndex)) {
            addUndoEdit(208, picked.part, picked.selectedIndex);
            pages.remove(picked.selectedIndex);
            picked = null;
            wireManager.refreshPinStates();
        }
    }

    /**
     * Removes the bus under the last click.
     */
    public final void deleteSelection() {
        if (SharedState.sheet != null) {
            buses.remove(SharedState.sheet.sourceIndex);
            SharedState.sheet = null;
        }
    }

    public final void loadLabels(ArrayList values) {
        // The list is copied, so later changes to the caller's list do not alter what is drawn.
        opValues = new ArrayList(values);
        repaint();
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // The raw x and y are used for hit tests; the snapped x1 and y1 are used for placing and
        // drawing.
        double x = CadUtils.gridToLogicalX(e.getX(), view);
        double y = -CadUtils.gridToLogicalY(e.getY(), view);
        double x1 = CadUtils.roundToStep(x, view.snapSize);
        double y1 = CadUtils.roundToStep(y, view.snapSize);
        // Set before dispatch, so a drag that follows measures its deltas from this press.
        lastX = x1;
        lastY = y1;
        switch (view.mode) {
            case 92:
            case 94:
                wireManager.handleMousePress(x, y, x1, y1, e, view);
                break;
            case 93:
                wireEditor.press(x1, y1, e.getButton());
                break;
            case 100:
                if (e.getButton() == MouseEvent.BUTTON1) {
                    placePart(x1, y1);
                } else if (e.getButton() == MouseEvent.BUTTON3) {
                    reset();
                }
                break;
            case 108:
                // The gate already follows the cursor in mouseMoved; this click only ends the
                // move.
                setState(1);
                break;
            default:
                handlePress(e);
                // Hit testing is skipped when view.precision is 5 or the mode is 27 or 28 to 33,
                // leaving those presses to BoardEditor.
                if (view.precision != 5 && view.mode != 27 && (view.mode < 28 || view.mode > 33)) {
                    selectAt(x, y, e);
                }
        }
        repaint();
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        handleMove(e);
        double x1 = CadUtils.roundToStep(CadUtils.gridToLogicalX(e.getX(), view), view.snapSize);
        double y1 = CadUtils.roundToStep(-CadUtils.gridToLogicalY(e.getY(), view), view.snapSize);
        if (view.mode == 94) {
            SchematicNode start = wireManager.startNode;
            wireManager.currentPin.setPosition(x1, y1);
            // The pending wire bends at a corner. With start at (0,0) and rotation 0, a cursor at
            // (30,20) puts endNode at (30,0): horizontal first, then vertical.
            if (start.rotation == 0) {
                wireManager.endNode.setPosition(x1, start.y);
            } else {
                wireManager.endNode.setPosition(start.x, y1);
            }
        } else if (view.mode == 93) {
            wireEditor.move(x1, y1);
        } else if (view.mode == 100 && selectedPart != null && selectedPart.symbol != null) {
            // The whole symbol is shifted so that its first enabled gate sits on the cursor. A
            // gate at (10,5) and a cursor at (40,25) give a shift of (30,20) for every gate, which
            // keeps the gates' relative offsets. Without an enabled gate nothing moves.
            SymbolGraphic first = firstGate(selectedPart);
            if (first != null) {
                moveGates(selectedPart, x1 - first.posX, y1 - first.posY);
            }
        } else if (view.mode == 108 && picked != null) {
            picked.selectedSymbol.posX = x1;
            picked.selectedSymbol.posY = y1;
        }
        repaint();
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        handleDrag(e);
        double x1 = CadUtils.roundToStep(CadUtils.gridToLogicalX(e.getX(), view), view.snapSize);
        double y1 = CadUtils.roundToStep(-CadUtils.gridToLogicalY(e.getY(), view), view.snapSize);
        // In select mode the picked gate moves by the snapped step since the last event; lastX 10
        // and x1 15 move it 5 right.
        if (view.mode == 1 && picked != null && view.precision != 5) {
            picked.selectedSymbol.posX += x1 - lastX;
            picked.selectedSymbol.posY += y1 - lastY;
        }
        lastX = x1;
        lastY = y1;
        repaint();
    }

    private void placePart(double x, double y) {
        int key = 0;
        // The lowest unused key is chosen: keys {0,1,3} give 2. The selectedPart object itself
        // goes into the map, not a copy.
        while (pages.containsKey(key)) {
            key++;
        }
        PartEntry part = selectedPart;
        pages.put(key, part);
        addUndoEdit(207, part, key);
        selectedPart = null;
        setState(1);
        wireManager.refreshPinStates();
    }

    private static SymbolGraphic firstGate(PartEntry part) {
        // Layers and then gates are searched in list order; returns null if no gate is enabled.
        for (int i = 0; i < part.symbol.layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer) part.symbol.layers.get(i);
            for (int j = 0; j < layer.parts.size(); j++) {
                SymbolGraphic gate = (SymbolGraphic) layer.parts.get(j);
                if (gate.enabled) {
                    return gate;
                }
            }
        }
        return null;
    }

    private static void moveGates(PartEntry part, double dx, double dy) {
        for (int i = 0; i < part.symbol.layers.size(); i++) {
            SymbolLayer layer = (SymbolLayer) part.symbol.layers.get(i);
            for (int j = 0; j < layer.parts.size(); j++) {
                SymbolGraphic gate = (SymbolGraphic) layer.parts.get(j);
                gate.posX += dx;
                gate.posY += dy;
            }
        }
    }

    /**
     * Finds what lies under x,y: part texts, then part gates, then buses. A right click opens the
     * popup of the first hit; shapes hit by BoardEditor get its shape menus.
     */
    private void selectAt(double x, double y, MouseEvent e) {
        Graphics2D g2 = (Graphics2D) getGraphics();
        // Everything chosen by the previous click is cleared before testing.
        picked = null;
        selectedItems = new ItemLists();
        SchematicData hit = new SchematicData();
        Iterator keys = pages.keySet().iterator();
        while (keys.hasNext()) {
            int key = (Integer) keys.next();
            PartEntry part = (PartEntry) pages.get(key);
            if (part.symbol == null) {
                continue;
            }
            // Shadows are cleared on every part, including parts after a hit, because the loop
            // never stops early.
            BoardUtils.markSelectedShadows(part.symbol, false);
            ItemLists texts = new ItemLists();
            // A text hit skips that part's gate test. Later parts can still be picked by a gate,
            // but the popup below prefers the text hit.
            if (picked == null && BoardUtils.hitTestSymbol(g2, x, y, part.symbol, texts) > 0) {
                selectedItems = texts;
                hit.welriRen = part;
                hit.symbolTools = part.symbol;
                hit.hoverIndex = key;
            }
            for (int i = 0; picked == null && hit.symbolTools != part.symbol && i < part.symbol.layers.size(); i++) {
                SymbolLayer layer = (SymbolLayer) part.symbol.layers.get(i);
                for (int j = 0; j < layer.parts.size(); j++) {
                    SymbolGraphic gate = (SymbolGraphic) layer.parts.get(j);
                    if (gate.enabled && gateContains(g2, gate, x, y)) {
                        // The shadow marks the picked gate. The break leaves this layer's gates,
                        // and the non-null picked stops the remaining searches.
                        gate.hasShadow = true;
                        picked = new SelectionState();
                        picked.part = part;
                        picked.symbolModel = part.symbol;
                        picked.selectedSymbol = gate;
                        picked.selectedIndex = key;
                        break;
                    }
                }
            }
        }
        boolean onBus = picked == null && hit.hoverIndex < 0
                && wireEditor.hitTest(x, y, 4.0 / view.tolerance + 15.0);
        selection = new Drawing();
        // Shapes are tried last. A shape hit switches to BoardEditor's state 398; anything else
        // returns to mode 1.
        if (picked == null && hit.hoverIndex < 0 && !onBus
                && CadUtils.hitTestLayers(x, y, g2, view.tolerance, layers, selection) > 0) {
            setState(398);
        } else {
            setState(1);
        }
        g2.dispose();
        // Only a right click goes on to a popup menu.
        if (e.getButton() != MouseEvent.BUTTON3) {
            return;
        }
        // One popup is reused, so it is emptied before each use.
        menu.removeAll();
        if (hit.hoverIndex >= 0) {
            TextPopupActionListener listener = new TextPopupActionListener(this, hit, selectedItems);
            addItems(listener, "Text size", "Change Text", "Rotate 90");
        } else if (picked != null) {
            PartPopupActionListener listener = new PartPopupActionListener(this, picked);
            addItems(listener, "Rename Ref", "Change attribut text", "Rotate", "Flip horizontal", "Flip vertical",
                    "Replace", "Copy", "Delete", "View footprint", "View data sheet", "View spice model",
                    "PowerPin visible/un-visible", "Edit spice model");
            // Lists the symbol's disabled gates. For layer "A" and gate prefix "U2", while the
            // picked gate's prefix is "U1", the label is "Get A : U2"; a gate with the same prefix
            // gets no "Get ".
            JMenu gates = new JMenu("Alternative gate");
            for (int i = 0; i < picked.symbolModel.layers.size(); i++) {
                SymbolLayer layer = (SymbolLayer) picked.symbolModel.layers.get(i);
                for (int j = 0; j < layer.parts.size(); j++) {
                    SymbolGraphic gate = (SymbolGraphic) layer.parts.get(j);
                    if (gate.enabled) {
                        continue;
                    }
                    String text = (gate.prefix.equals(picked.selectedSymbol.prefix) ? "" : "Get ") + layer.name + " : " + gate.prefix;
                    JMenuItem item = new JMenuItem(text);
                    item.addActionListener(listener);
                    gates.add(item);
                }
            }
            menu.add(gates);
        } else if (onBus) {
            SchematicData busData = new SchematicData();
            busData.items.add(wireEditor);
            BusPopupActionListener listener = new BusPopupActionListener(this, busData);
            addItems(listener, "Rename busName", "Change busName size", "Delete segment", "Delete bus");
        } else if (selection.viaItems.size() > 0) {
            // The shape menus show themselves, so the method returns before menu.show. Their
            // priority is via, other, text, then pin.
            showCircleMenu(selection.viaItems.get(0), e, unitSystem);
            return;
        } else if (selection.otherItems.size() > 0) {
            showArcMenu(selection.otherItems.get(0), e, unitSystem);
            return;
        } else if (selection.textItems.size() > 0) {
            showTextMenu(selection.textItems.get(0), e, unitSystem);
            return;
        } else if (selection.pinItems.size() > 0) {
            showSegmentMenu(selection.pinItems.get(0), e, unitSystem);
            return;
        } else {
            return;
        }
        menu.show(this, e.getX(), e.getY());
    }

    private void addItems(java.awt.event.ActionListener listener, String... names) {
        for (int i = 0; i < names.length; i++) {
            JMenuItem item = new JMenuItem(names[i]);
            item.addActionListener(listener);
            menu.add(item);
        }
    }

    /**
     * Tests x,y against the drawn bounds of gate, taken back into the gate's own frame.
     */
    private static boolean gateContains(Graphics2D g2, SymbolGraphic gate, double x, double y) {
        // The point is rotated back by the gate's angle about its position. The x axis is mirrored
        // when locked and the y axis when hidden, and the result is then compared with the gate's
        // bounds box.
        Point2D local = CadUtils.polarPoint(x - gate.posX, y - gate.posY, -gate.getAngle());
        double lx = gate.locked ? -local.getX() : local.getX();
        double ly = gate.hidden ? -local.getY() : local.getY();
        Drawing bounds = BoardUtils.computeBounds(g2, gate);
        return lx >= bounds.minX && lx <= bounds.maxX && ly >= bounds.minY && ly <= bounds.maxY;
    }
}
