package dalvofen;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import common.ArcShape;
import common.CadUtils;
import common.ColorSwatch;
import common.Drawing;
import common.ElementLists;
import common.EllipseShape;
import common.PathShape;

/**
 * Canvas for one footprint. It draws the footprint's layers and pad groups, holds the pending pad
 * group during placement, and turns mouse and key input into view states: 1 normal, 398 one hit,
 * 399 several hits, 130 dragging a group, 1000 placing.
 */
public final class FootprintCanvas extends common.BoardEditor implements KeyListener {

    /**
     * Text field showing the cursor X position
     */
    private JTextField xField = new JTextField();
    /**
     * Text field showing the cursor Y position
     */
    private JTextField yField = new JTextField();
    /**
     * Pad group waiting to be placed on the footprint
     */
    public PadArray selectedFootprint = null;
    /**
     * Whether footprint pads are drawn filled or not
     */
    private boolean filled = true;
    /**
     * Popup menu used for pad groups
     */
    private JPopupMenu contextMenu = new JPopupMenu();
    /**
     * The footprint being edited
     */
    public Footprint board = null;
    /**
     * List of currently selected pad groups
     */
    private PadArrayContainer selectedGroups = new PadArrayContainer();

    /**
     * Creates the footprint drawing canvas.
     *
     * @param fld text field showing the cursor X position
     * @param fld2 text field showing the cursor Y position
     * @param edit not used
     */
    public FootprintCanvas(JTextField fld, JTextField fld2, JTextField edit) {
        this.xField = fld;
        this.yField = fld2;
        // Set canvas size
        this.view.maxWidth = 1500;
        this.view.maxHeight = 1500;
        // Set scroll-pane / canvas starting location
        this.view.originX = -0;
        this.view.originY = -0;
        // Add listeners
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
        this.addMouseWheelListener(new WheelZoomListener(this));
        this.addKeyListener(this);
        // Accept key events
        this.setFocusable(true);
        this.requestFocus();
        this.unitMode = 4;
    }

    /**
     * Called from repaint(), paints the drawing screen
     *
     * @param grx - a Graphics object passed through from the repaint() method
     */
    @Override
    public final void paint(Graphics grx) {
        super.paintComponent(grx);
        Graphics2D g2d = (Graphics2D) grx;


        this.paintBoard(g2d);
        int layerCount = items.size();
        int layerIdx;
        ColorSwatch workingLayer;
        double scaleZoom = this.view.tolerance;

        // Draw BOARDS from top of stack to bottom...
        for (layerIdx = layerCount - 1; layerIdx >= 0; --layerIdx) {
            workingLayer = items.get(layerIdx);

            // Is this layer visible?
            if (workingLayer.visible) {
                // The board is null after setBoard(null), and the canvas then draws only the
                // pending group.
                if (this.board != null) {
                    PCB.BoardUtils.drawFootprint(g2d, this.board, workingLayer,
                                                         scaleZoom, filled);
                }
                // The pending group is drawn once per visible layer, after the board's items on
                // that layer.
                if (this.selectedFootprint != null) {
                    PCB.BoardUtils.drawPinGroup(g2d, this.selectedFootprint, workingLayer, filled);
                }
            } // Layer visible
        }
    }

    /**
     * Accepts footprint data of selected board
     *
     * @param board the footprint to be drawn, or null to clear the canvas
     */
    public final void setBoard(Footprint board) {
        // The pending group is dropped first, so a group picked up on the previous footprint
        // cannot be placed on this one.
        this.selectedFootprint = null;
        this.board = board;

        if (this.board == null) {
            // This clears whatever map layers holds. After an earlier setBoard that is the
            // previous footprint's own attributes map.
            layers.clear();
            this.repaint();
            return;
        }
        // The canvas works on the footprint's attributes map itself, not a copy, so edits through
        // layers change the footprint directly.
        layers = this.board.attributes;
        PCB.BoardUtils.clearSelectionFlags(this.board);
        this.repaint();
    }

