/*
 * Provides a Swing panel for drawing, placing, editing, copying, rotating and deleting board
 * shapes (arcs, circles, paths and text labels), with undo. A numeric mode in view.mode drives a
 * state machine. handlePress, handleMove, handleDrag and handleRelease, fed by the mouse
 * callbacks, each switch on it, and a press in one mode usually sets the next (22 → 29 → 30 for an
 * arc). Shapes under construction sit in the pending fields and are painted on the active layer
 * until a press adds them to the layers map. Panning is a separate state in view.precision, and
 * edits go through recordEdit or recordRemoval into editLog and undoManager.
 */
package common;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.undo.UndoManager;

/**
 * Interactive drawing panel for creating and editing shapes on board layers.
 */
public class BoardEditor extends JPanel implements MouseListener, MouseMotionListener {

  /**
   * Receives one DesignUndoableEdit per recordEdit or recordRemoval call; undo and redo act only
   * when it reports an edit is available.
   */
  public UndoManager undoManager = new UndoManager();
  /**
   * Every recorded BaseDocument is appended here, and the same Vector is handed to each
   * DesignUndoableEdit, so the log and the undo entries share one list.
   */
  public Vector editLog = new Vector();
  /**
   * View state read by all handlers: tolerance is the draw scale, rotation and zoom are the pan
   * offsets used by paintBoard, precision is the pan state, mode is the editing state, and
   * snapSize and gridSize are the steps.
   */
  public DrawSettings view = new DrawSettings();
  /**
   * Current selection: its pinItems, otherItems, textItems and viaItems lists, the picked handle
   * in selection and the dragged arc point in cursorPoint drive the edit modes 300 to 401.
   */
  public Drawing selection = new Drawing();
  /**
   * Circle being drawn (modes 20 and 27) or a circle copy being placed (603); while non-null,
   * paintBoard draws it on the active layer.
   */
  public EllipseShape pendingCircle = null;
  /**
   * Arc being drawn (modes 22, 29 and 30) or an arc copy being placed (600).
   */
  public ArcShape pendingPolygon = null;
  /**
   * Rectangle built as four points in modes 21 and 28; replaced by a fresh PathShape after each
   * commit.
   */
  public PathShape rectPath = null;
  /**
   * Polyline under construction in modes 24 and 32; its last point follows the cursor.
   */
  public PathShape linePath = null;
  /**
   * Serves three uses: the polygon drawn in modes 25 and 33, a path copy being placed in mode 601,
   * and the shape whose segment is moved in mode 309.
   */
  public PathShape polygon = null;
  /**
   * Text copy being placed in mode 602; set by pickText.
   */
  public TextLabel pendingText = null;
  /**
   * Ends of the segment moved in mode 309. They are compared with exact double equality against
   * polygon points, and paintBoard draws them as marker squares.
   */
  public Point2D selection_start = null;
  public Point2D selection_end = null;
  /**
   * True once prepareSegmentDrag has matched the selected segment to a sloped polygon edge and
   * cached the slopes; handleMove then calls dragSegment instead, and a press in mode 309 resets
   * it.
   */
  private boolean panning = false;
  /**
   * Cached by prepareSegmentDrag and read on every dragSegment call, so both must describe the
   * same edge.
   */
  private double edgeSlope = 0.0;
  private double segmentSlope = 0.0;
  /**
   * Chooses the layer set offered by showSelectionMenu and the marker size paintBoard uses; it is
   * also passed to the prompt helpers in handlePathMenuCommand.
   */
  public int unitMode = 1;
  public CadUtils tools = new CadUtils();
  /**
   * Maps a layer number (Integer) to its ElementLists. By the casts in this class, texts holds
   * ArcShape, tracks holds EllipseShape, pins holds PathShape and vias holds TextLabel, and every
   * method here relies on that pairing.
   */
  public Map layers = Collections.synchronizedMap(new HashMap());
  /**
   * Layer swatches; each swatch index is matched against the layers keys and activeLayer when
   * painting, and filtered by index for the move-to-layer menu.
   */
  public ArrayList<ColorSwatch> items = PCB.BoardUtils.getFullMarkers();
  /**
   * Passed as the unit flag to showArcMenu in mode 30; 0 gives the mm wording and any other value
   * the mil wording.
   */
  public int unitSystem;
  /**
   * Single popup reused by every show*Menu method; each one clears it with removeAll before adding
   * items.
   */
  public JPopupMenu popup;
  /**
   * Size given to each new TextLabel created in mode 23.
   */
  public int textSize;
  /**
   * Rubber line from the arc start to the cursor in mode 29, set with y negated so it lines up
   * with drawn model shapes.
   */
  private Line2D tracks;
  /**
   * Layer that receives new shapes from the drawing modes and on which pending shapes are painted.
   */
  public int activeLayer;
  /**
   * Shown while panning through toggleEditMode(4); idleCursor is shown when panning ends.
   */
  public Cursor editCursor;
  public Cursor idleCursor;
  /**
   * Mode saved by toggleEditMode(4) and restored when panning ends; -1 means nothing is saved,
   * which restores mode 1.
   */
  private int previousState;
  /**
   * Mode that toggleEditMode(4) switches to when panning starts.
   */
  private int pendingState;

  public BoardEditor() {
    unitSystem = 1;
    popup = new JPopupMenu();
    textSize = 1500;
    tracks = null;
    activeLayer = 0;
    editCursor = null;
    idleCursor = null;

    // -1 in both state fields means no saved mode, so entering pan mode before pendingState
    // changes sets view.mode to -1, which none of the handlers' cases match.
    previousState = -1;
    pendingState = -1;

  }

  /**
   * Enters or leaves pan mode. Mode 4 saves the editing mode, switches view.mode to pendingState,
   * sets pan state 4 so the next press starts a pan, and shows editCursor. Any other value sets
   * pan state 3, which updatePanState and handleRelease ignore, shows idleCursor and restores the
   * saved mode.
   */
  public void toggleEditMode(int mode) {
    if (mode == 4) {
      previousState = view.mode;
      view.mode = pendingState;
      setPanState(mode);
      setCursor(editCursor);
      return;
    }

    setPanState(3);
    setCursor(idleCursor);

    // previousState stays -1 until pan mode has been entered once, so mode 1 is the fallback.
    if (previousState >= 0) {
      view.mode = previousState;
    }
    else {
      view.mode = 1;
    }
  }

  /**
   * Sets the editing mode the mouse handlers switch on; it does not repaint.
   */
  public final void setState(int b) {

    view.mode = b;
  }

  /**
   * Sets view.precision, the pan state: 4 waits for a press, 5 follows a drag, and updatePanState
   * ignores other values.
   */
  public final void setPanState(int mode) {

    view.precision = mode;
  }

  /**
   * Paints the grid, the axes, each layer's stored content and any shape under construction, then
   * the segment markers. The surface is scaled by view.tolerance and shifted by the pan offsets
   * plus maxWidth and maxHeight, so later drawing is in model units. Model y is negated where
   * points are placed (the markers here, tracks in handleMove), not by this transform.
   */
  public final void paintBoard(Graphics2D _surface) {
    double z = view.tolerance;
    _surface.scale(z, z);
    _surface.translate(view.rotation + (view.maxWidth), view.zoom + (view.maxHeight));
    _surface.setColor(Color.gray);

    // Visible area in model units: w_at and h are the panel size divided by the scale, and x1..x2
    // and y1..y2 are its edges after the translation is undone.
    double r_at = view.gridSize;
    double w_at = getWidth() / z;
    double x1 = -view.rotation - view.maxWidth;
    double x2 = w_at - view.rotation - (view.maxWidth);
    double h = getHeight() / z;
    double y1 = (-view.zoom) - view.maxHeight;
    double y2 = h - view.zoom - (view.maxHeight);

    // Rows come from the height and columns from the width; in the loops below, the variable named
    // x steps rows and y steps columns.
    int numLines = (int) (h / r_at) + 1;
    int totalLines = (int) (w_at / r_at) + 1;

    // Edges are aligned to the grid step so dots fall on multiples of gridSize; gridSize is cast
    // to int first, so a fractional step is truncated.
    y1 = CadUtils.roundToStep(y1, (int) r_at);
    x1 = CadUtils.roundToStep(x1, (int) r_at);

    Line2D line = new Line2D.Double();
    // Grid points are skipped when 100 or more rows fit. Example: a height of 600 px at scale 1
    // with grid 10 gives 61 rows and is drawn, while grid 5 gives 121 rows and is not. The loops
    // start at -1 and run one past the count to cover partial cells at the edges.
    if (numLines < 100) {
      for (int x = -1; x < numLines + 1; x++) {
        for (int y = -1; y < totalLines + 1; y++) {
          double x_at = y * r_at + x1;
          double y_at = x * r_at + y1;

          // Start and end are the same point, so each grid intersection is drawn as a zero-length
          // line, which shows as a dot.
          line.setLine(x_at, y_at, y * r_at + x1, x * r_at + y1);
          _surface.draw(line);

        }
      }
    }
    // Axes through the model origin, extended one grid step past the left and top edges.
    line = new Line2D.Double(x1 - r_at, 0, x2, 0);
    _surface.draw(line);
    line = new Line2D.Double(0, y1 - r_at, 0, y2);
    _surface.draw(line);

    // Swatches are walked from last to first, so layers earlier in items are painted later and
    // appear on top.
    int c = items.size() - 1;
    while (c >= 0) {
      ColorSwatch colorSwatch = items.get(c);
      int cl = colorSwatch.index;
      // Shapes under construction are drawn only with the swatch whose index equals activeLayer,
      // so they take that layer's colour; they are painted before that layer's stored content.
      if ((pendingPolygon != null) && (cl == activeLayer)) {

        if (tracks != null) {
          _surface.draw(tracks);
        }
        CadUtils.drawArc(_surface, colorSwatch, pendingPolygon, z);
      }

      if ((pendingCircle != null) && (cl == activeLayer)) {
        CadUtils.drawCircle(_surface, colorSwatch, pendingCircle);
      }
      if ((pendingText != null) && (cl == activeLayer)) {
        CadUtils.drawRotatedText(_surface, colorSwatch, pendingText, z);
      }
      if ((polygon != null) && (cl == activeLayer)) {
        CadUtils.drawShape(_surface, colorSwatch, polygon, z);
      }
      if ((linePath != null) && (cl == activeLayer)) {
        CadUtils.drawShape(_surface, colorSwatch, linePath, z);
      }
      if ((rectPath != null) && (cl == activeLayer)) {
        CadUtils.drawShape(_surface, colorSwatch, rectPath, z);
      }
      // Layers with no map entry have nothing to draw and are skipped.
      if (layers.containsKey(Integer.valueOf(cl))) {
        ElementLists cnt = (ElementLists) layers.get(Integer.valueOf(cl));
        CadUtils.drawLayerContent(_surface, colorSwatch, cnt, z);

      }

      c--;
    }
    // Markers at both ends of the segment chosen for moving, drawn only while polygon is also set.
    // The squares are 1000 units wide in unit modes 1 and 4 and 20 units otherwise; y is negated
    // to match the model's upward y axis.
    if ((this.selection_start != null) && (this.selection_end != null)) {
      if (this.polygon != null) {
        Rectangle2D rect = new Rectangle2D.Double();
        if ((this.unitMode == 1) || (this.unitMode == 4)) {
          _surface.setColor(Color.YELLOW);
          rect.setRect(this.selection_start.getX() - 500.0D, -(this.selection_start.getY() + 500.0D), 1000.0D,
              1000.0D);
          _surface.draw(rect);

          _surface.draw(new Rectangle2D.Double(this.selection_end.getX() - 500.0D,
              -(this.selection_end.getY() + 500.0D), 1000.0D, 1000.0D));
        }
        else {
          _surface.setColor(Color.red);
          rect.setRect(this.selection_start.getX() - 10.0D, -(this.selection_start.getY() + 10.0D), 20.0D, 20.0D);
          _surface.draw(rect);
          _surface.draw(new Rectangle2D.Double(this.selection_end.getX() - 10.0D,
              -(this.selection_end.getY() + 10.0D), 20.0D, 20.0D));
        }
      }
    }
  }