    /**
     * The pad is left with exactly one style entry, under key 19. clear() first keeps repeated
     * calls from adding entries.
     */
    private static void resetPadMap(Pad newPad) {
        Pad newFootprint = newPad;
        Map<Integer, LineStyle> newFootprintPad = newFootprint.properties;

        newFootprintPad.clear();
        newFootprintPad.put(19, new LineStyle());
    }

    /**
     * The pad gets entries for 19, getInnerLayerId(0, 3) and 24. If that id equals 19 or 24, the
     * keys merge and fewer than three entries remain.
     */
    private static void initPadMap(Pad newPad) {
        Pad newFootprint = newPad;
        Map<Integer, LineStyle> newFootprintPad = newFootprint.properties;

        newFootprintPad.clear();
        newFootprintPad.put(19, new LineStyle());
        newFootprintPad.put(PCB.BoardUtils.getInnerLayerId(0, 3), new LineStyle());
        newFootprintPad.put(24, new LineStyle());
    }

    /**
     * Prepares a single circular pad without width for placement
     */
    public final void newSmdCirclePad() {
        this.selectedFootprint = new PadArray();
        ArrayList<Pad> pads = this.selectedFootprint.pads;
        int count = pads.size();
        // A new PadArray may already hold a pad. One is added only when it is empty, because
        // pads.get(0) below needs at least one.
        if (count <= 0) {
            pads.add(new Pad());
        }
        Pad pad = pads.get(0);
        // The pad is named one above the highest numeric id in the group. A maximum of 3 gives
        // "4".
        pad.name = Integer.toString(PCB.BoardUtils.getMaxNumericId(this.selectedFootprint) + 1);
        resetPadMap(pad);
        PCB.BoardUtils.setCircularPads(pad, 1520);
        pad.width = 0;
        // The shape is built after size, style map and width are set, so it reflects them.
        PCB.BoardUtils.buildPadShape(pad, 0);
        // State 1000 makes mouse moves carry the group and left clicks place copies of it.
        this.view.mode = 1000;
    }

    /**
     * Prepares a single circular pad on several layers for placement
     * and records it for undo
     */
    public final void newRoundPad() {
        this.selectedFootprint = new PadArray();
        ArrayList<Pad> pads = this.selectedFootprint.pads;
        int count = pads.size();
        if (count <= 0) {
            pads.add(new Pad());
        }
        Pad pad = pads.get(0);
        pad.name = Integer.toString(PCB.BoardUtils.getMaxNumericId(this.selectedFootprint) + 1);
        initPadMap(pad);
        PCB.BoardUtils.setCircularPads(pad, 1520);
        pad.width = 900;
        PCB.BoardUtils.buildPadShape(pad, 0);
        this.view.mode = 1000;
        // Unlike the other new* methods here, this one also records the new group as undo kind 20.
        // Each placed copy records its own entry on click.
        recordEdit(20, this.board, this.selectedFootprint);
    }

    /**
     * Prepares a single rectangular pad on several layers for placement
     */
    public final void newRectPad() {
        this.selectedFootprint = new PadArray();
        ArrayList<Pad> pads = this.selectedFootprint.pads;
        int count = pads.size();
        if (count <= 0) {
            pads.add(new Pad());
        }
        Pad pad = pads.get(0);
        pad.name = Integer.toString(PCB.BoardUtils.getMaxNumericId(this.selectedFootprint) + 1);
        initPadMap(pad);
        PCB.BoardUtils.setRectangularPads(pad, 1520, 3040);
        pad.width = 900;
        PCB.BoardUtils.buildPadShape(pad, 0);
        this.view.mode = 1000;
    }

    /**
     * Prepares a single rectangular pad without width for placement
     */
    public final void newSmdRectPad() {
        this.selectedFootprint = new PadArray();
        ArrayList<Pad> pads = this.selectedFootprint.pads;
        int count = pads.size();
        if (count <= 0) {
            pads.add(new Pad());
        }
        Pad pad = pads.get(0);
        pad.name = Integer.toString(PCB.BoardUtils.getMaxNumericId(this.selectedFootprint) + 1);
        resetPadMap(pad);
        PCB.BoardUtils.setRectangularPads(pad, 1520, 3040);
        pad.width = 0;
        PCB.BoardUtils.buildPadShape(pad, 0);
        this.view.mode = 1000;
    }

    /**
     * Creates an UndoRecord that conserves a copy of a modified drawing object
     * within the FootprintUndoableEdit object belonging to the footprintCanvas.
     */
    public final void recordEdit(int mode, Footprint footprint, Object undoRecord) {
        // Kinds 20, 21 and 23 store a deep copy of the group next to the live object and the
        // footprint. Any other mode records nothing. If the copy throws or undoRecord is not a
        // PadArray, b stays false and nothing reaches editLog or the undo manager. The layer
        // stored is whichever one is active at the time of the call.
        PadArray footprintCopy;
        UndoRecord undoItem = new UndoRecord();
        FootprintUndoableEdit undoableObject;
        boolean b = false;
        undoItem.layer = activeLayer;
        switch (mode) {
            case 20:
                // New Footprint
                try {
                    footprintCopy = (PadArray) PCB.BoardUtils.deepCopy((PadArray) undoRecord);
                    undoItem.snapshot = footprintCopy;
                    undoItem.original = undoRecord;
                    undoItem.footprint = footprint;
                    undoItem.kind = 20;
                    b = true;
                } catch (Exception e) {
                }
                break;
            case 21:
                try {
                    footprintCopy = (PadArray) PCB.BoardUtils.deepCopy((PadArray) undoRecord);
                    undoItem.snapshot = footprintCopy;
                    undoItem.original = undoRecord;
                    undoItem.footprint = footprint;
                    undoItem.kind = 21;
                    b = true;
                } catch (Exception e) {
                }
                break;
            case 23:
                try {
                    footprintCopy = (PadArray) PCB.BoardUtils.deepCopy((PadArray) undoRecord);
                    undoItem.snapshot = footprintCopy;
                    undoItem.original = undoRecord;
                    undoItem.footprint = footprint;
                    undoItem.kind = 23;
                    b = true;
                } catch (Exception e) {
                }
                break;

        }

        if (b) {
            editLog.addElement(undoItem);
            undoableObject = new FootprintUndoableEdit(editLog, undoItem);
            this.undoManager.addEdit(undoableObject);
        }
    }

    /**
     * Ensure that DRAG-DRAW elements are washed-out when new items get added.
     *
     * @param drawTool the drawing tool to activate
     */
    public final void setDrawMode(int drawTool) {
        // The state is set before the tool shape is created. An empty ElementLists is added for
        // the active layer if it has none, so the tool has a list to draw into.
        this.setState(drawTool);
        if (!layers.containsKey(activeLayer)) {
            layers.put(activeLayer, new ElementLists());
        }
        layers.get(activeLayer);
        // Each call replaces the tool's shape with a new instance. hitRadius 4 and 5 tag free and
        // line paths, and mousePressed reads those tags to pick a menu.
        if (drawTool == 24) {
            this.linePath = new PathShape();
            this.linePath.hitRadius = 4;
            this.linePath.setLineWidth(100);
            return;
        }
        if (drawTool == 25) {
            this.polygon = new PathShape();
            this.polygon.hitRadius = 5;
            this.polygon.setLineWidth(100);
            return;
        }
        if (drawTool == 20) {
            this.pendingCircle = new EllipseShape();
            this.pendingCircle.setLineWidth(100);
            return;
        }
        if (drawTool == 22) {
            this.pendingPolygon = new ArcShape();
            this.pendingPolygon.setSegments(100);
            return;
        }
        if (drawTool == 21) {
            this.rectPath = new PathShape();
            this.rectPath.setLineWidth(100);
        }
    }