  /**
   * Draws every pending shape in red at the caller's scale tol, with no transform, grid, layer
   * colour or markers, so the caller must prepare the surface.
   */
  public final void paintPreview(Graphics2D _surface, double tol) {

    ColorSwatch cci = new ColorSwatch();
    cci.color = Color.RED;
    ColorSwatch cc = cci;
    if (pendingText != null) {
      CadUtils.drawRotatedText(_surface, cc, pendingText, tol);
    }
    if (pendingPolygon != null) {
      if (tracks != null) {
        _surface.draw(tracks);
      }
      CadUtils.drawArc(_surface, cc, pendingPolygon, tol);
    }
    if (pendingCircle != null) {
      CadUtils.drawCircle(_surface, cc, pendingCircle);
    }
    if (polygon != null) {
      CadUtils.drawShape(_surface, cc, polygon, tol);
    }
    if (linePath != null) {
      CadUtils.drawShape(_surface, cc, linePath, tol);
    }
    if (rectPath != null) {
      CadUtils.drawShape(_surface, cc, rectPath, tol);
    }
  }

  /**
   * Builds the move-to-layer popup for clickedItem from swatches filtered by unitMode. Values 0 or
   * 3 give indexes 6 to 9, 1 gives 6, 7, 8, 10 and 11, 4 gives 12 to 15, and any other value gives
   * an empty menu. Entries follow the order of items, not the order of the checks below.
   */
  public final void showSelectionMenu(Object clickedItem, MouseEvent me) {
    popup.removeAll();

    ArrayList lColors = items;
    int item_filter = unitMode;

    ArrayList lc = lColors;
    ArrayList colorList = new ArrayList();
    int item_class = item_filter;
    if ((item_class == 0) || (item_class == 3)) {
      int c_at = 0;
      while (c_at < lc.size()) {
        ColorSwatch cs = (ColorSwatch) lc.get(c_at);
        if (cs.index == 6) {
          colorList.add(cs);
        }
        if (cs.index == 7) {
          colorList.add(cs);
        }
        if (cs.index == 8) {
          colorList.add(cs);
        }
        if (cs.index == 9) {
          colorList.add(cs);
        }

        c_at++;
      }
    }
    else if (item_class == 1) {
      int c_at = 0;
      while (c_at < lc.size()) {
        ColorSwatch cs = (ColorSwatch) lc.get(c_at);
        if (cs.index == 6) {
          colorList.add(cs);
        }
        if (cs.index == 8) {
          colorList.add(cs);
        }
        if (cs.index == 7) {
          colorList.add(cs);
        }
        if (cs.index == 10) {
          colorList.add(cs);
        }
        if (cs.index == 11) {
          colorList.add(cs);
        }

        c_at++;
      }
    }
    else if (item_class == 4) {
      int c_at = 0;
      while (c_at < lc.size()) {
        ColorSwatch cs = (ColorSwatch) lc.get(c_at);

        if (cs.index == 12) {
          colorList.add(cs);
        }
        if (cs.index == 13) {
          colorList.add(cs);
        }
        if (cs.index == 14) {
          colorList.add(cs);
        }
        if (cs.index == 15) {
          colorList.add(cs);
        }

        c_at++;
      }
    }
    ArrayList layerLabelList = colorList;

    // One MoveToLayerAction serves all entries and receives the filtered list together with the
    // item.
    MoveToLayerAction ac = new MoveToLayerAction(this, clickedItem, layerLabelList);
    int i = 0;
    while (i < layerLabelList.size()) {
      ColorSwatch colorSwatch = (ColorSwatch) layerLabelList.get(i);
      String layerName = colorSwatch.name;
      JMenuItem item = new JMenuItem(layerName);
      item.addActionListener(ac);
      popup.add(item);
      i++;
    }

    popup.show(this, me.getX(), me.getY());
    repaint();
  }

  /**
   * Handles a drag. The screen point is converted to model coordinates (y negated, then snapped to
   * snapSize), updatePanState may take the event while panning, and otherwise the selection is
   * edited according to view.mode. Vertex and arc end moves use snapped values, while handle and
   * arc mid point moves use raw ones.
   */
  public final void handleDrag(MouseEvent me) {
    double x = me.getX();
    double y = me.getY();
    double _x = CadUtils.gridToLogicalX(x, view);
    double _y = CadUtils.gridToLogicalY(y, view);
    _y = -_y;
    double rawX = _x;
    double rawY = _y;
    _x = CadUtils.roundToStep(_x, view.snapSize);
    _y = CadUtils.roundToStep(_y, view.snapSize);
    // Phase 2 is the drag phase; a true result means the pan state took the event, so no shape is
    // edited.
    boolean ismoved = updatePanState(2, x, y, _x, _y);
    if (!ismoved) {
      switch (view.mode) {
        case 401:
          CadUtils.moveSelection(_x, _y, selection, this.view.snapSize);
          break;

        // Mode 398 turns into a move on the first drag when anything is selected. The first
        // selected item is recorded as kind 11 before it moves, so undo has its old state.
        case 398:
          if ((selection.viaItems.size() > 0) || (selection.otherItems.size() > 0) || (selection.textItems.size() > 0)
              || (selection.pinItems.size() > 0)) {
            setState(401);
            recordEdit(11, CadUtils.findFirstSelected(layers));
            CadUtils.moveSelection(_x, _y, selection, this.view.snapSize);
          }
          break;

        // Mode 301 drags the vertex whose index handlePress stored in shape.layer, but only while
        // the shape is locked and an index is set; the method returns whenever a path is selected.
        case 301:
          if (selection.pinItems.size() > 0) {
            Object clicked = selection.pinItems.get(0);
            PathShape shape = (PathShape) clicked;
            if ((shape.locked) && (shape.layer >= 0)) {
              ArrayList pn2 = shape.points;
              Point2D pt2 = (Point2D) pn2.get(shape.layer);
              pt2.setLocation(_x, _y);
              PCB.BoardUtils.rebuildShape(shape);
            }
            return;
          }
          break;
        // Mode 303 moves the handle picked in mode 302 to the unsnapped cursor and rebuilds its
        // path; handleRelease sets the final position.
        case 303:
          if (selection.selection != null) {
            Location loc = selection.selection;
            loc.x = rawX;
            loc.y = rawY;
            PathShape path = selection.pinItems.get(0);
            PCB.BoardUtils.rebuildShape(path);
          }
          break;
        // Modes 306 and 307 move the arc start or end point. handlePress stored in cursorPoint a
        // reference to the arc's own Point2D, so setting it edits the arc, which is then
        // recomputed.
        case 306:
          selection.cursorPoint.setLocation(_x, _y);
          selection.otherItems.get(0).recalculate();

          break;
        case 307:
          selection.cursorPoint.setLocation(_x, _y);
          selection.otherItems.get(0).recalculate();

          break;
        // Mode 308 moves the arc mid point to the unsnapped cursor, then recomputes the arc.
        case 308:
          Drawing sel = selection;
          Point2D cp = sel.otherItems.get(0).midPoint;
          cp.setLocation(rawX, rawY);

          selection.otherItems.get(0).recalculate();

          break;
      }
    }
  }

  /**
   * Runs on mouse moves in mode 309 until an edge is prepared. An axis-aligned segment
   * (directionOf 0 or 1) has both ends shifted to the cursor y or x and the shape rebuilt, with
   * panning left false so later moves repeat this. Otherwise the edge matching
   * selection_start→selection_end among the first four points is found, and its slopes are cached.
   * With no match nothing changes, and the next move tries again.
   */
  private void prepareSegmentDrag(double x, double y) {
    if (polygon != null) {

      double x1 = selection_start.getX();
      double y1 = selection_start.getY();
      double x2 = selection_end.getX();
      double y2 = selection_end.getY();
      int dir = CadUtils.directionOf(selection_start, selection_end);
      if (dir == 0) {
        this.selection_start.setLocation(x1, y);
        this.selection_end.setLocation(x2, y);
        PCB.BoardUtils.rebuildShape(polygon);
        panning = false;
        return;
      }
      else if (dir == 1) {
        this.selection_start.setLocation(x, y1);
        this.selection_end.setLocation(x, y2);
        PCB.BoardUtils.rebuildShape(polygon);
        panning = false;
        return;
      }

      Point2D pt0 = new Point2D.Double();
      Point2D pt1 = new Point2D.Double();
      Point2D pt2 = new Point2D.Double();
      Point2D pt3 = new Point2D.Double();

      // Find the corner sequence that starts with the selected segment
      for (int i = 0; i < 4; i++) {
        // Each pass rotates the first four points so that pt0→pt1 is the candidate edge and pt2
        // and pt3 are the following corners; i = 3 covers the closing edge from point 3 to point
        // 0.
        if (i == 0) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(1);
          pt2 = (Point2D) polygon.points.get(2);
          pt3 = (Point2D) polygon.points.get(3);
        }
        else if (i == 1) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(2);
          pt2 = (Point2D) polygon.points.get(3);
          pt3 = (Point2D) polygon.points.get(0);
        }
        else if (i == 2) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(3);
          pt2 = (Point2D) polygon.points.get(0);
          pt3 = (Point2D) polygon.points.get(1);
        }
        else if (i == 3) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(0);
          pt2 = (Point2D) polygon.points.get(1);
          pt3 = (Point2D) polygon.points.get(2);
        }

        // The selection ends must hold exactly the same coordinates as the polygon points for the
        // edge to match.
        if ((x1 == pt0.getX()) && (y1 == pt0.getY()) && (x2 == pt1.getX()) && (y2 == pt1.getY())) {

          double x3 = pt2.getX();
          // edgeSlope is the slope of the edge from pt2 to the segment end, and segmentSlope is the
          // slope of the selected segment. dragSegment reuses both on every later move. Vertical
          // edges give an infinite slope here.
          edgeSlope = ((y2 - pt2.getY()) / (x2 - x3));
          segmentSlope = ((y1 - y2) / (x1 - x2));
          panning = true;
          return;
        }
      }
    }
  }

  /**
   * Moves the matched segment so that it passes through the cursor with its slope unchanged. End
   * pt1 slides along the edge through pt2 by solving the two line equations. Start pt0 is placed
   * on the edge from pt3 at the fractions a1 and a2, measured between pt2 and the old end.
   */
  private void dragSegment(double x, double y) {
    if (polygon != null) {

      double x1 = selection_start.getX();
      double y1 = selection_start.getY();
      double x2 = selection_end.getX();
      double y2 = selection_end.getY();

      Point2D pt0 = new Point2D.Double();
      Point2D pt1 = new Point2D.Double();
      Point2D pt2 = new Point2D.Double();
      Point2D pt3 = new Point2D.Double();
      for (int i = 0; i < 4; i++) {
        if (i == 0) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(1);
          pt2 = (Point2D) polygon.points.get(2);
          pt3 = (Point2D) polygon.points.get(3);
        }
        else if (i == 1) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(2);
          pt2 = (Point2D) polygon.points.get(3);
          pt3 = (Point2D) polygon.points.get(0);
        }
        else if (i == 2) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(3);
          pt2 = (Point2D) polygon.points.get(0);
          pt3 = (Point2D) polygon.points.get(1);
        }
        else if (i == 3) {
          pt0 = (Point2D) polygon.points.get(i);
          pt1 = (Point2D) polygon.points.get(0);
          pt2 = (Point2D) polygon.points.get(1);
          pt3 = (Point2D) polygon.points.get(2);
        }

        if ((x1 == pt0.getX()) && (y1 == pt0.getY()) && (x2 == pt1.getX()) && (y2 == pt1.getY())) {
          double x3 = pt2.getX();
          double y3 = pt2.getY();
          double x4 = pt3.getX();
          double y4 = pt3.getY();
          // Intersection of the moved segment with the adjacent edge
          double xi = (y - segmentSlope * x + edgeSlope * x3 - y3) / (edgeSlope - segmentSlope);
          // Example: segmentSlope 1, edgeSlope -1, pt2 (10,0) and cursor (0,4) give xi = (4 - 0 -
          // 10 - 0)/(-2) = 3 and yi = -1·(3 - 10) + 0 = 7, where y = x + 4 meets y = 10 - x.
          double yi = edgeSlope * (xi - x3) + y3;

          // Example: y3 = 0, old end y2 = 10 and new yi = 7 give a2 = 0.7, so yout lies 70% of the
          // way from y4 toward y1.
          double a2 = (yi - y3) / (y2 - y3);
          double yout = a2 * (y1 - y4) + y4;

          double a1 = (xi - x3) / (x2 - x3);
          double xout = a1 * (x1 - x4) + x4;
          pt0.setLocation(xout, yout);
          pt1.setLocation(xi, yi);
          PCB.BoardUtils.rebuildShape(polygon);
          return;
        }
      }
    }
  }

  /**
   * Redoes the latest undone edit; any exception the edit throws is discarded.
   */
  public final void redo() {
    if (undoManager.canRedo()) {
      try {
        undoManager.redo();

      }
      catch (Exception e) {
      }
    }
  }

  /**
   * Unlike redo, exceptions from undo are not caught here.
   */
  public final void undo() {
    if (undoManager.canUndo()) {
      undoManager.undo();

    }
  }

  /**
   * Starts placing copies of te. Mode 602 is set first, then the deep copy becomes pendingText and
   * te.italic is cleared; italic is the flag purgeDeleted removes texts by. If copying throws, the
   * mode stays 602 and pendingText is unchanged.
   */
  public final void pickText(TextLabel te) {
    try {

      setState(602);
      pendingText = (TextLabel) PCB.BoardUtils.deepCopy(te);
      te.italic = false;
    }
    catch (Exception localException) {
    }
  }

  /**
   * Builds the arc context menu. i equal to 0 selects the mm wording and any other value mil, and
   * one ShapeMenuAction receives every entry.
   */
  public final void showArcMenu(ArcShape s, MouseEvent me, int i) {
    popup.removeAll();
    String unit = null;
    if (i == 0) {
      unit = "in mm";
    }
    else {
      unit = "in mil (1/1000 Inch)";
    }

    ShapeMenuAction ac = new ShapeMenuAction(this, s, me, unit);
    JMenuItem item = new JMenuItem("Switch layer");
    item.addActionListener(ac);
    popup.add(item);
    item = new JMenuItem("Edit");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Set Center Position");
    item.addActionListener(ac);
    popup.add(item);
    item = new JMenuItem("Set Diameter");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Line Width");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Mirror X");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Mirror Y");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate 90");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate value");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Copy");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Delete");
    item.addActionListener(ac);
    popup.add(item);

    popup.show(this, me.getX(), me.getY());
  }

  /**
   * Path context menu. The click is converted to model coordinates (y negated, not snapped) and
   * passed with the unit flag to the action.
   */
  public final void showPathMenu(PathShape s, MouseEvent me, int i) {
    double _x = CadUtils.gridToLogicalX(me.getX(), view);
    double _y = -CadUtils.gridToLogicalY(me.getY(), view);

    popup.removeAll();
    String unit = null;
    if (i == 0) {
      unit = "in mm";
    }
    else {
      unit = "in mil (1/1000 Inch)";
    }

    PolygonSegmentMenuAction ac = new PolygonSegmentMenuAction(this, s, me, unit, _x, _y, i);
    // Labels such as "Center point position", "Line Width" and "Filled/UnFilled" are the exact
    // strings handlePathMenuCommand compares, so a label and its check must change together.
    JMenuItem item = new JMenuItem("Switch layer");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Center point position");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Width, Height");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Height");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Width");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Line Width");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Move segment");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Filled/UnFilled");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Mirror X");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Mirror Y");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate 90");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate value");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Copy");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Delete");
    item.addActionListener(ac);
    popup.add(item);

    popup.show(this, me.getX(), me.getY());
  }

  /**
   * Circle context menu; the unit flag i is passed to the action as well.
   */
  public final void showCircleMenu(EllipseShape s, MouseEvent me, int i) {
    popup.removeAll();
    String unit = null;
    if (i == 0) {
      unit = "in mm";
    }
    else {
      unit = "in mil (1/1000 Inch)";
    }

    CircleMenuAction ac = new CircleMenuAction(this, s, me, unit, i);
    JMenuItem item = new JMenuItem("Switch layer");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Center position");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Diameter");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Line Width");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Filled/Unfilled");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Copy");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Delete");
    item.addActionListener(ac);
    popup.add(item);

    popup.show(this, me.getX(), me.getY());
  }

  /**
   * Menu for a path's points and width. "Filled/UnFilled" is offered only when hitRadius is 5 or
   * 1, and 1 is the value mode 21 gives rectangles.
   */
  public final void showSegmentMenu(PathShape s, MouseEvent me, int i) {
    popup.removeAll();
    PolygonPointsMenuAction ac = new PolygonPointsMenuAction(this, s, me, i);
    JMenuItem item = new JMenuItem("Switch layer");
    item.addActionListener(ac);
    popup.add(item);
    item = new JMenuItem("Edit points");
    item.addActionListener(ac);
    popup.add(item);
    item = new JMenuItem("End point position");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Line Width");
    item.addActionListener(ac);
    popup.add(item);

    if ((s.hitRadius == 5) || (s.hitRadius == 1)) {
      item = new JMenuItem("Filled/UnFilled");
      item.addActionListener(ac);
      popup.add(item);
    }
    item = new JMenuItem("Mirror X");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Mirror Y");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate 90");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate value");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Copy");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Delete");
    item.addActionListener(ac);
    popup.add(item);

    popup.show(this, me.getX(), me.getY());
  }

  /**
   * Vertex menu opened from point-edit mode 300. The click is snapped with Math.rint: with snap
   * 50, x = 130 gives 2.6, which rounds to 3, so 150. "Pull Arc" is left out for LineShape.
   */
  public final void showPointMenu(PathShape s, MouseEvent me) {
    double _x = CadUtils.gridToLogicalX(me.getX(), view);
    double _y = -CadUtils.gridToLogicalY(me.getY(), view);
    _x = Math.rint(_x / this.view.snapSize) * this.view.snapSize;
    _y = Math.rint(_y / this.view.snapSize) * this.view.snapSize;
    popup.removeAll();
    PolygonPointMenuAction ac = new PolygonPointMenuAction(this, s, _x, _y);
    JMenuItem item = new JMenuItem("Insert point");
    item.addActionListener(ac);
    popup.add(item);
    item = new JMenuItem("Delete point");
    item.addActionListener(ac);
    popup.add(item);

    if (!(s instanceof LineShape)) {
      item = new JMenuItem("Pull Arc");
      item.addActionListener(ac);
      popup.add(item);
    }
    item = new JMenuItem("Exit");
    item.addActionListener(ac);
    popup.add(item);
    popup.show(this, me.getX(), me.getY());
  }

  /**
   * Text context menu; one TextMenuAction receives every entry together with the unit wording and
   * flag.
   */
  public final void showTextMenu(TextLabel txt, MouseEvent me, int i) {
    popup.removeAll();
    String unit = null;
    if (i == 0) {
      unit = "in mm";
    }
    else {
      unit = "in mil (1/1000 Inch)";
    }

    TextMenuAction ac = new TextMenuAction(this, txt, me, unit, i);
    JMenuItem item = new JMenuItem("Switch layer");
    item.addActionListener(ac);
    popup.add(item);
    item = new JMenuItem("Text size");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Change Text");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Mirror X");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate 90");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Rotate value");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Copy");
    item.addActionListener(ac);
    popup.add(item);

    item = new JMenuItem("Delete");
    item.addActionListener(ac);
    popup.add(item);

    popup.show(this, me.getX(), me.getY());
  }

  /**
   * Removes the first point within 8/tolerance model units of (xp, yp), which is 8 screen pixels
   * at the current scale (tolerance 2 gives 4 units). The first handle whose layer field equals
   * that point's index is removed with it, and the shape is rebuilt. Nothing happens when no point
   * is close enough.
   */
  public static void removePointAt(PathShape node, double xp, double yp, double tolerance) {
    int c_at = 0;
    while (c_at < node.points.size()) {
      Point2D host = (Point2D) node.points.get(c_at);
      double dist = Math.abs(host.distance(xp, yp));
      if (dist < 8.0D / tolerance) {
        int h_at = 0;
        while (h_at < node.handles.size()) {
          Location h = (Location) node.handles.get(h_at);
          if (h.layer == c_at) {
            node.handles.remove(h_at);
            break;
          }
          h_at++;
        }
        node.points.remove(c_at);
        PCB.BoardUtils.rebuildShape(node);
        return;
      }
      c_at++;
    }
  }

  /**
   * Inserts (xp, yp) on the first edge, the closing edge from the last point to the first
   * included, that passes within 8/tolerance of it while both of its ends are farther away than
   * that. Example at tolerance 1: on edge (0,0)–(100,0) a click at (50,3) is inserted at index 1,
   * while (5,0) is within 8 of (0,0) and is skipped.
   */
  public static void insertPointAt(PathShape node, double xp, double yp, double tolerance) {
    int c_at = 0;
    while (c_at < node.points.size()) {
      Point2D host = (Point2D) node.points.get(c_at);
      Point2D host_next = new Point2D.Double();
      Line2D host_line;
      if (c_at < node.points.size() - 1) {
        host_next = (Point2D) node.points.get(c_at + 1);
        host_line = new Line2D.Double(host, host_next);
      }
      else {
        host_next = (Point2D) node.points.get(0);

        host_line = new Line2D.Double(host, host_next);
      }
      double dist = host_line.ptSegDist(xp, yp);
      dist = Math.abs(dist);
      double d1 = Math.abs(host.distance(xp, yp));
      double d2 = Math.abs(host_next.distance(xp, yp));

      if ((d1 > 8.0D / tolerance) && (d2 > 8.0D / tolerance) && (dist < 8.0D / tolerance)) {
        Point2D newPoint = new Point2D.Double(xp, yp);
        // On the closing edge c_at + 1 equals the size, so the point is appended after the last
        // one, which keeps the outline order.
        node.points.add(c_at + 1, newPoint);
        PCB.BoardUtils.rebuildShape(node);
        return;
      }
      c_at++;
    }
  }

  /**
   * Removes node from whichever layer's pins list holds it (identity compare), recording kind 13
   * first so the entry copies the node before it goes. The search stops after the first match; a
   * node on no layer is left alone and nothing is recorded.
   */
  public final void removePath(PathShape node) {
    boolean removed = false;
    Iterator keys = this.layers.keySet().iterator();
    while (keys.hasNext()) {
      int lyr = ((Integer) keys.next()).intValue();
      ElementLists contents = (ElementLists) this.layers.get(Integer.valueOf(lyr));
      ArrayList item_list = contents.pins;
      int i_at = 0;
      while (i_at < item_list.size()) {
        PathShape tex = (PathShape) item_list.get(i_at);
        if (tex == node) {
          recordRemoval(13, lyr, this.layers, node);
          removed = true;
          item_list.remove(i_at);
          break;
        }
        i_at++;
      }
      if (removed) {
        break;
      }
    }
  }

  /**
   * Same as removePath for text labels, which live in each layer's vias list.
   */
  public final void removeText(TextLabel txt) {
    boolean removed = false;

    Iterator localIterator = this.layers.keySet().iterator();
    while (localIterator.hasNext()) {
      int k = ((Integer) localIterator.next()).intValue();
      ElementLists localElementLists1 = (ElementLists) this.layers.get(Integer.valueOf(k));

      ArrayList items = localElementLists1.vias;
      for (int i_at = 0; i_at < items.size(); i_at++) {
        TextLabel tex = (TextLabel) items.get(i_at);
        if (tex == txt) {
          recordRemoval(13, k, this.layers, txt);
          removed = true;
          items.remove(i_at);
          break;
        }
      }
      if (removed) {
        return;
      }
    }
  }

  /**
   * Same as removePath for circles, which live in each layer's tracks list.
   */
  public final void removeCircle(EllipseShape c) {
    boolean removed = false;

    Iterator localIterator = this.layers.keySet().iterator();
    while (localIterator.hasNext()) {
      int k = ((Integer) localIterator.next()).intValue();
      ElementLists localElementLists1 = (ElementLists) this.layers.get(Integer.valueOf(k));

      ArrayList items = localElementLists1.tracks;
      for (int i_at = 0; i_at < items.size(); i_at++) {
        EllipseShape circ = (EllipseShape) items.get(i_at);
        if (circ == c) {
          recordRemoval(13, k, this.layers, c);
          removed = true;
          items.remove(i_at);
          break;
        }
      }
      if (removed) {
        return;
      }
    }
  }

  /**
   * Same as removePath for arcs, which live in each layer's texts list.
   */
  public final void removeArc(ArcShape arc) {
    boolean removed = false;

    Iterator localIterator = this.layers.keySet().iterator();
    while (localIterator.hasNext()) {
      int k = ((Integer) localIterator.next()).intValue();
      ElementLists localElementLists1 = (ElementLists) this.layers.get(Integer.valueOf(k));

      ArrayList items = localElementLists1.texts;
      for (int i_at = 0; i_at < items.size(); i_at++) {
        ArcShape a = (ArcShape) items.get(i_at);
        if (a == arc) {
          recordRemoval(13, k, this.layers, arc);
          removed = true;
          items.remove(i_at);
          break;
        }
      }
      if (removed) {
        return;
      }
    }
  }

  /**
   * Starts placing copies of an arc in mode 600. filled is the flag purgeDeleted removes arcs by,
   * and it is cleared on the original only after the copy succeeds; if copying throws, nothing
   * changes.
   */
  public final void duplicateArc(ArcShape circle) {
    try {
      pendingPolygon = ((ArcShape) PCB.BoardUtils.deepCopy(circle));
      circle.filled = false;
      setState(600);
    }
    catch (Exception localException) {
    }
  }

  /**
   * Circle counterpart of duplicateArc: the flag cleared is selected, and placement runs in mode
   * 603.
   */
  public final void duplicateCircle(EllipseShape circle) {
    try {
      pendingCircle = ((EllipseShape) PCB.BoardUtils.deepCopy(circle));
      circle.selected = false;
      setState(603);
    }
    catch (Exception localException) {
    }
  }

  /**
   * Path counterpart of duplicateArc: the flag cleared is hovered, and placement runs in mode 601
   * using the polygon field.
   */
  public final void duplicatePath(PathShape s) {
    try {
      polygon = ((PathShape) PCB.BoardUtils.deepCopy(s));
      s.hovered = false;
      setState(601);
    }
    catch (Exception localException) {
    }

  }

  /**
   * Handles pointer movement without a button. The point is converted to model units with y
   * negated, kept both raw and snapped, and the shape being drawn or placed is updated for the
   * current mode before repainting. Snapping here uses Math.rint (130 with snap 50 gives 150);
   * modes not listed do nothing.
   */
  public final void handleMove(MouseEvent me) {
    double x = me.getX();
    double y = me.getY();

    double _x = CadUtils.gridToLogicalX(x, view);
    double _y = CadUtils.gridToLogicalY(y, view);
    _y = -_y;
    double rawX = _x;
    double rawY = _y;
    _x = Math.rint(_x / this.view.snapSize) * this.view.snapSize;
    _y = Math.rint(_y / this.view.snapSize) * this.view.snapSize;
    switch (view.mode) {
      // Radius is the unsnapped distance from the centre, then rounded to the snap step; centre
      // (0,0) and cursor (30,40) give 50 before rounding.
      case 27:
        double xd = rawX - this.pendingCircle.centerX;
        double yd = rawY - this.pendingCircle.centerY;
        double dist = Math.sqrt(yd * yd + xd * xd);

        dist = CadUtils.roundToStep(dist, this.view.snapSize);
        this.pendingCircle.setRadius(dist);
        repaint();
        return;
      // Copy placement modes 600 to 603 make the pending shape follow the snapped cursor.
      case 603:
        this.pendingCircle.setCenter(_x, _y);
        repaint();
        return;
      case 600:
        this.pendingPolygon.setCenter(_x, _y);
        this.pendingPolygon.recalculate();
        repaint();
        return;
      case 601:
        PCB.BoardUtils.movePolygon(this.polygon, _x, _y);
        repaint();
        return;
      case 602:
        this.pendingText.setOffset((int) _x, (int) _y);
        repaint();
        return;
      // Segment move: moves prepare until an edge is cached, and after that each move drags.
      case 309:
        if (panning) {
          dragSegment(_x, _y);
          repaint();
        }
        else {
          prepareSegmentDrag(_x, _y);
          repaint();
        }
        return;
      // Stretches the tracks line from the arc start to the snapped cursor, with both y values
      // negated for display.
      case 29:
        this.pendingPolygon.endPoint.getX();
        this.pendingPolygon.endPoint.getY();
        double startX = this.pendingPolygon.startPoint.getX();
        double startY = this.pendingPolygon.startPoint.getY();
        tracks.setLine(startX, -startY, _x, -_y);
        repaint();
        return;
      // The mid point follows the unsnapped cursor, so the arc's bulge is not tied to the grid.
      case 30:
        Point2D pt = new Point2D.Double(rawX, rawY);
        pendingPolygon.setMidPoint(pt);

        repaint();
        return;
      // The last point of the polyline or polygon is the rubber end that follows the cursor.
      case 32:
        PCB.BoardUtils.setLastPoint(_x, _y, this.linePath);
        repaint();
        return;
      case 33:
        PCB.BoardUtils.setLastPoint(_x, _y, this.polygon);
        repaint();
        return;
      // Rectangle: point 0 is the anchor from the press, and the other corners are rebuilt from it
      // and the cursor. Anchor (0,0) and cursor (200,100) give (0,0), (200,0), (200,100) and
      // (0,100). Moves are ignored until the four points exist.
      case 28:
        ArrayList nodes = this.rectPath.points;
        int sz = nodes.size();
        if (sz >= 4) {
          Point2D n1 = (Point2D) nodes.get(0);
          Point2D n2 = (Point2D) nodes.get(1);
          Point2D n3 = (Point2D) nodes.get(2);
          Point2D n4 = (Point2D) nodes.get(3);
          n2.setLocation(_x, n1.getY());
          n3.setLocation(_x, _y);
          n4.setLocation(n1.getX(), _y);
          PCB.BoardUtils.rebuildShape(this.rectPath);
          repaint();
        }
        return;
    }
  }

  /**
   * Handles a button release: ends a pan drag and finishes the edit that a drag was performing in
   * the current mode.
   */
  public final void handleRelease(MouseEvent me) {
    double x = me.getX();
    double y = me.getY();
    double _x = CadUtils.gridToLogicalX(x, view);
    double _y = CadUtils.gridToLogicalY(y, view);
    _y = -_y;
    // Pan state 5 ends: the drag distance since the press is folded into originX and originY, the
    // scroll offsets are cleared and state 4 waits for the next press. rotation and zoom keep the
    // last snapped values from the drag.
    if (view.precision == 5) {
      view.precision = 4;
      view.originX += (x / view.tolerance - view.skew);
      view.originY += (y / view.tolerance - view.bias);
      view.scrollX = 0.0D;
      view.scrollY = 0.0D;
    }
    switch (view.mode) {
      // A vertex drag ends back in point-edit mode 300.
      case 301:
        setState(300);
        break;
      // The handle is dropped at the unsnapped release point, and the mode returns to 398.
      case 303:
        if (selection.selection != null) {
          Location loc = selection.selection;
          loc.x = _x;
          loc.y = _y;
          PathShape path = selection.pinItems.get(0);
          PCB.BoardUtils.rebuildShape(path);
          setState(398);
        }
        break;
      // Arc point edits return to arc edit mode 304.
      case 306:
        view.mode = 304;

        break;
      case 307:
        view.mode = 304;
        break;

      case 308:
        view.mode = 304;
        break;

      // A selection move ends in mode 1 with the default cursor.
      case 401:
        view.mode = 1;
        setCursor(null);
        break;
    }
  }

  /**
   * Handles a button press: records the pan start, then acts on view.mode. Drawing runs in
   * sequences (circle 20→27, rectangle 21→28, arc 22→29→30, text 23, polyline 24→32, polygon
   * 25→33), each committing a shape to activeLayer with kind 10. Copy modes 600 to 603 place
   * copies until another button is pressed, and modes 300 to 309 and 401 edit the selection.
   */
  public final void handlePress(MouseEvent me) {
    double x = me.getX();
    double y = me.getY();
    double _x = CadUtils.gridToLogicalX(x, view);
    double _y = CadUtils.gridToLogicalY(y, view);
    _y = -_y;
    double rawX = _x;
    double rawY = _y;
    _x = CadUtils.roundToStep(_x, view.snapSize);
    _y = CadUtils.roundToStep(_y, view.snapSize);
    // The result is ignored, so a press that starts a pan still reaches the mode switch.
    updatePanState(0, x, y, rawX, rawY);
    switch (view.mode) {
      // The first click fixes the snapped centre; handleMove then sizes the radius in mode 27.
      case 20:
        pendingCircle.setCenter(_x, _y);

        this.view.mode = 27;
        return;
      // Four identical corners are added so handleMove can reshape them; hitRadius 1 is one of the
      // values for which showSegmentMenu offers Filled/UnFilled.
      case 21:
        this.view.mode = 28;
        rectPath.hitRadius = 1;
        double x1 = _x;
        double y1 = _y;

        rectPath.addPoint(x1, y1);
        rectPath.addPoint(x1, y1);
        rectPath.addPoint(x1, y1);
        rectPath.addPoint(x1, y1);

        PCB.BoardUtils.rebuildShape(rectPath);
        return;
      // Only the left button starts an arc; start, mid and end all begin at the snapped point.
      case 22:
        int v = me.getButton();
        if (v == MouseEvent.BUTTON1) {
          pendingPolygon = new ArcShape();
          tracks = new Line2D.Double(new Point2D.Double(_x, _y), new Point2D.Double(_x, _y));
          pendingPolygon.setStartPoint(new Point2D.Double(_x, _y));
          pendingPolygon.setMidPoint(new Point2D.Double(_x, _y));
          pendingPolygon.setEndPoint(new Point2D.Double(_x, _y));
          this.view.mode = 29;
        }
        return;
      // The text is placed at the snapped click on activeLayer at size textSize, and recorded
      // after it is added so recordEdit finds its layer.
      case 23:
        try {
          // Cancel returns null, so nothing is added, but the mode still returns to 1.
          String _content = JOptionPane.showInputDialog(null, "Enter the text : ", "Enter the text",
              JOptionPane.QUESTION_MESSAGE);
          if (_content != null) {
            TextLabel t = new TextLabel();
            t.setText(_content);
            t.setSize(this.textSize);
            t.setOffset((int) _x, (int) _y);
            CadUtils.addToLayer(this.layers, t, this.activeLayer);
            recordEdit(10, t);
          }
          this.view.mode = 1;
        }
        catch (Exception localException) {
        }
        return;
      // Two points are added: a fixed start and a rubber end that handleMove moves. hitRadius 4 is
      // the value checked when finishing and by the right-click branch of mode 300.
      case 24:
        this.linePath.hitRadius = 4;
        this.linePath.addPoint(_x, _y);
        this.linePath.addPoint(_x, _y);
        PCB.BoardUtils.rebuildShape(this.linePath);
        this.view.mode = 32;
        return;
      // A left click fixes the rubber point at the click and adds a new rubber point on top of it.
      case 32:
        int d = me.getButton();

        if (d == MouseEvent.BUTTON1) {
          PCB.BoardUtils.setLastPoint(_x, _y, this.linePath);
          this.linePath.addPoint(_x, _y);
          PCB.BoardUtils.rebuildShape(this.linePath);
          return;
        }
        // A right click finishes. With hitRadius 4 the trailing rubber point is dropped; with 1
        // the shape is flagged selected and its duplicate points are removed. The path is
        // committed to activeLayer and linePath becomes a new empty PathShape; an empty path just
        // returns to mode 1.
        if (d == MouseEvent.BUTTON3) {
          this.view.mode = 1;
          int sze = this.linePath.points.size();
          if (sze > 0) {
            this.view.mode = 1;

            if (this.linePath.hitRadius == 4) {
              this.linePath.points.remove(sze - 1);
              PCB.BoardUtils.rebuildShape(this.linePath);
            }
            else if (this.linePath.hitRadius == 1) {
              this.linePath.selected = true;
              PCB.BoardUtils.setLastPoint(_x, _y, this.linePath);
              PCB.BoardUtils.removeDuplicatePoints(this.linePath);
            }
            try {
              CadUtils.addToLayer(this.layers, this.linePath, this.activeLayer);
              recordEdit(10, this.linePath);
            }
            catch (Exception localException1) {
            }
            this.linePath = new PathShape();
            return;
          }
        }
        return;
      // Point-edit mode. A left click within 4/tolerance of a vertex of the first selected path
      // stores that vertex index in sel.layer and enters vertex drag 301; a miss unlocks the path
      // and sets mode 398. A right click opens the point menu unless hitRadius is 4.
      case 300:

        int us = me.getButton();

        if (us == MouseEvent.BUTTON1) {
          if (this.selection.pinItems.size() > 0) {
            PathShape sel = this.selection.pinItems.get(0);
            ArrayList poi = sel.points;
            int pointCount = poi.size();
            // Half-width of the hit box, 4 screen pixels in model units; at tolerance 0.5 this is
            // 8 units.
            double r = 4.0D / this.view.tolerance;
            int found = 0;
            int f_at = 0;
            while (f_at < pointCount) {
              Point2D pt = (Point2D) poi.get(f_at);
              double px = pt.getX();
              double py = pt.getY();
              Rectangle2D.Double rect2 = new Rectangle2D.Double(px - r, py - r, r * 2.0D, r * 2.0D);
              if (rect2.contains(rawX, rawY)) {
                sel.layer = f_at;
                found++;
                break;
              }
              f_at++;
            }
            if (found == 0) {
              setState(398);
              sel.locked = false;
            }
            else {
              setState(301);
            }
          }
        }
        else if (us == MouseEvent.BUTTON3) {
          if (this.selection.pinItems.size() > 0) {
            PathShape sel = this.selection.pinItems.get(0);
            if (sel.hitRadius != 4) {
              showPointMenu(sel, me);
            }
            return;
          }
        }
        return;
      // Arc edit. The start and end hit boxes are built with y negated and tested against -rawY,
      // so both sides use the same flipped frame. The start wins when both boxes contain the
      // click, and a miss on both drags the mid point (308). A right click clears locked and
      // filled and sets mode 1.
      case 304:
        int button = me.getButton();
        if (button == MouseEvent.BUTTON1) {
          ArcShape a = this.selection.otherItems.get(0);
          boolean startHit = false;
          double startRadius = 4.0D / this.view.tolerance;
          Rectangle2D startRect = new Rectangle2D.Double(
              a.startPoint.getX() - startRadius,
              -(a.startPoint.getY() + startRadius),
              startRadius * 2.0D,
              startRadius * 2.0D);
          if (startRect.contains(rawX, -rawY)) {
            this.selection.cursorPoint = a.startPoint;
            startHit = true;
          }
          if (startHit) {
            setState(306);
          }
          else
          {
            boolean endHit = false;
            double endRadius = 4.0D / this.view.tolerance;
            Rectangle2D endRect = new Rectangle2D.Double(
                a.endPoint.getX() - endRadius,
                -(a.endPoint.getY() + endRadius),
                endRadius * 2.0D,
                endRadius * 2.0D);
            if (endRect.contains(rawX, -rawY)) {
              this.selection.cursorPoint = a.endPoint;
              endHit = true;
            }
            if (endHit) {
              setState(307);
            }
            else {
              setState(308);

            }
          }
        }
        else if (button == MouseEvent.BUTTON3) {
          ArcShape a = this.selection.otherItems.get(0);
          a.locked = false;
          a.filled = false;
          this.view.mode = 1;
        }
        return;
      // Handle pick. The first edge, closing edge included, within 4/tolerance of the click
      // selects the handle whose layer field equals the edge index, or a new handle at the click
      // when there is none; mode 303 then drags it. A click on no edge changes nothing.
      case 302:
        PathShape pathShape = this.selection.pinItems.get(0);
        ArrayList elementList = pathShape.points;
        ArrayList handles = pathShape.handles;
        int totalItems = elementList.size();
        int count = handles.size();
        int i = 0;
        while (i < totalItems) {
          Point2D pt = (Point2D) elementList.get(i);
          Point2D pt2 = new Point2D.Double();
          if (i + 1 < totalItems) {
            pt2 = (Point2D) elementList.get(i + 1);
          }
          else {
            pt2 = (Point2D) elementList.get(0);
          }
          Line2D.Double segment = new Line2D.Double(pt.getX(), pt.getY(), pt2.getX(), pt2.getY());
          double dist = Math.abs(segment.ptSegDist(rawX, rawY));
          if (dist < 4.0D / this.view.tolerance) {
            setState(303);
            Location jh;
            int hStyle;
            boolean h_found = false;
            int h_at = 0;
            while (h_at < count) {
              jh = (Location) handles.get(h_at);
              hStyle = jh.layer;
              if (hStyle == i) {
                this.selection.selection = jh;
                h_found = true;
                break;
              }
              h_at++;
            }
            if (!h_found) {
              jh = new Location();
              jh.x = rawX;
              jh.y = rawY;
              jh.layer = i;
              handles.add(jh);
              this.selection.selection = jh;
              PCB.BoardUtils.rebuildShape(pathShape);
            }
            return;
          }
          i++;
        }
        return;
      // A left click stamps a copy at the snapped point on the layer held in the copy's style
      // field and stays in mode 600 for more copies; any other button ends placement.
      case 600:

        boolean leftClick = me.getButton() == MouseEvent.BUTTON1;
        if (leftClick) {
          try {
            this.pendingPolygon.setCenter(_x, _y);

            ArcShape s = (ArcShape) PCB.BoardUtils.deepCopy(this.pendingPolygon);

            // filled is cleared on the placed copy, since purgeDeleted removes arcs that have it
            // set.
            s.filled = false;
            CadUtils.addToLayer(this.layers, s, s.style);
            recordEdit(10, s);
          }
          catch (Exception localException3) {
          }
        }
        else {
          this.view.mode = 1;
          this.pendingPolygon = null;
        }
        return;
      // Path copies go to the layer held in the copy's order field, with hovered cleared for the
      // same reason as filled on arcs.
      case 601:
        leftClick = me.getButton() == MouseEvent.BUTTON1;
        if (leftClick) {
          try {
            PCB.BoardUtils.movePolygon(this.polygon, _x, _y);
            PathShape s = (PathShape) PCB.BoardUtils.deepCopy(this.polygon);

            s.hovered = false;
            CadUtils.addToLayer(this.layers, s, s.order);
            recordEdit(10, s);
          }
          catch (Exception localException4) {
          }
        }
        else {
          this.view.mode = 1;
          this.polygon = null;
        }
        return;
      // Text copies use the copy's align field as the layer and have italic cleared.
      case 602:
        leftClick = me.getButton() == MouseEvent.BUTTON1;
        if (leftClick) {
          try {
            this.pendingText.setOffset((int) _x, (int) _y);
            TextLabel s = (TextLabel) PCB.BoardUtils.deepCopy(this.pendingText);

            s.italic = false;
            CadUtils.addToLayer(this.layers, s, s.align);
            recordEdit(10, s);
          }
          catch (Exception localException5) {
          }
        }
        else {
          this.view.mode = 1;
          this.pendingText = null;
        }
        return;
      // Circle copies use the copy's index field as the layer and have selected cleared.
      case 603:
        leftClick = me.getButton() == MouseEvent.BUTTON1;
        if (leftClick) {
          try {
            this.pendingCircle.setCenter(_x, _y);
            EllipseShape s = (EllipseShape) PCB.BoardUtils.deepCopy(this.pendingCircle);

            s.selected = false;
            CadUtils.addToLayer(this.layers, s, s.index);
            recordEdit(10, s);
          }
          catch (Exception localException6) {
          }
        }
        else {
          this.view.mode = 1;
          this.pendingCircle = null;
        }
        return;
      // A left click fixes the snapped end point and moves on to choosing the mid point; any other
      // button cancels the arc.
      case 29:
        leftClick = me.getButton() == MouseEvent.BUTTON1;
        if (leftClick) {
          Point2D pt = new Point2D.Double(_x, _y);
          this.pendingPolygon.setEndPoint(pt);
          this.view.mode = 30;
        }
        else {
          this.view.mode = 1;
          this.pendingPolygon = null;
        }
        return;
      // A left click fixes the raw mid point and commits the arc object itself, not a copy, before
      // clearing pendingPolygon. Any other button opens the arc menu for the pending arc and stays
      // in mode 30.
      case 30:
        leftClick = me.getButton() == MouseEvent.BUTTON1;

        if (leftClick) {
          Point2D midPoint = new Point2D.Double(rawX, rawY);
          this.pendingPolygon.setMidPoint(midPoint);
          this.view.mode = 1;
          CadUtils.addToLayer(this.layers, this.pendingPolygon, this.activeLayer);
          recordEdit(10, this.pendingPolygon);
          this.pendingPolygon = null;
        }
        else {
          showArcMenu(this.pendingPolygon, me, this.unitSystem);
        }
        return;
      // A left click commits a copy of the circle and clears pendingCircle, ending in mode 1,
      // since the brief mode 20 assignment is overwritten. Other buttons go to mode 1 without
      // clearing the circle.
      case 27:
        leftClick = me.getButton() == MouseEvent.BUTTON1;
        if (leftClick) {
          this.view.mode = 20;
          try {
            EllipseShape cr = (EllipseShape) PCB.BoardUtils.deepCopy(this.pendingCircle);
            CadUtils.addToLayer(this.layers, cr, this.activeLayer);
            recordEdit(10, cr);
          }
          catch (Exception localException7) {
          }
          this.pendingCircle = null;
          this.view.mode = 1;
        }
        else {
          this.view.mode = 1;
        }
        return;
      // The next press after sizing commits a copy of the rectangle whatever the button, resets
      // rectPath to an empty shape and ends in mode 1, since the mode 21 assignment is
      // overwritten.
      case 28:
        this.view.mode = 21;
        try {
          PathShape mk = (PathShape) PCB.BoardUtils.deepCopy(this.rectPath);
          CadUtils.addToLayer(this.layers, mk, this.activeLayer);
          recordEdit(10, mk);
        }
        catch (Exception localException8) {
        }
        this.rectPath = new PathShape();
        this.view.mode = 1;
        return;
      // Polygon start: a fixed point and a rubber point, as for the polyline.
      case 25:
        this.polygon.addPoint(_x, _y);
        this.polygon.addPoint(_x, _y);
        PCB.BoardUtils.rebuildShape(this.polygon);
        this.view.mode = 33;
        return;
      // A right click drops the rubber point, removes duplicate points and commits the polygon
      // object itself; other buttons add a new rubber point at the click.
      case 33:
        if (me.getButton() == MouseEvent.BUTTON3) {
          this.view.mode = 1;
          this.polygon.points.remove(this.polygon.points.size() - 1);
          PCB.BoardUtils.removeDuplicatePoints(this.polygon);
          CadUtils.addToLayer(this.layers, this.polygon, this.activeLayer);
          recordEdit(10, this.polygon);
          this.polygon = new PathShape();
        }
        else
        {
          this.polygon.addPoint(_x, _y);
          PCB.BoardUtils.setLastPoint(_x, _y, this.polygon);
        }
        return;
      // Any press ends the segment move and clears its state, including hovered, the flag
      // purgeDeleted removes paths by.
      case 309:
        this.selection_start = null;
        this.selection_end = null;
        this.panning = false;
        this.polygon.hovered = false;
        this.polygon = null;
        setState(1);
        return;
      // A left click in move mode hit-tests all layers at the raw point; a hit keeps the selection
      // in mode 398, and a miss clears the move offset and returns to mode 1.
      case 401:
        boolean b = me.getButton() == MouseEvent.BUTTON1;
        if (b) {
          Graphics2D de = (Graphics2D) getGraphics();
          double tolerance = this.view.tolerance;
          int n = CadUtils.hitTestLayers(rawX, rawY, de, tolerance, this.layers, this.selection);
          // getGraphics returns null when the panel is not displayable, hence the check before
          // dispose.
          if (de != null) {
            de.dispose();
          }
          if (n > 0) {
            setState(398);
          }
          else {
            this.selection.offsetX = 0.0D;
            this.selection.offsetY = 0.0D;
            setState(1);
          }
        }
        return;
    }
  }

  /**
   * Advances the pan state. Phase 0 (press) in state 4 stores the press point in screen/scale
   * units as skew and bias and switches to state 5. Phase 2 (drag) in state 5 sets the pan offsets
   * from the origin plus the distance dragged, snapped to snapSize; in state 4 it stores the
   * snapped model point and sets view.mode to 5. Returns true when the event was taken.
   */
  private boolean updatePanState(int phase, double x, double y, double _x, double _y) {
    boolean handled = false;
    switch (phase) {
      case 2:
        int pn = view.precision;
        if (pn == 4) {
          view.scrollX = 0.0D;
          view.scrollY = 0.0D;
          view.skew = _x;
          view.bias = _y;
          view.mode = 5;
          handled = true;
        }
        if (pn == 5) {
          // Example: tolerance 2 and a press at x = 100 give skew 50; dragging to 160 gives
          // scrollX = 80 - 50 = 30, and with originX 0 and snap 25 the offset becomes rint(1.2)·25
          // = 25.
          view.scrollX = (x / view.tolerance - view.skew);
          view.scrollY = (y / view.tolerance - view.bias);
          double rx = view.originX + view.scrollX;
          double ry = view.originY + view.scrollY;
          double curX_2 = Math.rint(rx / this.view.snapSize) * this.view.snapSize;
          double curY_2 = Math.rint(ry / this.view.snapSize) * this.view.snapSize;
          view.rotation = curX_2;
          view.zoom = curY_2;
          handled = true;
        }
        break;

      case 0:
        if (view.precision == 4) {
          view.skew = (x / view.tolerance);
          view.bias = (y / view.tolerance);
          view.precision = 5;
          handled = true;
        }
        break;
    }

    return handled;
  }

  /**
   * Zooms by 10% per wheel event (scrolling down shrinks, up grows), clamped to the range 0.001 to
   * 10, then shifts the origin so the model point under the cursor keeps its screen position
   * before snapping, and rebuilds the pan offsets.
   */
  public final void handleWheel(MouseWheelEvent me) {
    double x = me.getX();
    double y = me.getY();
    double old_size = view.tolerance;
    int click = me.getUnitsToScroll();
    if (click > 0) {
      view.tolerance *= 0.9;
    }
    else {
      view.tolerance *= 1.1;
    }
    if (view.tolerance > 10.0) {
      view.tolerance = 10.0;
    }
    else if (view.tolerance < 0.001) {
      view.tolerance = 0.001;
    }
    // Example: scale 1 → 1.1 with x = 110 gives 110 · (1 - 1/1.1) = 10, so originX drops by 10.
    view.originX -= x * (1.0D / old_size - 1.0D / view.tolerance);
    // The cast truncates toward zero to a multiple of the snap step; -10 with snap 50 gives
    // (int)(-0.2) = 0, so shifts smaller than one step are dropped.
    view.originX = (int) (view.originX / this.view.snapSize);
    view.originX *= this.view.snapSize;

    view.originY -= y * (1.0D / old_size - 1.0D / view.tolerance);
    view.originY = (int) (view.originY / this.view.snapSize);
    view.originY *= this.view.snapSize;

    view.rotation = view.originX + view.scrollX;
    view.zoom = view.originY + view.scrollY;
  }

  /**
   * Rotates an arc, text label or path by degrees after recording kind 11; other types are
   * ignored. Text angles above 360 are reduced once (300 + 90 = 390 becomes 30), and negative
   * results are kept as they are.
   */
  public final void rotateItem(Object item, double degrees) {
    if ((item instanceof ArcShape)) {
      ArcShape shape = (ArcShape) item;
      recordEdit(11, shape);
      CadUtils.rotateArc(shape, degrees);
    }
    else if ((item instanceof TextLabel)) {
      TextLabel text = (TextLabel) item;
      double angle_at = text.getAngle();
      double newAngle = angle_at + degrees;
      if (newAngle > 360.0D) {
        newAngle -= 360.0D;
      }
      recordEdit(11, text);
      text.setAngle(newAngle);
    }
    else if ((item instanceof PathShape)) {
      PathShape path = (PathShape) item;
      recordEdit(11, path);
      CadUtils.rotateShapeAroundLast(path, degrees);
    }
  }

  /**
   * Removes flagged items, recording kind 13 for each before removal: arcs with filled, circles
   * with selected, paths with hovered and texts with italic. count accumulates across layers and
   * is checked after each of the first three lists, so once anything is removed the method returns
   * at the next check. Returns the number removed.
   */
  public final int purgeDeleted() {
    int count = 0;

    Iterator localIterator = this.layers.keySet().iterator();
    while (localIterator.hasNext()) {
      int k = ((Integer) localIterator.next()).intValue();
      ElementLists layerElementLists = (ElementLists) this.layers.get(Integer.valueOf(k));

      for (int i_at = 0; i_at < layerElementLists.texts.size(); i_at++) {
        ArcShape b = (ArcShape) layerElementLists.texts.get(i_at);
        if (b.filled) {
          recordEdit(13, b);
          layerElementLists.texts.remove(i_at);
          // Stepping back keeps the element that shifted into i_at from being skipped.
          i_at--;
          count++;
        }
      }

      if (count > 0) {
        return count;
      }
      for (int i_at = 0; i_at < layerElementLists.tracks.size(); i_at++) {
        EllipseShape c = (EllipseShape) layerElementLists.tracks.get(i_at);
        if (c.selected) {
          recordEdit(13, c);
          layerElementLists.tracks.remove(i_at);
          i_at--;
          count++;
        }
      }

      if (count > 0) {
        return count;
      }
      for (int i_at = 0; i_at < layerElementLists.pins.size(); i_at++) {
        PathShape s = (PathShape) layerElementLists.pins.get(i_at);
        if (s.hovered) {
          recordEdit(13, s);
          layerElementLists.pins.remove(i_at);
          i_at--;
          count++;
        }
      }

      if (count > 0) {
        return count;
      }
      for (int i_at = 0; i_at < layerElementLists.vias.size(); i_at++) {
        TextLabel t = (TextLabel) layerElementLists.vias.get(i_at);
        if (t.italic) {
          recordEdit(13, t);
          layerElementLists.vias.remove(i_at);
          i_at--;
          count++;
        }
      }
    }

    return count;
  }

  /**
   * Records an edit of kind mode; callers here use 10 after adding, 11 before changing and 13
   * before removing. The item is located by identity in the list for its type on each layer, and a
   * match gives the entry that layer, the item and a deep copy of its current state. If no layer
   * holds it, target and copy stay unset and layer stays activeLayer.
   */
  public final void recordEdit(int mode, Object item) {
    BaseDocument reaction = new BaseDocument();
    reaction.kind = mode;
    reaction.layer = this.activeLayer;
    reaction.layers = layers;
    boolean fnd = false;
    int i_at = 0;

    Iterator keys = layers.keySet().iterator();
    while (keys.hasNext()) {
      int lyr = ((Integer) keys.next()).intValue();
      ElementLists stx = (ElementLists) layers.get(Integer.valueOf(lyr));
      Iterator localIterator2;
      if ((item instanceof ArcShape)) {
        ArcShape a = (ArcShape) item;
        localIterator2 = stx.texts.iterator();
        while (localIterator2.hasNext()) {
          ArcShape at2 = (ArcShape) localIterator2.next();
          if (at2 == a) {
            reaction.layer = lyr;
            reaction.layerIndex = lyr;
            reaction.target = a;
            // A failed copy leaves copy unset, but the entry is still recorded.
            try {
              reaction.copy = ((ArcShape) PCB.BoardUtils.deepCopy(a));
            }
            catch (Exception localException) {

            }

            fnd = true;
            break;
          }
        }
      }
      else if ((item instanceof EllipseShape)) {
        EllipseShape c = (EllipseShape) item;
        i_at = 0;
        while (i_at < stx.tracks.size()) {
          EllipseShape c_2 = (EllipseShape) stx.tracks.get(i_at);
          if (c_2 == c) {
            reaction.layer = lyr;
            reaction.layerIndex = lyr;
            reaction.target = c;
            try {
              reaction.copy = ((EllipseShape) PCB.BoardUtils.deepCopy(c));
            }
            catch (Exception localException1) {
            }
            fnd = true;
            break;
          }
          i_at++;
        }
      }
      else if ((item instanceof PathShape)) {
        PathShape s = (PathShape) item;
        i_at = 0;
        while (i_at < stx.pins.size()) {
          PathShape mk_2 = (PathShape) stx.pins.get(i_at);
          if (mk_2 == s) {
            reaction.layer = lyr;
            reaction.layerIndex = lyr;
            reaction.target = s;
            try {
              reaction.copy = ((PathShape) PCB.BoardUtils.deepCopy(s));
            }
            catch (Exception localException2) {
            }

            fnd = true;
            break;
          }
          i_at++;
        }
      }
      else if ((item instanceof TextLabel)) {
        TextLabel txt = (TextLabel) item;
        i_at = 0;
        while (i_at < stx.vias.size()) {
          TextLabel txt_2 = (TextLabel) stx.vias.get(i_at);
          if (txt_2 == txt) {
            reaction.layer = lyr;
            reaction.layerIndex = lyr;
            reaction.target = txt;
            try {
              reaction.copy = ((TextLabel) PCB.BoardUtils.deepCopy(txt));
            }
            catch (Exception localException3) {
            }
            fnd = true;
            break;
          }
          i_at++;
        }
      }
      if (fnd) {
        break;
      }
    }
    this.editLog.addElement(reaction);
    DesignUndoableEdit edit = new DesignUndoableEdit(this.editLog, reaction);
    this.undoManager.addEdit(edit);
  }

  /**
   * Records a removal when the caller already knows the layer. kind is 13 whatever mode is passed,
   * and the entry carries the item and a deep copy without a layer search.
   */
  private void recordRemoval(int mode, int layer, Map layers, Object item) {
    BaseDocument reaction = new BaseDocument();
    reaction.target = item;
    reaction.kind = 13;
    reaction.layerIndex = layer;
    reaction.layers = layers;

    if ((item instanceof EllipseShape)) {
      try {
        reaction.copy = ((EllipseShape) PCB.BoardUtils.deepCopy((EllipseShape) item));
      }
      catch (Exception localException) {
      }
    }
    else if ((item instanceof PathShape)) {
      try {
        reaction.copy = ((PathShape) PCB.BoardUtils.deepCopy((PathShape) item));
      }
      catch (Exception localException1) {
      }
    }
    else if ((item instanceof ArcShape)) {
      try {
        reaction.copy = ((ArcShape) PCB.BoardUtils.deepCopy((ArcShape) item));
      }
      catch (Exception localException2) {
      }
    }
    else if ((item instanceof TextLabel)) {
      try {
        reaction.copy = ((TextLabel) PCB.BoardUtils.deepCopy((TextLabel) item));
      }
      catch (Exception localException3) {
      }
    }
    editLog.addElement(reaction);
    DesignUndoableEdit edit = new DesignUndoableEdit(editLog, reaction);
    undoManager.addEdit(edit);
  }

  /**
   * Flips whether the panel can take keyboard focus, then repaints.
   */
  public void toggleFocus() {
    if (isFocusable()) {
      setFocusable(false);
    }
    else {
      setFocusable(true);
    }
    repaint();
  }

  /**
   * Snap step used by every rounding of cursor points, the pan offsets and the zoom origin.
   */
  public final void setSnapSize(int size) {
    view.snapSize = size;
  }

  /**
   * Grid step used by paintBoard for the dot spacing and the row and column counts.
   */
  public final void setGridStep(int step) {
    view.gridSize = step;
  }

  /**
   * Press, drag, move and release forward to the handlers; exit, enter and click are ignored.
   */
  @Override
  public void mousePressed(MouseEvent e) {
    handlePress(e);
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    handleDrag(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    handleMove(e);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    handleRelease(e);
  }

  /**
   * Applies a context-menu command to a path shape.
   */
  static void handlePathMenuCommand(BoardEditor editor, String command, PathShape path, int units) {
    // units 0 selects the mm wording and any other value mil.
    String unit;
    if (units == 0) {
      unit = "in mm";
    }
    else {
      unit = "in mil (1/1000 Inch)";
    }
    // The width, centre and end commands prompt first and do nothing when the prompt returns null.
    // The first four commands form one else-if chain, and the later ones are checked separately
    // and return once matched.
    if (command.equals("Line Width")) {
      Point2D value = PCB.BoardUtils.promptDistance("Enter line width " + unit, editor.unitMode);
      if (value != null) {
        editor.recordEdit(11, path);
        path.setLineWidth((int) value.getX());
      }
    }
    else if (command.equals("Center point position")) {
      Point2D value = PCB.BoardUtils.promptPoint("Enter center X,Y " + unit, editor.unitMode);
      if (value != null) {
        editor.recordEdit(11, path);
        new Line2D.Double();
        // The target passed to movePolygon is point 3 shifted by the entry minus the midpoint:
        // midpoint (50,50), point 3 (0,100) and entry (200,200) give (150,250). The path needs at
        // least four points.
        Point2D center = CadUtils.getMidpoint(path);
        if (center != null) {
          double newX = value.getX() - center.getX() + ((Point2D) path.points.get(3)).getX();
          double newY = value.getY() - center.getY() + ((Point2D) path.points.get(3)).getY();
          editor.recordEdit(11, path);
          PCB.BoardUtils.movePolygon(path, newX, newY);
        }
      }
    }
    else if (command.equals("End point position")) {
      Point2D value = PCB.BoardUtils.promptPoint("Enter end point X,Y " + unit, editor.unitMode);
      if (value != null) {
        editor.recordEdit(11, path);
        PCB.BoardUtils.movePolygon(path, value.getX(), value.getY());
      }
    }
    else if (command.equals("Filled/UnFilled")) {
      // Toggles the selected flag for this command, then rebuilds the shape.
      editor.recordEdit(11, path);
      if (path.selected) {
        path.selected = false;
      }
      else {
        path.selected = true;
      }
      PCB.BoardUtils.rebuildShape(path);
    }
    if (command.equals("Mirror X")) {
      editor.recordEdit(11, path);
      CadUtils.mirrorShapeAboutLastX(path);
      return;
    }
    if (command.equals("Mirror Y")) {
      editor.recordEdit(11, path);
      CadUtils.mirrorShapeAboutLastY(path);
      return;
    }
    if (command.equals("Rotate 90")) {
      editor.rotateItem(path, 90.0);
      return;
    }
    // Angles outside the open range -360 to 360 are ignored.
    if (command.equals("Rotate value")) {
      double angle = PCB.BoardUtils.promptAngle();
      if (angle < 360.0 && angle > -360.0) {
        editor.rotateItem(path, angle);
      }
      return;
    }
    // Starts placing copies of the path in mode 601.
    if (command.equals("Copy")) {
      editor.duplicatePath(path);
      return;
    }
    // Deletes the path with an undo record through removePath.
    if (command.equals("Delete")) {
      editor.removePath(path);
    }
  }
}