    /**
     * Prepares a single pad on several layers for placement, giving every
     * layer the same size and shape 4
     */
    public final void newOvalPad() {
        this.selectedFootprint = new PadArray();
        ArrayList<Pad> pads = this.selectedFootprint.pads;
        int count = pads.size();
        if (count <= 0) {
            pads.add(new Pad());
        }
        Pad pad = pads.get(0);
        pad.name = Integer.toString(PCB.BoardUtils.getMaxNumericId(this.selectedFootprint) + 1);
        initPadMap(pad);
        Map<Integer, LineStyle> styles = pad.properties;
        double posX = pad.getPositionX();
        double posY = pad.getPositionY();
        // Every style entry from initPadMap gets the same 1520 by 3040 size and shape 4, placed at
        // the pad's position, so all layers match.
        Iterator<Integer> iterator = styles.keySet().iterator();
        while (iterator.hasNext()) {
            LineStyle style = styles.get(iterator.next().intValue());
            style.drill = 1520.0;
            style.gap = 3040.0;
            style.type = 4;
            PCB.BoardUtils.buildPadPath(style, posX, posY, 0.0);
        }
        pad.width = 900;
        PCB.BoardUtils.buildPadShape(pad, 0);
        this.view.mode = 1000;
    }

    /**
     * Searches for items underneath the mouse-pointer.
     *
     * @param cx - cursor X position
     * @param cy - cursor Y position
     * @param threshold the maximum distance from a snap point
     *
     * @return the number of items found
     */
    private int hitTest(double cx, double cy, double threshold) {
        // Both selections are rebuilt on every call, so earlier hits are dropped. The count adds
        // layer shapes to pad groups: 1 gives state 398, more gives 399, none gives 1.
        Graphics2D g2d = (Graphics2D) this.getGraphics();
        this.selection = new Drawing();
        this.selectedGroups = new PadArrayContainer();
        int ctr = 0;
        int tmp = 0;
        tmp = CadUtils.hitTestLayers(cx, cy, g2d, threshold, this.layers, this.selection);
        if (g2d != null) {
            g2d.dispose();
        }
        ctr += tmp;

        ctr += PCB.BoardUtils.selectGroupsAt(cx, cy, this.board, this.selectedGroups);

        // Did we find ANYTHING?
        if (ctr == 1) {
            // YES - One item.
            this.setState(398);
        } else if (ctr > 1) {
            // YES - Multiple items.
            this.setState(399);
        } else {
            // NO - nothing found.
            this.setState(1);
        }
        return ctr;
    }

    /**
     * Picks up a copy of the given pad group for placement.
     *
     * @param dropped - the pad group to be copied
     */
    void placeFootprint(PadArray dropped) {
        // A deep copy is taken, so moving the pending group leaves the board's group where it is.
        // If the copy throws, the pending group and state stay unchanged.
        try {
            this.selectedFootprint = (PadArray) PCB.BoardUtils.deepCopy(dropped);
            PCB.BoardUtils.getMaxNumericId(this.selectedFootprint);
            this.view.mode = 1000;
        } catch (Exception e) {
        }
    }

    /**
     * Rotate a replicable PAD list group
     *
     * @param g - the provided Pad list group to be rotated
     */
    static void rotateFootprint(PadArray g) {
        PadArray group = null;
        double Angle = 0;
        group = g;
        // The angle wraps only above 360: 300 gives 390, then 30. 270 gives exactly 360, which is
        // kept.
        Angle = group.angle + 90;
        if (Angle > 360) {
            Angle -= 360;
        }
        group.angle = Angle;
        PCB.BoardUtils.replicateGroup(group);
    }

    /**
     * Rotates a replicable PAD list group by an angle entered by the user.
     * Angles outside (-360, 360) are ignored.
     *
     * @param group - the provided Pad list group to be rotated
     */
    static void rotateFootprintByValue(PadArray group) {
        try {
            double delta = PCB.BoardUtils.promptAngle();
            // Deltas of exactly ±360 or beyond are ignored. One wrap keeps the result within ±360:
            // 300 + 100 = 400 becomes 40, and -200 - 250 = -450 becomes -90. If reading the angle
            // throws, the group is left unchanged.
            if (delta > -360.0 && delta < 360.0) {
                double angle = group.angle + delta;
                if (angle > 360.0) {
                    angle -= 360.0;
                } else if (angle < -360.0) {
                    angle += 360.0;
                }
                group.angle = angle;
                PCB.BoardUtils.replicateGroup(group);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the selected pad group or the selected shapes while dragging
     *
     * @param cx cursor X position
     * @param cy cursor Y position
     */
    private void prepareSegmentDrag(double cx, double cy) {
        double x = cx;
        double y = cy;
        int i = 0;
        PadArray activeGroup = null;
        Pad firstItem = null;

        // Iterate across groups until we find a selected one.
        for (i = 0; i < this.selectedGroups.padArrays.size(); i++) {
            activeGroup = this.selectedGroups.padArrays.get(i);
            firstItem = activeGroup.pads.get(0);
            if (firstItem.selected) {
                // The undo snapshot is taken before the move, so it holds the position before the
                // drag. State 130 sends later drag events straight to refreshFirstElement.
                recordEdit(21, this.board, activeGroup);
                this.setState(130);
                PCB.BoardUtils.refreshFirstElement(activeGroup, x, y);
                break;
            }
        }

        // Shapes are moved only while the selection is marked modified, and their undo entry is
        // recorded before the move.
        if (this.selection.modified) {
            // prepare for edit
            recordEdit(11, CadUtils.findFirstSelected(this.layers));
            // drag item
            CadUtils.moveSelection(x, y, this.selection, this.view.snapSize);
        }
    }

    /**
     * Deletes the selected pad groups
     */
    final void deleteSelected() {
        // Requires a non-null board. A group counts as selected through its first pad, so groups
        // with no pads are never deleted.
        ArrayList<PadArray> selected = board.padArrays;
        PadArray pSelect;
        ArrayList<Pad> children;
        for (int i = 0; i < selected.size(); i++) {
            pSelect = selected.get(i);
            children = pSelect.pads;
            int count = children.size();
            if (count > 0) {
                Pad test = children.get(0);
                if (test.selected) {
                    PadArray deleteItem = selected.get(i);
                    selected.remove(i);
                    // Stepping back revisits slot i. Removing index 2 of 5 shifts the old index 3
                    // into slot 2, which would otherwise be skipped.
                    i--;
                    // Recorded after removal. The undo entry holds the removed group itself plus
                    // its copy.
                    recordEdit(23, board, deleteItem);
                }
            }
        }
    }

    /**
     * Sends cursor position data to textbox
     *
     * @param cx cursor X position
     * @param cy cursor Y position
     */
    private void dragSegment(double cx, double cy) {
        // Only the readout fields change. A coordinate of 2540 shows as 2.54 with unit system 0,
        // and as 100.0 (2540 / 25.4, one decimal) otherwise.
        if (unitSystem == 0) {
            double xInch;
            double yInch;
            yInch = cy / 1000;
            xInch = cx / 1000;
            this.xField.setText(Double.toString(xInch));
            this.yField.setText(Double.toString(yInch));

        } else {
            double yInch;
            double xInch;
            yInch = cy / 25.4;
            xInch = cx / 25.4;
            this.xField.setText(CadUtils.formatDecimal(xInch, 1));
            this.yField.setText(CadUtils.formatDecimal(yInch, 1));
        }

    }

    /**
     * Checks for item selection and handles footprint placement.
     *
     * @param e - MouseEvent data used to find mouseClick location
     */
    @Override
    public final void mousePressed(MouseEvent e) {
        // Hit tests use the unrounded gx, gy. Placement and the readout use x, y rounded to the
        // grid step. Y is the negated gridToLogicalY value.
        double gx = CadUtils.gridToLogicalX(e.getX(), this.view);
        double gy = -CadUtils.gridToLogicalY(e.getY(), this.view);
        double x = CadUtils.roundToStep(gx, this.view.snapSize);
        double y = CadUtils.roundToStep(gy, this.view.snapSize);
        // handlePress runs first, and the switch reads the state it leaves.
        this.handlePress(e);
        switch (this.view.mode) {
            case 1: // NORMAL
                if (e.getButton() == MouseEvent.BUTTON1) {
                    this.hitTest(gx, gy, this.view.tolerance);
                }
                break;
            case 397:
                this.view.mode = 399;
                break;
            case 398: // one item selected
                if (e.getButton() == MouseEvent.BUTTON1) {
                    this.hitTest(gx, gy, this.view.tolerance);
                } else if (e.getButton() == MouseEvent.BUTTON3) {
                    int unitMode = this.unitSystem;
                    // The menu follows the first non-empty list, in this order: via, other, text,
                    // pin, then pad group.
                    if (this.selection.viaItems.size() > 0) {
                        this.showCircleMenu(this.selection.viaItems.get(0), e, unitMode);

                    } else if (this.selection.otherItems.size() > 0) {
                        this.showArcMenu(this.selection.otherItems.get(0), e, this.unitSystem);

                    } else if (this.selection.textItems.size() > 0) {
                        this.showTextMenu(this.selection.textItems.get(0), e, this.unitSystem);

                    } else if (this.selection.pinItems.size() > 0) {
                        PathShape selectedItem = this.selection.pinItems.get(0);
                        // hitRadius tags the path kind: 5 from tool 25, 4 from tool 24, 1 from
                        // DrawRectAction. Any other value opens no menu.
                        if (selectedItem.hitRadius == 5) {
                            this.showSegmentMenu(selectedItem, e, this.unitSystem);

                        } else if (selectedItem.hitRadius == 4) {
                            this.showSegmentMenu(selectedItem, e, this.unitSystem);

                        } else if (selectedItem.hitRadius == 1) {
                            this.showPathMenu(selectedItem, e, this.unitSystem);
                        }
                    } else {
                        // State 398 means hitTest found exactly one item. With every shape list
                        // empty, that item must be a pad group, so get(0) has an element.
                        PadArray clickedGroup = this.selectedGroups.padArrays.get(0);
                        // Items are rebuilt on each right click so they do not pile up. The
                        // listener is bound to the group clicked this time.
                        contextMenu.removeAll();
                        MenuCommandListener menuListener = new MenuCommandListener(this, this.board,
                                                                                   clickedGroup,
                                                                                   this);
                        JMenuItem item;

                        item = new JMenuItem("Properties");
                        item.addActionListener(menuListener);
                        contextMenu.add(item);

                        item = new JMenuItem("Edit Array");
                        item.addActionListener(menuListener);
                        contextMenu.add(item);

                        item = new JMenuItem("Rotate 90");
                        item.addActionListener(menuListener);
                        contextMenu.add(item);

                        item = new JMenuItem("Rotate value");
                        item.addActionListener(menuListener);
                        contextMenu.add(item);

                        item = new JMenuItem("Copy");
                        item.addActionListener(menuListener);
                        contextMenu.add(item);

                        item = new JMenuItem("Delete");
                        item.addActionListener(menuListener);
                        contextMenu.add(item);

                        contextMenu.show(this, e.getX(), e.getY());
                    }
                }
                break;
            case 399: // MULTISELECT
                // A left click re-runs the hit test only while no drag has modified the selection.
                if (e.getButton() == MouseEvent.BUTTON1 && !this.selection.modified) {
                    this.hitTest(gx, gy, this.view.tolerance);
                } else if (e.getButton() == MouseEvent.BUTTON3) {
                    // The dialog is modal, so this handler waits until it closes.
                    PartSelectionDialog psd = new PartSelectionDialog(null, true,
                                                                      this.selection,
                                                                      this.selectedGroups,
                                                                      this, this.view);
                    psd.setSize(100, 200);
                    psd.setLocation(e.getXOnScreen(), e.getYOnScreen());
                    psd.setVisible(true);
                }
                break;
            case 1000:
                if (e.getButton() == MouseEvent.BUTTON1) { // Place a copy of the pending FOOTPRINT / PAD
                    try {
                        // Each click places a new deep copy, so the pending group stays available
                        // for further clicks.
                        PadArray newItem = (PadArray) PCB.BoardUtils.deepCopy(this.selectedFootprint);
                        ArrayList<Pad> children = newItem.pads;
                        if (children.size() < 0) {
                            children.add(new Pad());
                        }
                        Pad firstPad = children.get(0);
                        // The name is the highest id for the first pad's prefix plus one. A result
                        // of 0 (from a maximum of -1) becomes 1.
                        int newId = PCB.BoardUtils.getMaxIdByName(this.board, firstPad.prefix) + 1;
                        if (newId == 0) {
                            newId = 1;
                        }
                        firstPad.name = Integer.toString(newId);
                        // The copy is moved to the rounded cursor before it is added and recorded.
                        PCB.BoardUtils.moveElement(newItem, x, y);
                        this.board.padArrays.add(newItem);
                        this.recordEdit(20, this.board, newItem);
                    } catch (Exception cloneException) {
                    }
                } else if (e.getButton() == MouseEvent.BUTTON3) { // Escape to NORMAL state
                    // A right click leaves placement and drops the pending group.
                    this.view.mode = 1;
                    this.selectedFootprint = null;
                }
                break;
        }// end switch
        // dragSegment
        this.dragSegment(x, y);
        this.repaint();
        this.requestFocus();
    }

    /**
     * Unused but necessary for MouseListener APIs Triggered only when the
     * mouse-button is released without moving the mouse
     *
     * @param event the mouse event
     */
    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    /**
     * Moves the pending footprint with the cursor and repaints
     *
     * @param e - MouseEvent data used to find the cursor location
     */
    @Override
    public final void mouseMoved(MouseEvent e) {
        double gx = CadUtils.gridToLogicalX(e.getX(), this.view);
        double gy = -CadUtils.gridToLogicalY(e.getY(), this.view);
        double x = CadUtils.roundToStep(gx, this.view.snapSize);
        double y = CadUtils.roundToStep(gy, this.view.snapSize);
        this.handleMove(e);
        /////// LAYOUT STATES /////////
        switch (this.view.mode) {
            //////////////////////////////
            case 1000: // Footprint copy placement
                // While placing, the pending group follows the grid-rounded cursor.
                if (this.selectedFootprint != null) {
                    PCB.BoardUtils.moveElement(this.selectedFootprint, x, y);
                }
                break;
            ///////////////////////////
        }
        this.dragSegment(x, y);
        this.repaint();
        this.requestFocus();
    }

    /**
     * Repaints the selected elements on drag
     *
     * @param e - MouseEvent data used to find the cursor location
     */
    @Override
    public final void mouseDragged(MouseEvent e) {
        double gx = CadUtils.gridToLogicalX(e.getX(), this.view);
        double gy = -CadUtils.gridToLogicalY(e.getY(), this.view);
        double x = CadUtils.roundToStep(gx, this.view.snapSize);
        double y = CadUtils.roundToStep(gy, this.view.snapSize);

        this.handleDrag(e);

        switch (this.view.mode) {
            case 130: // drag item(s)
                PadArray paddedLayer = this.selectedGroups.padArrays.get(0);
                PCB.BoardUtils.refreshFirstElement(paddedLayer, x, y);
                break;
            // In states 398 and 399 each drag event goes through prepareSegmentDrag. That records
            // an undo entry and may switch to state 130.
            case 398:
                this.prepareSegmentDrag(x, y);
                break;
            case 399:
                this.prepareSegmentDrag(x, y);
                break;
        }// end switch

        // dragSegment
        this.dragSegment(x, y);

        this.repaint();
        this.requestFocus();
    }

    /**
     * Repaint the entire panel on release
     *
     * @param e - MouseEvent data of the release
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
        this.handleRelease(e);
        this.repaint();
        ///////////////////////////////////////////
        switch (this.view.mode) {
            // A group drag ends in state 1, not 398.
            case 130:
                this.view.mode = 1;
                break;
            // After a multi-selection drag, the state drops back to 398 once something has moved.
            case 399:
                if (this.selection.modified) {
                    this.setState(398);
                }
                break;
        }

        this.requestFocus();
    }

    /**
     * Unused but necessary for MouseListener API
     *
     * @param event - MouseEvent data
     */
    @Override
    public final void mouseExited(MouseEvent event) {
    }

    /**
     * Listener for keystrokes. Allows user to cancel, delete, undo, redo,
     * copy, rotate and switch mode with a keypress.
     *
     * @param e - KeyEvent of the pressed key
     */
    @Override
    public final void keyPressed(KeyEvent e) {
        double curAngle = 0, normAngle = 0;
        int keyCode = e.getKeyCode();
        // Escape drops every pending tool shape, both selections, layer selection flags and pad
        // selection flags.
        if (keyCode == KeyEvent.VK_ESCAPE) {
            this.setState(1);
            this.pendingPolygon = null;
            this.pendingCircle = null;
            this.selectedFootprint = null;
            this.linePath = null;
            this.polygon = null;
            this.rectPath = null;
            this.selection = new Drawing();
            this.selectedGroups = new PadArrayContainer();
            CadUtils.setLayerSelection(this.layers, false);
            PCB.BoardUtils.clearSelectionFlags(board);
            this.repaint();
            return;
        } else if (keyCode == KeyEvent.VK_DELETE) {
            // Pad groups are deleted only when purgeDeleted removed nothing from the layers.
            if (this.purgeDeleted() <= 0) {
                // Nothing removed from the layers, try the pad groups
                this.deleteSelected();
            }
            this.repaint();
            return;
        } // CTRL-Z:
        else if (keyCode == KeyEvent.VK_Z
                && e.isControlDown()) {
            // perform undo
            this.undo();
        } // CTRL-Y:
        else if (keyCode == KeyEvent.VK_Y
                && e.isControlDown()) {
            // perform redo.
            this.redo();
        } // CTRL-C (copy)
        else if (keyCode == KeyEvent.VK_C
                && e.isControlDown()) {
            // Copy checks arcs before vias, which is the reverse of the context menu order. A pad
            // group is used only when no shape is selected, and copying one enters placement state
            // 1000.
            if (this.selection.otherItems.size() > 0) {
                this.duplicateArc(this.selection.otherItems.get(0));
            } else if (this.selection.viaItems.size() > 0) {
                this.duplicateCircle(this.selection.viaItems.get(0));
            } else if (this.selection.textItems.size() > 0) {
                this.pickText(this.selection.textItems.get(0));
            } else if (this.selection.pinItems.size() > 0) {
                this.duplicatePath(this.selection.pinItems.get(0));
            } // DUPLICATE FOOTPRINT.
            else if (this.selectedGroups.padArrays.size() > 0) {
                this.placeFootprint(this.selectedGroups.padArrays.get(0));
            }
            this.repaint();
            return;
        } // CTRL-R (rotate)
        else if (keyCode == KeyEvent.VK_R
                && e.isControlDown()) {
            if (this.selection.otherItems.size() > 0) {
                CadUtils.rotateArc(this.selection.otherItems.get(0), 90);
            } else if (this.selection.textItems.size() > 0) {
                curAngle = this.selection.textItems.get(0).getAngle();
                normAngle = curAngle + 90;
                // Same wrap as the pad groups: 300 + 90 gives 30, and 270 + 90 stays at 360.
                if (normAngle > 360) {
                    normAngle = normAngle - 360;
                }
                this.selection.textItems.get(0).setAngle(normAngle);
            } else if (this.selection.pinItems.size() > 0) {
                PathShape temp = this.selection.pinItems.get(0);
                // The undo entry is recorded before the path is rotated, so it keeps the old
                // geometry.
                this.recordEdit(11, temp);
                CadUtils.rotateShapeAroundLast(temp, 90);
            } else if (this.selectedGroups.padArrays.size() > 0) {
                PadArray temp = this.selectedGroups.padArrays.get(0);
                rotateFootprint(temp);
            }
            this.repaint();
            return;
        } // F1 switches the edit mode
        else if (keyCode == KeyEvent.VK_F1) {
            // F1 toggles edit mode between 3 and 4. The cursor is saved before switching to 4.
            if (this.view.precision == 3) {
                this.idleCursor = this.getCursor();
                this.toggleEditMode(4);
            } else {
                this.toggleEditMode(3);
            }
        } else {
            // Unhandled keys return without repainting. Undo and redo fall through to the repaint
            // below.
            return;
        }
        this.repaint();
    }

    /**
     * Listener for keystroke release
     *
     * @param e - KeyEvent of the released key
     */
    @Override
    public final void keyReleased(KeyEvent e) {
    }

    /**
     * Unused but necessary for KeyListener interface
     *
     * @param event the key event
     */
    @Override
    public final void keyTyped(KeyEvent event) {
    }
}
