/*
 * Swing canvas that edits a circuit board: it paints every layer and turns mouse and key events
 * into placing, picking, moving, rotating, copying and deleting parts, holes, the outline, layer
 * lines and track trees, and it also writes the board out as text. Its behaviour is a state
 * machine on view.mode. selectAt fills selection and route and switches to single select (398) or
 * multi select (399), and the press, drag and release handlers then act on those picks according
 * to the mode. The part, net and line maps are the same objects as board's maps, and the undo
 * manager and edit log are shared with routeCanvas and wireEditor, so edits made through any of
 * them change one model and go on one undo stack. recordChange stores a deep-copy snapshot; moves,
 * rotations and removals record before the change, while additions record the new object after it
 * is stored.
 */
package PCB;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Builds on the shared editor base, which supplies view, layers, selection, popup, unitSystem,
 * undoManager and editLog used throughout; the canvas is also its own key listener.
 */
public final class BoardCanvas extends common.BoardEditor implements KeyListener {
   /**
    * Both coordinate fields are replaced by the constructor's arguments; updateCoordinateFields
    * writes the pointer position into them in the current unit.
    */
   private JTextField xField = new JTextField();
   private JTextField yField = new JTextField();
   /**
    * Receives the mode name from updateModeLabel after each press and key.
    */
   private JTextField statusField;
   public BoardData board;
   public WireEditor wireEditor;
   public RouteCanvas routeCanvas;
   /**
    * Chooses which kinds of item selectAt hit-tests; enableAllHitFlags turns most of them on.
    */
   public HitFlags flags;
   /**
    * Holds the non-shape picks of the last selectAt: parts in tracks, part labels in pads, holes
    * in nodes, track nodes in labels and one wire line in line. selectAt and resetEditState
    * replace it with a fresh object.
    */
   public TraceRoute route;
   public EditSession session = new EditSession();
   public cytavel.BuildSettings buildSettings;
   /**
    * One ColorSwatch per drawable layer, whose index is the layer id; paint walks the list from
    * last to first and the layer menus take their names from it.
    */
   ArrayList swatches;
   /**
    * Same map object as board.padsById, keyed by reference name (refPrefix followed by refNumber,
    * see mode 1002) with PartEntry values.
    */
   Map partMap;
   /**
    * Same map object as board.holesById, keyed by net id with BoardLayer values whose tracks hold
    * root PcbNode trees.
    */
   Map netMap;
   /**
    * Same map object as board.viasById, keyed by layer id with lists of LineShape; paint draws
    * lines only for keys present here.
    */
   Map lineMap;
   /**
    * Hole that follows the pointer in mode 1001; each left press stores a deep copy of it, so it
    * stays available for further placements.
    */
   private Hole pendingHole;
   /**
    * Line being drawn (modes 1201 and 1208) or copied (mode 1229); it is null outside those modes.
    */
   private common.LineShape pendingLine;
   /**
    * Part that follows the pointer in mode 1002; resetEditState and a right press during placement
    * set it to null.
    */
   welriren.PartEntry pendingPart;
   /**
    * Only its highlightColor is read, to outline selected parts in paint.
    */
   private common.ColorSwatch selectionSwatch;
   public SymbolLibraryIo rules;
   /**
    * Number of copper layers. It decides which layer styles rebuildPadLayers keeps and which
    * layers selectAt tests for tracks and lines.
    */
   public int layerCount;
   private common.CadUtils cadUtils;
   /**
    * Its textVisible flag is handed to every drawFootprint call.
    */
   public TrackSettings trackSettings;
   /**
    * applyViaStyle copies width into a via pad's outer diameter and height into its inner
    * diameter.
    */
   public PageSize pageSize;
   /**
    * When false, placing in mode 1002 stops once the part count reaches FileFormats.maxHistory.
    */
   private boolean licensed;

   /**
    * Creates the sub-editors on one BoardData and then aliases the maps both ways, so the canvas,
    * board, routeCanvas and wireEditor all read and write the same collections.
    */
   public BoardCanvas(JTextField xField, JTextField yField, JTextField status, JTextField statusField) {
      this.statusField = new JTextField();
      this.board = new BoardData();
      this.wireEditor = new WireEditor(this.board);
      this.routeCanvas = new RouteCanvas(this.board);
      this.flags = new HitFlags();
      this.route = new TraceRoute();
      this.buildSettings = new cytavel.BuildSettings();
      this.swatches = BoardUtils.getFullMarkers();
      this.partMap = this.board.padsById;
      this.netMap = this.board.holesById;
      this.lineMap = this.board.viasById;
      this.pendingHole = null;
      this.pendingLine = null;
      this.pendingPart = new welriren.PartEntry();
      this.selectionSwatch = new common.ColorSwatch();
      this.rules = new SymbolLibraryIo();
      this.layerCount = 3;
      this.cadUtils = new common.CadUtils();
      this.trackSettings = new TrackSettings();
      this.pageSize = new PageSize();
      this.licensed = true;
      this.xField = xField;
      this.yField = yField;
      this.statusField = statusField;
      // Bounds of the view's logical area; scrolling starts at the origin.
      this.view.maxWidth = 120000.0D;
      this.view.maxHeight = 60000.0D;
      this.view.scrollX = 0.0D;
      this.view.scrollY = 0.0D;
      // The canvas listens to its own mouse and motion events, while wheel zoom goes through a
      // separate listener.
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addMouseWheelListener(new WheelZoomListener(this));
      this.addKeyListener(this);
      // The canvas must be focusable and focused for keyPressed to receive Escape, Delete and the
      // Ctrl shortcuts; the mouse handlers request focus again after each event for the same
      // reason.
      this.setFocusable(true);
      this.requestFocus();
      // Writing the aliases back keeps board and this canvas on the very same map objects, so a
      // later put or clear through either name is seen by both.
      this.board.holesById = this.netMap;
      this.board.padsById = this.partMap;
      this.board.viasById = this.lineMap;
      // board.netsById becomes the base class's per-layer shape map, and board.lines becomes this
      // swatch list.
      this.board.netsById = this.layers;
      this.board.lines = this.swatches;
      // routeCanvas and wireEditor push onto this canvas's undo manager and edit log, so Ctrl+Z in
      // keyPressed also undoes their edits.
      this.routeCanvas.undoManager = this.undoManager;
      this.routeCanvas.editHistory = this.editLog;
      this.wireEditor.undoManager = this.undoManager;
      this.wireEditor.records = this.editLog;
   }

   /**
    * Turns on the path, label, text, hole, layer and part tests and every inner-layer flag;
    * hitLine, hitInnerTracks and hitInnerTexts keep their values.
    */
   public final void enableAllHitFlags() {
      this.flags.hitPath = true;
      this.flags.hitLabels = true;
      this.flags.hitText = true;
      this.flags.hitHoles = true;
      this.flags.hitLayers = true;
      this.flags.hitParts = true;

      for(int i = 0; i < this.flags.hitInnerLayers.length; ++i) {
         this.flags.hitInnerLayers[i] = true;
      }

   }

   /**
    * Rebuilds each pad's per-layer shapes to match layerCount. Footprints with mirrored set, and
    * pads without a layer-24 shape, are left alone. Layer 24 is kept when layerCount > 0, 19 from
    * 2 layers, and inner ids from 3. Example: layerCount 5 gives 24, 19 and inner 0 to 2.
    */
   public final void rebuildPadLayers() {
      ArrayList copperLayers = new ArrayList<>();
      if (this.layerCount > 0) {
         copperLayers.add(Integer.valueOf(24));
      }

      if (this.layerCount >= 2) {
         copperLayers.add(Integer.valueOf(19));
      }

      for(int i = 3; i <= this.layerCount; ++i) {
         copperLayers.add(Integer.valueOf(BoardUtils.getInnerLayerId(i - 3, 3)));
      }

      for (String key : (Set<String>) this.partMap.keySet()) {
         welriren.PartEntry part = (welriren.PartEntry)this.partMap.get(key);
         dalvofen.Footprint fp = part.footprint;
         // Mirrored footprints are skipped entirely, so their pads keep whatever layer styles they
         // already have.
         if (fp != null && !fp.mirrored) {
            for(int i = 0; i < fp.padArrays.size(); ++i) {
               dalvofen.PadArray pg = fp.padArrays.get(i);

               for(int j = 0; j < pg.pads.size(); ++j) {
                  dalvofen.Pad pad = pg.pads.get(j);
                  // The three styles are read before the clear below would drop them; existing top
                  // and inner-0 styles are put back as the same objects rather than copies.
                  dalvofen.LineStyle top = pad.properties.get(19);
                  dalvofen.LineStyle bottom = pad.properties.get(24);
                  dalvofen.LineStyle inner0 = pad.properties.get(BoardUtils.getInnerLayerId(0, 3));
                  // Every other layer is derived from the layer-24 style, so pads without one are
                  // left untouched.
                  if (bottom != null) {
                     // A failed deepCopy is swallowed, and the pad then keeps only the styles that
                     // were put before the failure.
                     try {
                        // Clearing first drops styles on layers past the new count. Example: going
                        // from 6 to 4 layers removes inner ids 2 and 3, because 4 layers rebuild
                        // only inner 0 and 1.
                        pad.properties.clear();
                        if (this.layerCount > 0) {
                           pad.properties.put(24, bottom);
                        }

                        if (this.layerCount >= 2) {
                           if (top != null) {
                              pad.properties.put(19, top);
                           } else {
                              pad.properties.put(19, (dalvofen.LineStyle)BoardUtils.deepCopy(bottom));
                           }
                        }

                        if (this.layerCount >= 3) {
                           if (inner0 != null) {
                              pad.properties.put(BoardUtils.getInnerLayerId(0, 3), inner0);
                           } else {
                              // Without an inner-0 style one is deep-copied from the bottom style,
                              // and it then serves as the template for the remaining inner layers.
                              inner0 = (dalvofen.LineStyle)BoardUtils.deepCopy(bottom);
                              pad.properties.put(BoardUtils.getInnerLayerId(0, 3), inner0);
                           }

                           // Inner ids 1 to layerCount - 3 become separate deep copies of inner 0,
                           // so changing one layer's pad shape leaves the others alone; any styles
                           // those ids had before are gone after the clear.
                           int innerLayersNeeded = this.layerCount - 3;

                           for(int ix = 1; ix <= innerLayersNeeded; ++ix) {
                              dalvofen.LineStyle ref = (dalvofen.LineStyle)BoardUtils.deepCopy(inner0);
                              pad.properties.put(BoardUtils.getInnerLayerId(ix, 3), ref);
                           }
                        }
                     } catch (Exception e) {
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Moves the board's coordinates so that the point (dx, dy) becomes the origin; mode 1100 calls
    * it after confirmation. Footprints, circles, arcs, labels, free track nodes, holes and layer
    * lines have dx and dy subtracted, while paths and the outline go through CadUtils.moveShape.
    * Example: with (5000, 2000) as the new origin, a hole at (6000, 2000) moves to (1000, 0).
    */
   private void shiftOrigin(double dx, double dy) {
      for (String key : (Set<String>) this.partMap.keySet()) {
         welriren.PartEntry part = (welriren.PartEntry)this.partMap.get(key);
         dalvofen.Footprint fp = part.footprint;
         if (fp != null) {
            // This code keeps a footprint's placement point in width and height; mouseMoved sets
            // them to the pointer in mode 1002.
            fp.width -= dx;
            fp.height -= dy;
         }
      }

      for (Integer key : (Set<Integer>) this.layers.keySet()) {
         common.ElementLists data = (common.ElementLists)this.layers.get(key.intValue());
         ArrayList paths = data.pins;

         for(int i = 0; i < paths.size(); ++i) {
            common.CadUtils.moveShape(dx, dy, (common.PathShape)paths.get(i));
         }

         ArrayList circles = data.tracks;

         for(int i = 0; i < circles.size(); ++i) {
            common.EllipseShape c = (common.EllipseShape)circles.get(i);
            c.centerX -= dx;
            c.centerY -= dy;
         }

         ArrayList arcs = data.texts;

         for(int i = 0; i < arcs.size(); ++i) {
            common.ArcShape arc = (common.ArcShape)arcs.get(i);
            // All three defining points move, and recalculate then derives the arc's other values
            // from them again.
            arc.startPoint.setLocation(arc.startPoint.getX() - dx, arc.startPoint.getY() - dy);
            arc.endPoint.setLocation(arc.endPoint.getX() - dx, arc.endPoint.getY() - dy);
            arc.midPoint.setLocation(arc.midPoint.getX() - dx, arc.midPoint.getY() - dy);
            arc.recalculate();
         }

         ArrayList labels = data.vias;

         for(int i = 0; i < labels.size(); ++i) {
            common.TextLabel l = (common.TextLabel)labels.get(i);
            // Offsets are ints, so the shifted value is truncated: an offset of 1500 shifted by
            // 0.4 becomes 1499.
            l.setOffset((int)(l.offsetX - dx), (int)(l.offsetY - dy));
         }
      }

      if (this.board.selectedLine != null) {
         common.CadUtils.moveShape(dx, dy, this.board.selectedLine);
      }

      for (Integer key : (Set<Integer>) this.routeCanvas.pages.keySet()) {
         BoardLayer page = (BoardLayer)this.routeCanvas.pages.get(key.intValue());

         for(int i = 0; i < page.tracks.size(); ++i) {
            PcbNode segment = (PcbNode)page.tracks.get(i);
            Enumeration segs = segment.depthFirstEnumeration();

            while(segs.hasMoreElements()) {
               PcbNode seg = (PcbNode)segs.nextElement();
               // Only free nodes move. Nodes with state 0 are bound to a pin and take their
               // position from the part, which was already moved above.
               if (seg != null && seg.state != 0) {
                  seg.posX -= dx;
                  seg.posY -= dy;
               }
            }
         }
      }

      for(int i = 0; i < this.board.texts.size(); ++i) {
         Hole h = (Hole)this.board.texts.get(i);
         h.x = h.x - dx;
         h.y -= dy;
      }

      for (Integer key : (Set<Integer>) this.routeCanvas.layerMap.keySet()) {
         ArrayList page = (ArrayList)this.routeCanvas.layerMap.get(key.intValue());

         for(int i = 0; i < page.size(); ++i) {
            common.LineShape ls = (common.LineShape)page.get(i);
            ArrayList pts = ls.points;

            for(int j = 0; j < pts.size(); ++j) {
               Point2D p = (Point2D)pts.get(j);
               p.setLocation(p.getX() - dx, p.getY() - dy);
            }

            // The drawable path is rebuilt from the moved points; without this the line would
            // still be drawn at its old place.
            BoardUtils.rebuildShape(ls);
         }
      }

      // The view returns to normal mode 1 after the shift.
      this.setState(1);
   }

   /**
    * Stores a new swatch list and active layer; paint, the layer menus and beginLine read them
    * from the fields.
    */
   public final void setLayerSwatches(ArrayList newList, int currentLayer) {
      this.swatches = newList;
      this.activeLayer = currentLayer;

      // walk the layers in front of the first copper layer
      for(int i = 0; i < this.swatches.size(); ++i) {
         common.ColorSwatch sw = (common.ColorSwatch)this.swatches.get(i);
         int ili = sw.index;
         if (ili >= 16 && ili <= 19 || ili >= 21 && ili <= 24) {
            break;
         }

         boolean found = false;

         for(int j = 0; j < 14; ++j) {
            String jstr = Integer.toString(j);
            String innerPrefix;
            if (jstr.length() == 1) {
               innerPrefix = "Inner " + jstr;
            } else {
               innerPrefix = "Inner" + jstr;
            }

            for(int k = 0; k < i; ++k) {
               common.ColorSwatch s = (common.ColorSwatch)newList.get(k);
               String name = s.name;
               if (name.startsWith(innerPrefix) && !name.contains("KeepOut")) {
                  found = true;
                  break;
               }
            }

            if (found) {
               break;
            }
         }
      }

   }

   /**
    * Draws layer by layer from the end of swatches to its start, so swatches near the start are
    * painted on top. Selection outlines, highlighted-net markers, the rubber band, wire overlays
    * and the yellow trace crosses come last, above all layers.
    */
   @Override
   public final void paint(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D)g;
      // At 0.7 alpha the lower layers stay visible through the upper ones.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F));
      this.paintBoard(g2);
      // view.tolerance acts as the scale. Marker and hit sizes in this class are 3 / tolerance +
      // 200, e.g. 300 + 200 = 500 at a tolerance of 0.01.
      double scaleTol = this.view.tolerance;

      for(int i = this.swatches.size() - 1; i >= 0; --i) {
         common.ColorSwatch sw = (common.ColorSwatch)this.swatches.get(i);
         int ili = sw.index;
         // The part being placed and every placed footprint are passed each swatch in turn,
         // together with the textVisible setting.
         if (this.pendingPart != null && this.pendingPart.footprint != null) {
            BoardUtils.drawFootprint(g2, this.pendingPart.footprint, sw, scaleTol, this.trackSettings.textVisible);
         }

         for (String refKey : (Set<String>) this.partMap.keySet()) {
            dalvofen.Footprint fp = ((welriren.PartEntry)this.partMap.get(refKey)).footprint;
            if (fp != null) {
               BoardUtils.drawFootprint(g2, fp, sw, scaleTol, this.trackSettings.textVisible);
            }
         }

         this.routeCanvas.paintPages(g2, sw, scaleTol);
         // The board outline is drawn only with swatch index 0 and holes only with index 2, so
         // they take the colours of those swatches.
         if (ili == 0 && this.board.selectedLine != null) {
            common.CadUtils.drawShape(g2, sw, this.board.selectedLine, scaleTol);
         }

         if (ili == 2) {
            // The pending hole uses the swatch's highlight colour when selected, while placed
            // holes that are selected turn yellow.
            if (this.pendingHole != null) {
               if (this.pendingHole.selected) {
                  g2.setColor(sw.highlightColor);
               } else {
                  g2.setColor(sw.color);
               }

               g2.fill(this.pendingHole.toEllipse());
            }

            for(int lk = 0; lk < this.board.texts.size(); ++lk) {
               Hole hh = (Hole)this.board.texts.get(lk);
               if (hh.selected) {
                  g2.setColor(Color.yellow);
               } else {
                  g2.setColor(sw.color);
               }

               g2.fill(hh.toEllipse());
            }
         }

         // Lines are drawn only for layers that have a lineMap entry; shapes still in progress use
         // the active layer's swatch, which is why beginLine creates that entry first.
         if (this.lineMap.containsKey(ili)) {
            ArrayList lines = (ArrayList)this.lineMap.get(ili);

            for(int i3 = 0; i3 < lines.size(); ++i3) {
               drawLineShape(g2, sw, (common.LineShape)lines.get(i3), scaleTol);
            }

            // shapes still being drawn on the active layer
            if (ili == this.activeLayer) {
               if (this.pendingPolygon != null) {
                  common.CadUtils.drawArc(g2, sw, this.pendingPolygon, this.view.tolerance);
               }

               if (this.linePath != null) {
                  common.CadUtils.drawShape(g2, sw, this.linePath, this.view.tolerance);
               }

               if (this.polygon != null) {
                  common.CadUtils.drawShape(g2, sw, this.polygon, this.view.tolerance);
               }

               if (this.rectPath != null) {
                  common.CadUtils.drawShape(g2, sw, this.rectPath, this.view.tolerance);
               }

               if (this.pendingCircle != null) {
                  common.CadUtils.drawCircle(g2, sw, this.pendingCircle);
               }

               if (this.pendingLine != null) {
                  drawLineShape(g2, sw, this.pendingLine, scaleTol);
               }
            }
         }
      }

      // Each selected part gets two outlines, from the bounds kinds 6 and 9, each padded and
      // turned by outlineBox.
      g2.setColor(this.selectionSwatch.highlightColor);

      for (String key : (Set<String>) this.partMap.keySet()) {
         dalvofen.Footprint fp = ((welriren.PartEntry)this.partMap.get(key)).footprint;
         if (fp != null && fp.selected) {
            common.Drawing box = BoardUtils.getBounds(g2, fp, 6);
            if (box != null) {
               g2.draw(this.outlineBox(box, fp).path);
            }

            box = BoardUtils.getBounds(g2, fp, 9);
            if (box != null) {
               g2.draw(this.outlineBox(box, fp).path);
            }
         }
      }

      // markers on the points of the highlighted net
      for (Integer key : (Set<Integer>) this.routeCanvas.pages.keySet()) {
         BoardLayer dLayer = (BoardLayer)this.routeCanvas.pages.get(key.intValue());
         if (!dLayer.highlighted) {
            continue;
         }

         Rectangle2D plotItem = new Rectangle2D.Double();
         // A square of side 2 * markerRadius is drawn at each free node (state != 0); y is negated
         // because board y grows upward while screen y grows downward.
         double markerRadius = 3.0D / scaleTol + 200.0D;
         g2.setColor(Color.YELLOW);

         for(int i = 0; i < dLayer.tracks.size(); ++i) {
            PcbNode seg = (PcbNode)dLayer.tracks.get(i);
            Enumeration segsx = seg.depthFirstEnumeration();

            while(segsx.hasMoreElements()) {
               PcbNode item = (PcbNode)segsx.nextElement();
               if (item.state != 0) {
                  plotItem.setRect(item.posX - markerRadius, -(item.posY + markerRadius), markerRadius * 2.0D, markerRadius * 2.0D);
                  g2.draw(plotItem);
               }
            }
         }
         // Only the first highlighted net found in the map is marked.
         break;
      }

      // rubber band from the start pin of the wire being drawn
      g2.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
      g2.setColor(Color.gray);
      // Shown only while a connection drag starts on a pin (kind 0). The line runs from that pin's
      // position to dragEnd, with both y values negated for the screen.
      if (this.wireEditor.dragStart != null && this.wireEditor.dragEnd != null && this.wireEditor.dragStart.kind == 0) {
         Point2D stubPt = BoardUtils.findPinPosition(this.wireEditor.pinPositions, this.wireEditor.dragStart.name, this.wireEditor.dragStart.netId);
         if (stubPt != null) {
            g2.draw(new Line2D.Double(stubPt.getX(), -stubPt.getY(), this.wireEditor.dragEnd.posX, -this.wireEditor.dragEnd.posY));
         }
      }

      this.wireEditor.draw(g2);
      // A wire line picked in selectAt and the rectangle drawn in modes 1211 to 1213 are outlined
      // in red.
      if (this.route.line != null) {
         g2.setColor(Color.RED);
         g2.draw(this.route.line);
      }

      if (this.cadUtils.currentShape != null) {
         g2.setColor(Color.RED);
         g2.draw(this.cadUtils.currentShape.path);
      }

      // Each point of board.traces gets a yellow X whose arms reach 1000 units along both
      // diagonals; a point at (0, 0) draws from (-1000, -1000) to (1000, 1000) and across.
      if (this.board.traces.size() > 0) {
         g2.setColor(Color.yellow);

         for(int i = 0; i < this.board.traces.size(); ++i) {
            Point2D p = (Point2D)this.board.traces.get(i);
            double px = p.getX();
            double py = p.getY();
            Line2D line = new Line2D.Double(px - 1000.0D, -(py + 1000.0D), px + 1000.0D, -(py - 1000.0D));
            g2.draw(line);
            line.setLine(px + 1000.0D, -(py + 1000.0D), px - 1000.0D, -(py - 1000.0D));
            g2.draw(line);
         }
      }

   }

   // frame around a part's bounds, turned with the part
   private common.PathShape outlineBox(common.Drawing box, dalvofen.Footprint fp) {
      common.PathShape ps = new common.PathShape();
      double ppX = fp.width;
      double ppY = fp.height;
      // The box grows by 20 units on every side, so bounds of 0..1000 by 0..500 become -20..1020
      // by -20..520. It is then rotated about the part's placement point (width, height) by the
      // part's thickness angle.
      double left = box.minX - 20.0D;
      double top = box.maxY + 20.0D;
      double right = box.maxX + 20.0D;
      double bottom = box.minY - 20.0D;
      ps.addPoint(left, top);
      ps.addPoint(right, top);
      ps.addPoint(right, bottom);
      ps.addPoint(left, bottom);
      common.CadUtils.rotateShape(ps, ppX, ppY, fp.thickness);
      BoardUtils.rebuildShape(ps);
      return ps;
   }

   /**
    * Rebuilds the popup for a trace being drawn with one item per layer name, followed by the
    * angle mode, width and cancel items. It does not show the popup; the mode 1206 press shows it
    * after this call.
    */
   private void showTraceMenu(common.DrawSettings ds, PcbNode seg) {
      this.popup.removeAll();
      String unit;
      // unitSystem 0 means millimetres and any other value means mil; the text is handed to the
      // listener and appears in item labels.
      if (this.unitSystem == 0) {
         unit = "in mm";
      } else {
         unit = "in mil (1/1000 Inch)";
      }

      LayerMenuListener layerMenu = new LayerMenuListener(this, ds, seg, unit);
      JMenuItem mi = new JMenuItem();
      ArrayList layers = BoardUtils.layerNames(this.swatches);
      int size = layers.size();

      for(int i = 0; i < size; ++i) {
         String s = (String)layers.get(i);
         mi = new JMenuItem(s);
         mi.addActionListener(layerMenu);
         this.popup.add(mi);
      }

      mi = new JMenuItem("Free/45 degree)");
      mi.addActionListener(layerMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Width");
      mi.addActionListener(layerMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Cancel");
      mi.addActionListener(layerMenu);
      this.popup.add(mi);
   }

   /**
    * Popup for a placed track segment, opened at the mouse position. The NetID item shows the two
    * numbers that routeCanvas.locate returns for the first picked node.
    */
   private void showTrackMenu(PcbNode labelItem, MouseEvent evt) {
      this.popup.removeAll();
      String unit;
      if (this.unitSystem == 0) {
         unit = "in mm";
      } else {
         unit = "in mil (1/1000 Inch)";
      }

      TraceActionListener traceMenu = new TraceActionListener(this, labelItem, unit);
      JMenuItem mi = new JMenuItem();
      mi = new JMenuItem("Edit points");
      mi.addActionListener(traceMenu);
      this.popup.add(mi);
      ArrayList layers = BoardUtils.layerNames(this.swatches);
      if (this.route.labels.size() > 0) {
         PcbNode pe = (PcbNode)this.route.labels.get(0);
         int[] list = this.routeCanvas.locate(pe);
         mi = new JMenuItem("NetID=" + Integer.toString(list[0]) + "," + Integer.toString(list[1]));
         mi.addActionListener(traceMenu);
         this.popup.add(mi);
      }

      int size = layers.size();

      for(int i = 0; i < size; ++i) {
         String s = (String)layers.get(i);
         mi = new JMenuItem(s);
         mi.addActionListener(traceMenu);
         this.popup.add(mi);
      }

      mi = new JMenuItem("Width");
      mi.addActionListener(traceMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Delete");
      mi.addActionListener(traceMenu);
      this.popup.add(mi);
      this.popup.show(this, evt.getX(), evt.getY());
   }

   private void showComponentMenu(welriren.PartEntry part, MouseEvent ev) {
      this.popup.removeAll();
      dalvofen.Footprint fp = part.footprint;
      // The Glue check mirrors fp.hidden, and hidden parts are skipped by the part moves in mode
      // 1214 and dragSelection. Replace is added but disabled.
      JCheckBoxMenuItem glueItem = new JCheckBoxMenuItem("Glue");
      PartActionListener partMenu = new PartActionListener(this, part, fp, glueItem);
      JMenuItem mi = new JMenuItem("Place to TOP");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Place to BOTTOM");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      if (fp.hidden) {
         glueItem.setSelected(true);
      } else {
         glueItem.setSelected(false);
      }

      glueItem.addActionListener(partMenu);
      this.popup.add(glueItem);
      mi = new JMenuItem("Rotate 90");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Rotate value");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Rename Ref");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      mi = new JMenuItem("View DataSheet");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Replace");
      mi.addActionListener(partMenu);
      mi.setEnabled(false);
      this.popup.add(mi);
      mi = new JMenuItem("Copy");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Delete");
      mi.addActionListener(partMenu);
      this.popup.add(mi);
      this.popup.show(this, ev.getX(), ev.getY());
   }

   /**
    * The outline's visible flag acts as its glued state here: dragSelection moves the outline only
    * when visible is false, so a visible outline is offered Unglue.
    */
   private void showBoardOutlineMenu(common.PathShape outline, MouseEvent ev, int units) {
      String unit;
      if (units == 0) {
         unit = "in mm";
      } else {
         unit = "in mil (1/1000 Inch)";
      }

      this.popup.removeAll();
      LineActionListener outlineMenu = new LineActionListener(this, outline, unit);
      JMenuItem mi = new JMenuItem("Edit points");
      mi.addActionListener(outlineMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Line Width");
      mi.addActionListener(outlineMenu);
      this.popup.add(mi);
      if (outline.visible) {
         mi = new JMenuItem("Unglue");
      } else {
         mi = new JMenuItem("Glue");
      }

      mi.addActionListener(outlineMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Delete");
      mi.addActionListener(outlineMenu);
      this.popup.add(mi);
      this.popup.show(this, ev.getX(), ev.getY());
   }

   /**
    * As with the outline, a LineShape with visible set counts as glued; the mode 1216 drag moves
    * only lines whose visible is false.
    */
   private void showLineMenu(common.LineShape line, MouseEvent ev) {
      this.popup.removeAll();
      ItemActionListener lineMenu = new ItemActionListener(this, line);
      JMenuItem mi = new JMenuItem("Edit points");
      mi.addActionListener(lineMenu);
      this.popup.add(mi);
      if (line.visible) {
         mi = new JMenuItem("Unglue");
      } else {
         mi = new JMenuItem("Glue");
      }

      mi.addActionListener(lineMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Properties");
      mi.addActionListener(lineMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Delete");
      mi.addActionListener(lineMenu);
      this.popup.add(mi);
      this.popup.show(this, ev.getX(), ev.getY());
   }

   /**
    * Popup for a picked part label; the listener receives the whole route, whose pads list holds
    * the label and its footprint.
    */
   private void showRefMenu(TraceRoute n, MouseEvent ev) {
      this.popup.removeAll();
      TextActionListener labelMenu = new TextActionListener(this, n);
      JMenuItem mi = new JMenuItem("Rename Ref");
      mi.addActionListener(labelMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Change text size");
      mi.addActionListener(labelMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Rotate value");
      mi.addActionListener(labelMenu);
      this.popup.add(mi);
      this.popup.show(this, ev.getX(), ev.getY());
   }

   /**
    * marked acts as the hole's glued state; the mode 1215 drag moves only unmarked holes.
    */
   private void showHoleMenu(Hole hole, MouseEvent ev, int units) {
      String unit;
      if (units == 0) {
         unit = "in mm";
      } else {
         unit = "in mil (1/1000 Inch)";
      }

      this.popup.removeAll();
      HoleActionListener holeMenu = new HoleActionListener(this, unit, units, hole);
      JMenuItem mi = new JMenuItem("Set hole dia " + unit);
      mi.addActionListener(holeMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Set center position (X,Y)");
      mi.addActionListener(holeMenu);
      this.popup.add(mi);
      if (hole.marked) {
         mi = new JMenuItem("Unglue");
      } else {
         mi = new JMenuItem("Glue");
      }

      mi.addActionListener(holeMenu);
      this.popup.add(mi);
      mi = new JMenuItem("Delete");
      mi.addActionListener(holeMenu);
      this.popup.add(mi);
      this.popup.show(this, ev.getX(), ev.getY());
   }

   /**
    * The snapped click position is stored in the listener so the new point lands exactly where the
    * menu was opened.
    */
   private void showAddPointMenu(TraceRoute n, MouseEvent ev, double x, double y) {
      this.popup.removeAll();
      AddPointActionListener addPoint = new AddPointActionListener(this, n, x, y);
      JMenuItem mi = new JMenuItem("Add point");
      mi.addActionListener(addPoint);
      this.popup.add(mi);
      this.popup.show(this, ev.getX(), ev.getY());
   }

   /**
    * Strokes use round caps and joins. While editing, each vertex gets a box the same size
    * as the track markers.
    */
   private static void drawLineShape(Graphics2D g2, common.ColorSwatch sw, common.LineShape thisLine, double scaleTol) {
      if (thisLine.selected) {
         g2.setColor(sw.highlightColor);
      } else {
         g2.setColor(sw.color);
      }

      g2.setStroke(new BasicStroke(thisLine.width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
      // Finished lines have hidden set by the mode 1208 release, so they are filled as closed
      // shapes; a line still being drawn is only stroked.
      if (thisLine.hidden) {
         g2.fill(thisLine.path);
      } else {
         g2.draw(thisLine.path);
      }

      // locked marks a line in vertex editing, and its points get boxes; selectLinesOnLayer and
      // clearLineSelection clear the flag again.
      if (thisLine.locked) {
         g2.setColor(sw.highlightColor);
         g2.setStroke(new BasicStroke(thisLine.width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
         ArrayList pts = thisLine.points;
         int size = pts.size();
         Rectangle2D hotRect = new Rectangle2D.Double();
         double glRadius = 3.0D / scaleTol + 200.0D;

         for(int i = 0; i < size; ++i) {
            Point2D p = (Point2D)pts.get(i);
            // y is negated so the box sits on the screen image of the board point.
            hotRect.setRect(p.getX() - glRadius, -(p.getY() + glRadius), glRadius * 2.0D, glRadius * 2.0D);
            g2.draw(hotRect);
         }
      }

   }

   // keeps a dragged segment straight: both ends share the moved x or y
   private static void alignRouteSegment(TraceRoute route, double xx, double xx1) {
      ArrayList lbList = route.labels;
      int size = lbList.size();

      // Only the first picked node and its parent are handled. A vertical segment (equal x) gets x
      // = xx, a horizontal one (equal y) gets y = xx1, and a slanted one is left as is. Example:
      // (100, 0)-(100, 500) dragged to x 300 becomes (300, 0)-(300, 500).
      for(int i = 0; i <= 0; ++i) {
         PcbNode n0 = (PcbNode)lbList.get(0);
         if (n0 != null) {
            PcbNode n1 = n0.getParent();
            if (n1 != null) {
               if (n0.posX == n1.posX) {
                  n0.posX = xx;
                  n1.posX = xx;
               } else if (n0.posY == n1.posY) {
                  n0.posY = xx1;
                  n1.posY = xx1;
               }
            }
         }
      }

   }

   /**
    * Looks for a segment of net route.index lying within 3 / tolerance + 200 of (xx, xx1), in
    * board coordinates, and appends that segment's child node to n.labels. Ends bound to a pin
    * (state 0) take the pin's position, and a segment whose pin cannot be found is skipped. It
    * stops at the first hit.
    */
   private boolean hitTrackAt(TraceRoute n, double xx, double xx1) {
      BoardLayer nl = (BoardLayer)this.netMap.get(this.route.index);
      ArrayList tracks = nl.tracks;
      int size = tracks.size();

      for(int np = 0; np < size; ++np) {
         PcbNode pt = (PcbNode)tracks.get(np);
         Enumeration e = pt.depthFirstEnumeration();

         while(e.hasMoreElements()) {
            PcbNode lb = (PcbNode)e.nextElement();
            if (lb != null) {
               PcbNode lbParent = lb.getParent();
               if (lbParent != null) {
                  Point2D p1 = new Point2D.Double();
                  Point2D p2 = new Point2D.Double();
                  if (lb.state == 0) {
                     p1 = BoardUtils.findPinPosition(this.partMap, lb.name, lb.netId);
                  } else {
                     p1 = new Point2D.Double(lb.posX, lb.posY);
                  }

                  if (lbParent.state == 0) {
                     p2 = BoardUtils.findPinPosition(this.partMap, lbParent.name, lbParent.netId);
                  } else {
                     p2 = new Point2D.Double(lbParent.posX, lbParent.posY);
                  }

                  if (p1 != null && p2 != null) {
                     Line2D.Double trk = new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY());
                     if (Math.abs(trk.ptSegDist(xx, xx1)) < 3.0D / this.view.tolerance + 200.0D) {
                        n.labels.add(lb);
                        return true;
                     }
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * Picks the first free node of a highlighted net whose 1600-unit square holds the click and
    * records that net in n.index. The square is built in screen orientation, hence the -py. It
    * returns 1 on a hit and 0 otherwise.
    */
   private int selectTrackAt(double px, double py, TraceRoute n) {
      for (Integer key : (Set<Integer>) this.netMap.keySet()) {
         int nKey = key;
         BoardLayer nl = (BoardLayer)this.netMap.get(nKey);
         Rectangle2D clickRect = new Rectangle2D.Double();
         if (nl.highlighted) {
            ArrayList tracks = nl.tracks;
            int size = tracks.size();

            for(int np = 0; np < size; ++np) {
               PcbNode pt = (PcbNode)tracks.get(np);
               Enumeration e = pt.depthFirstEnumeration();

               while(e.hasMoreElements()) {
                  PcbNode lb = (PcbNode)e.nextElement();
                  if (lb != null && lb.state != 0) {
                     clickRect.setRect(lb.posX - 800.0D, -(lb.posY + 800.0D), 1600.0D, 1600.0D);
                     if (clickRect.contains(px, -py)) {
                        n.index = nKey;
                        n.labels.add(lb);
                        return 1;
                     }
                  }
               }
            }
         }
      }

      return 0;
   }

   /**
    * Starts hole placement: a hole 2000 units across follows the pointer in mode 1001, and each
    * left press drops a copy of it.
    */
   public final void beginHole() {
      this.pendingHole = new Hole();
      this.pendingHole.setRadius(2000.0D / 2);
      this.pendingHole.setPosition(0.0D, 0.0D);
      this.pendingHole.selected = false;
      this.setState(1001);
   }

   /**
    * The active layer's list is created first because paint draws the line in progress only for
    * layers present in lineMap; mode 1201 then waits for the first point.
    */
   public final void beginLine() {
      if (!this.lineMap.containsKey(this.activeLayer)) {
         this.lineMap.put(this.activeLayer, new ArrayList<>());
      }

      this.pendingLine = new common.LineShape();
      this.pendingLine.layer = this.activeLayer;
      this.setState(1201);
   }

   /**
    * Modes not named here leave the status text as it was.
    */
   private void updateModeLabel() {
      int curMode = this.view.mode;
      if (curMode == 1002) {
         this.statusField.setText("Adding part");
      } else if (curMode == 1) {
         this.statusField.setText("Normal");
      } else if (curMode != 1214 && curMode != 1215 && curMode != 1217) {
         if (curMode != 1204 && curMode != 1206) {
            if (curMode != 1218 && curMode != 1219 && curMode != 1220) {
               if (curMode == 1202 || curMode == 1203) {
                  this.statusField.setText("Add connection");
               }

            } else {
               this.statusField.setText("Edit board");
            }
         } else {
            this.statusField.setText("Draw Trace");
         }
      } else {
         this.statusField.setText("Moving");
      }
   }

   private void refreshPendingRect() {
      if (this.cadUtils.currentShape != null && this.cadUtils.currentShape.points.size() >= 4) {
         Point2D p1 = (Point2D)this.cadUtils.currentShape.points.get(0);
         Point2D p2 = (Point2D)this.cadUtils.currentShape.points.get(2);
         double x1 = p1.getX();
         double x2 = p2.getX();
         double y1 = p1.getY();
         double y2 = p2.getY();

         for (String key : (Set<String>) this.partMap.keySet()) {
            this.partMap.get(key);
         }
      }

   }

   /**
    * Pushes an undo step that holds a deep copy of obj and, for most kinds, the collection it
    * lives in. Callers use 100 for a new line, 110 for a removed line and 107 for a line drag; 101
    * for a placed hole, 109 for a removed hole and 106 for a hole drag; 102 for a placed part, 104
    * for a part move or rotation and 112 for a removed part. An unknown kind, or a failed copy or
    * cast, pushes nothing.
    */
   public final void recordChange(int action, Object obj) {
      UndoSnapshot snapshot = new UndoSnapshot();
      // The layer that was active at the time of the change is stored with the snapshot.
      snapshot.layer = this.activeLayer;
      boolean bFoundObject = true;
      switch (action) {
          case 100:
              try {
                  snapshot.oldState = (common.LineShape) BoardUtils.deepCopy((common.LineShape) obj);
                  snapshot.target = obj;
                  snapshot.linesByLayer = this.lineMap;
                  snapshot.kind = 100;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 110:
              try {
                  snapshot.oldState = (common.LineShape) BoardUtils.deepCopy((common.LineShape) obj);
                  snapshot.target = obj;
                  // lineMap and board.viasById are the same map after the constructor.
                  snapshot.linesByLayer = this.board.viasById;
                  snapshot.kind = 110;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 101:
              try {
                  snapshot.oldState = (Hole) BoardUtils.deepCopy((Hole) obj);
                  snapshot.target = obj;
                  snapshot.traces = this.board.texts;
                  snapshot.kind = 101;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 109:
              try {
                  snapshot.oldState = (Hole) BoardUtils.deepCopy((Hole) obj);
                  snapshot.target = obj;
                  snapshot.traces = this.board.texts;
                  snapshot.kind = 109;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 106:
              try {
                  snapshot.oldState = (Hole) BoardUtils.deepCopy((Hole) obj);
                  // Hole drags store only the object and its copy, without a collection.
                  snapshot.target = obj;
                  snapshot.kind = 106;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 107:
              try {
                  snapshot.oldState = (common.LineShape) BoardUtils.deepCopy((common.LineShape) obj);
                  snapshot.target = obj;
                  snapshot.linesByLayer = this.lineMap;
                  snapshot.kind = 107;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 102:
              try {
                  snapshot.oldState = (welriren.PartEntry) BoardUtils.deepCopy((welriren.PartEntry) obj);
                  snapshot.target = obj;
                  snapshot.partsByName = this.partMap;
                  snapshot.kind = 102;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 104:
              try {
                  snapshot.oldState = (welriren.PartEntry) BoardUtils.deepCopy((welriren.PartEntry) obj);
                  snapshot.target = obj;
                  snapshot.partsByName = this.partMap;
                  snapshot.kind = 104;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          case 112:
              try {
                  snapshot.oldState = (welriren.PartEntry) BoardUtils.deepCopy((welriren.PartEntry) obj);
                  snapshot.target = obj;
                  snapshot.partsByName = this.board.padsById;
                  snapshot.kind = 112;
              } catch (Exception e) {
                  bFoundObject = false;
              }
              break;
          default:
              bFoundObject = false;
              break;
      }

      // The snapshot goes into editLog and is wrapped as an UndoEdit on the shared undo manager,
      // the same pair that routeCanvas and wireEditor use.
      if (bFoundObject) {
         this.editLog.addElement(snapshot);
         UndoEdit undo = new UndoEdit(this.editLog, snapshot);
         this.undoManager.addEdit(undo);
      }

   }

   /**
    * Converts the press to board coordinates and lets the base class, routeCanvas and wireEditor
    * react before acting by view.mode. After any mode, the coordinate fields, focus, repaint and
    * status label are refreshed.
    */
   @Override
   public final void mousePressed(MouseEvent ev) {
      double rawX = common.CadUtils.gridToLogicalX(ev.getX(), this.view);
      // Negated so that board y grows upward; paint negates y again when drawing.
      double rawY = -common.CadUtils.gridToLogicalY(ev.getY(), this.view);
      // Raw values feed the hit tests and grid-snapped values feed the placed points.
      double snapX = common.CadUtils.roundToStep(rawX, this.view.snapSize);
      double snapY = common.CadUtils.roundToStep(rawY, this.view.snapSize);
      this.handlePress(ev);
      LayerPair o = this.routeCanvas.handleMouse(rawX, rawY, snapX, snapY, ev, this.view);
      // A toLayer of 0 resets board.layer to -1 and StateFlags.stateOn copies fromLayer; any other
      // value leaves board.layer as it was.
      if (o.toLayer == 0) {
         this.board.layer = -1;
      } else if (o.toLayer == StateFlags.stateOn) {
         this.board.layer = o.fromLayer;
      }

      this.wireEditor.onMouse(rawX, rawY, snapX, snapY, ev, this.view);
      switch(this.view.mode) {
      case 1:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            this.selectAt(rawX, rawY, this.view.tolerance);
         }
         break;
      // A right press opens the track menu for the first picked node and returns to normal mode;
      // any other button switches to multi select, mode 399.
      case 397:
         if (ev.getButton() == MouseEvent.BUTTON3) {
            if (this.route.labels.size() > 0) {
               this.showTrackMenu((PcbNode)this.route.labels.get(0), ev);
            }

            this.view.mode = 1;
         } else {
            this.view.mode = 399;
         }
         break;
      case 398:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            this.selectAt(rawX, rawY, this.view.tolerance);
         } else if (ev.getButton() == MouseEvent.BUTTON3) {
            System.out.println("Exec single selete");
            // Only the first list with an entry, in the order tested here, gets a menu, so one
            // pick decides even when several lists are filled.
            if (this.selection.viaItems.size() > 0) {
               this.showCircleMenu(this.selection.viaItems.get(0), ev, this.unitSystem);
            } else if (this.selection.otherItems.size() > 0) {
               this.showArcMenu(this.selection.otherItems.get(0), ev, this.unitSystem);
            } else if (this.selection.textItems.size() > 0) {
               this.showTextMenu(this.selection.textItems.get(0), ev, this.unitSystem);
            } else if (this.selection.pinItems.size() > 0) {
               common.PathShape ps = this.selection.pinItems.get(0);
               // hitRadius tells path kinds apart: 5 and 4 open the path menu, 1 (set on
               // rectangles in mode 1211) opens the segment menu, and other values open none.
               if (ps.hitRadius == 5) {
                  this.showPathMenu(ps, ev, this.unitSystem);
               } else if (ps.hitRadius == 4) {
                  this.showPathMenu(ps, ev, this.unitSystem);
               } else if (ps.hitRadius == 1) {
                  this.showSegmentMenu(ps, ev, this.unitSystem);
               }
            } else if (this.route.tracks.size() > 0) {
               this.showComponentMenu((welriren.PartEntry)this.route.tracks.get(0), ev);
            } else if (this.board.selectedLine != null && this.board.selectedLine.selected) {
               this.showBoardOutlineMenu(this.board.selectedLine, ev, this.unitSystem);
            } else if (this.selection.arcs.size() > 0) {
               this.showLineMenu((common.LineShape)this.selection.arcs.get(0), ev);
            } else if (this.route.pads.size() > 0) {
               this.showRefMenu(this.route, ev);
            } else if (this.route.labels.size() > 0) {
               this.showTrackMenu((PcbNode)this.route.labels.get(0), ev);
            } else if (this.route.nodes.size() > 0) {
               this.showHoleMenu((Hole)this.route.nodes.get(0), ev, this.unitSystem);
            }
         }
         break;
      case 399:
         // A left press picks again only when the selection has not been dragged. A right press
         // opens a modal dialog listing the picks, and once it closes the throwaway owner frame is
         // disposed.
         if (ev.getButton() == MouseEvent.BUTTON1 && !this.selection.modified) {
            this.selectAt(rawX, rawY, this.view.tolerance);
         } else if (ev.getButton() == MouseEvent.BUTTON3) {
            System.out.println("Exec multiple selete");
            SelectItemDialog sf = new SelectItemDialog(new JFrame(), true, this.selection, this.route, this, this.view);
            sf.setLocation(ev.getXOnScreen(), ev.getYOnScreen());
            sf.setVisible(true);
            sf.getOwner().dispose();
         }
         break;
      case 1001:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            if (this.pendingHole != null) {
               // Each left press stores a deep copy at the snapped point and records it, so the
               // pending hole stays available for more holes; any other button cancels placement.
               this.pendingHole.setPosition(snapX, snapY);

               try {
                  Hole t = (Hole)BoardUtils.deepCopy(this.pendingHole);
                  this.board.texts.add(t);
                  this.recordChange(101, t);
               } catch (Exception e) {
               }
            }
         } else {
            this.pendingHole = null;
            this.setState(1);
         }
         break;
      case 1002:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            // The copy receives its index from assignIndex and is stored under refPrefix plus
            // refNumber, so refPrefix R with refNumber 12 gives the key R12.
            if (this.licensed || this.partMap.size() < common.FileFormats.maxHistory) {
               try {
                  welriren.PartEntry c2 = (welriren.PartEntry)BoardUtils.deepCopy(this.pendingPart);
                  BoardUtils.assignIndex(this.partMap, c2);
                  String key = c2.refPrefix + Integer.toString(c2.refNumber);
                  this.partMap.put(key, c2);
                  this.recordChange(102, c2);
               } catch (Exception e) {
               }
            } else {
               JOptionPane.showMessageDialog(null, "Excess Demo Limit !");
            }
         } else if (ev.getButton() == MouseEvent.BUTTON3) {
            // A right press ends placement and drops the pending part.
            this.view.mode = 1;
            this.pendingPart = null;
         }
         break;
      case 1100: {
         double xx;
         double xx1;
         // The point is shown in mm (units / 1000) or in mil (units * 0.0393700787, which is 1 /
         // 25.4). Example: 25400 reads 25.000 mm...
         if (this.unitSystem == 0) {
            xx = snapX / 1000.0D;
            xx1 = snapY / 1000.0D;
         } else {
            xx = snapX * 0.03937007874015748D;
            xx1 = snapY * 0.03937007874015748D;
         }

         // The mode stays 1100 whatever the answer, so a further press asks again for a new
         // origin.
         int result = JOptionPane.showConfirmDialog(null, "Are you sure to set (" + common.CadUtils.formatDecimal(xx, 3) + "," + common.CadUtils.formatDecimal(xx1, 3) + ") as orign (0,0)?");
         // No, Cancel or closing the dialog leaves everything in place.
         if (result == JOptionPane.YES_OPTION) {
            this.shiftOrigin(snapX, snapY);
         }
         break;
      }
      // Two equal points are added: the first fixes the start and the second is the moving end
      // that mouseMoved drags through setLastPoint in mode 1207.
      case 1200:
         this.board.selectedLine.addPoint(snapX, snapY);
         this.board.selectedLine.addPoint(snapX, snapY);
         BoardUtils.rebuildShape(this.board.selectedLine);
         this.view.mode = 1207;
         break;
      // Same two-point start for a free line on the active layer; mouseMoved then drags its end in
      // mode 1208.
      case 1201:
         this.pendingLine.addPoint(snapX, snapY);
         this.pendingLine.addPoint(snapX, snapY);
         BoardUtils.rebuildShape(this.pendingLine);
         this.view.mode = 1208;
         break;
      case 1206:
         if (ev.getButton() == MouseEvent.BUTTON3) {
            this.showTraceMenu(this.view, this.routeCanvas.pendingSegment);
            this.popup.show(this, ev.getX(), ev.getY());
         }
         break;
      // A right press finishes the outline, drops repeated points and records it; a left press
      // appends a new point at the same spot, which becomes the moving end.
      case 1207:
         if (ev.getButton() == MouseEvent.BUTTON3) {
            this.view.mode = 1;
            BoardUtils.removeDuplicatePoints(this.board.selectedLine);
            this.recordEdit(10, this.board.selectedLine);
         } else {
            this.board.selectedLine.addPoint(snapX, snapY);
            BoardUtils.setLastPoint(snapX, snapY, this.board.selectedLine);
         }
         break;
      // Only the left button adds a point here; the right button finishes the line on release.
      case 1208:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            this.pendingLine.addPoint(snapX, snapY);
            BoardUtils.setLastPoint(snapX, snapY, this.pendingLine);
         }
         break;
      // In the group move started by G, any press ends the move and clears all edit state.
      case 1209:
         this.resetEditState();
         break;
      // A rectangle starts as four equal corners. In mode 1213 mouseMoved stretches corners 1 to 3
      // away from corner 0, and the next left press fixes the rectangle (mode 1212), where a right
      // press clears it.
      case 1211:
         this.cadUtils.currentShape = new common.PathShape();
         this.cadUtils.currentShape.hitRadius = 1;
         this.cadUtils.currentShape.points.add(new Point2D.Double(snapX, snapY));
         this.cadUtils.currentShape.points.add(new Point2D.Double(snapX, snapY));
         this.cadUtils.currentShape.points.add(new Point2D.Double(snapX, snapY));
         this.cadUtils.currentShape.points.add(new Point2D.Double(snapX, snapY));
         this.setState(1213);
         break;
      case 1212:
         if (ev.getButton() == MouseEvent.BUTTON3) {
            this.resetEditState();
         }
         break;
      case 1213:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            this.setState(1212);
            this.refreshPendingRect();
         }
         break;
      // Vertex boxes reach 8 / tolerance on each side, e.g. 800 at a tolerance of 0.01. A hit
      // picks that vertex for dragging (mode 1219); a miss leaves vertex editing for single select
      // and unlocks the outline.
      case 1218:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            ArrayList vertices = this.board.selectedLine.points;
            int size = vertices.size();
            double glRadius = 8.0D / this.view.tolerance;
            int hit = 0;

            for(int i = 0; i < size; ++i) {
               Point2D p = (Point2D)vertices.get(i);
               double xx = p.getX();
               double xx1 = p.getY();
               Rectangle2D.Double rect = new Rectangle2D.Double(xx - glRadius, xx1 - glRadius, glRadius * 2.0D, glRadius * 2.0D);
               if (rect.contains(rawX, rawY)) {
                  this.board.selectedLine.pointEditIndex = i;
                  this.setState(1219);
                  ++hit;
                  break;
               }
            }

            if (hit == 0) {
               this.setState(398);
               this.board.selectedLine.locked = false;
            }
         } else if (ev.getButton() == MouseEvent.BUTTON3) {
            this.showPointMenu(this.board.selectedLine, ev);
         }
         break;
      // Same vertex pick as above, but for the first selected layer line, moving on to mode 1222.
      case 1221:
         if (this.selection.arcs.size() > 0) {
            common.LineShape ls = (common.LineShape)this.selection.arcs.get(0);
            if (ev.getButton() == MouseEvent.BUTTON1) {
               ArrayList vertices = ls.points;
               int size = vertices.size();
               double glRadius = 8.0D / this.view.tolerance;
               int hit = 0;

               for(int i = 0; i < size; ++i) {
                  Point2D p = (Point2D)vertices.get(i);
                  double xx = p.getX();
                  double xx1 = p.getY();
                  Rectangle2D.Double rect = new Rectangle2D.Double(xx - glRadius, xx1 - glRadius, glRadius * 2.0D, glRadius * 2.0D);
                  if (rect.contains(rawX, rawY)) {
                     ls.pointEditIndex = i;
                     this.setState(1222);
                     ++hit;
                     break;
                  }
               }

               if (hit == 0) {
                  this.setState(398);
                  ls.locked = false;
               }
            } else if (ev.getButton() == MouseEvent.BUTTON3) {
               this.showPointMenu(ls, ev);
            }
         }
         break;
      // Picks from an earlier press are dropped first. A right press on a segment of net
      // route.index offers to add a point at the snapped spot; a left press on a free node of a
      // highlighted net starts dragging it (mode 1224).
      case 1223:
         try {
            this.route.labels.clear();
         } catch (Exception e) {
         }

         if (ev.getButton() == MouseEvent.BUTTON3) {
            if (this.hitTrackAt(this.route, rawX, rawY)) {
               this.showAddPointMenu(this.route, ev, snapX, snapY);
            }
         } else if (this.selectTrackAt(rawX, rawY, this.route) > 0) {
            this.setState(1224);
         }
         break;
      // Each left press stores another deep copy under the line's own layer, creating that list if
      // needed; any other button stops copying.
      case 1229:
         if (ev.getButton() == MouseEvent.BUTTON1) {
            if (this.pendingLine != null) {
               int drawLayer = this.pendingLine.layer;
               ArrayList shapes = (ArrayList)this.lineMap.get(drawLayer);
               if (shapes == null) {
                  shapes = new ArrayList<>();
                  this.lineMap.put(drawLayer, shapes);
               }

               try {
                  common.LineShape nl = (common.LineShape)BoardUtils.deepCopy(this.pendingLine);
                  shapes.add(nl);
                  this.recordChange(100, nl);
               } catch (Exception e) {
               }
            }
         } else {
            this.resetEditState();
         }
         break;
      default:
         break;
      }

      // The fields show the snapped point, the one that placing actually uses.
      this.updateCoordinateFields(snapX, snapY);
      this.setFocusable(true);
      this.requestFocus();
      this.repaint();
      this.updateModeLabel();
   }

   /**
    * Moves whatever follows the pointer in the current mode and repaints only when something
    * changed; everything uses grid-snapped coordinates.
    */
   @Override
   public final void mouseMoved(MouseEvent ev) {
      double x0 = common.CadUtils.gridToLogicalX(ev.getX(), this.view);
      double y0 = -common.CadUtils.gridToLogicalY(ev.getY(), this.view);
      double xx = common.CadUtils.roundToStep(x0, this.view.snapSize);
      double xx1 = common.CadUtils.roundToStep(y0, this.view.snapSize);
      boolean needRepaint = false;
      this.handleMove(ev);
      // resumeWire returns true when routeCanvas changed something that needs a redraw.
      if (this.routeCanvas.resumeWire(xx, xx1, this.view)) {
         needRepaint = true;
      }

      // the free end of a connection follows the pointer
      if (this.view.precision == 3 && this.view.mode == 1203 && this.wireEditor.dragEnd != null) {
         this.wireEditor.dragEnd.setPosition(xx, xx1);
         needRepaint = true;
      }

      switch(this.view.mode) {
      case 1001:
         if (this.pendingHole != null) {
            this.pendingHole.setPosition(xx, xx1);
            needRepaint = true;
         }
         break;
      case 1002:
         if (this.pendingPart != null) {
            // The part being placed follows the pointer through its placement point, width and
            // height.
            dalvofen.Footprint fp = this.pendingPart.footprint;
            fp.width = xx;
            fp.height = xx1;
            needRepaint = true;
         }
         break;
      case 1207:
         BoardUtils.setLastPoint(xx, xx1, this.board.selectedLine);
         needRepaint = true;
         break;
      case 1208:
         BoardUtils.setLastPoint(xx, xx1, this.pendingLine);
         needRepaint = true;
         break;
      case 1209:
         this.dragSelection(this.selection, this.route, xx, xx1);
         needRepaint = true;
         break;
      // Corner 0 stays where the press was, corner 1 shares its y, corner 3 its x, and corner 2 is
      // the pointer. Example: a press at (0, 0) with the pointer at (300, 200) gives (0, 0), (300,
      // 0), (300, 200), (0, 200). Missing corners throw, and the exception is ignored.
      case 1213:
         try {
            Point2D p0 = (Point2D)this.cadUtils.currentShape.points.get(0);
            Point2D p1 = (Point2D)this.cadUtils.currentShape.points.get(1);
            Point2D p2 = (Point2D)this.cadUtils.currentShape.points.get(2);
            Point2D p3 = (Point2D)this.cadUtils.currentShape.points.get(3);
            p1.setLocation(xx, p0.getY());
            p2.setLocation(xx, xx1);
            p3.setLocation(p0.getX(), xx1);
            BoardUtils.rebuildShape(this.cadUtils.currentShape);
            needRepaint = true;
         } catch (Exception e) {
         }
         break;
      case 1229:
         if (this.pendingLine != null) {
            // The copy moves to the pointer minus the grab offset that selectLinesOnLayer stored
            // as the click minus the line's last point.
            BoardUtils.movePolygon(this.pendingLine, xx - this.selection.offsetX, xx1 - this.selection.offsetY);
            needRepaint = true;
         }
         break;
      default:
         break;
      }

      this.updateCoordinateFields(xx, xx1);
      if (needRepaint) {
         this.repaint();
      }

      this.requestFocus();
   }

   /**
    * Example: 12700 units show as 12.7 in mm mode and as 500.0 in mil mode (12700 / 25.4). The mm
    * text comes from Double.toString without rounding, while mil is formatted to one decimal.
    */
   private void updateCoordinateFields(double xx, double xx1) {
      String posX = "";
      String posY = "";
      double x;
      double y;
      if (this.unitSystem == 0) {
         x = xx / 1000.0D;
         y = xx1 / 1000.0D;
         posX = Double.toString(x);
         posY = Double.toString(y);
         this.xField.setText(posX);
         this.yField.setText(posY);
      } else {
         x = xx / 25.4D;
         y = xx1 / 25.4D;
         this.xField.setText(common.CadUtils.formatDecimal(x, 1));
         this.yField.setText(common.CadUtils.formatDecimal(y, 1));
      }

   }

   /**
    * snapX and snapY snap straight from screen coordinates, and y is negated as in mousePressed.
    */
   @Override
   public final void mouseDragged(MouseEvent ev) {
      double rawX = common.CadUtils.gridToLogicalX(ev.getX(), this.view);
      double rawY = -common.CadUtils.gridToLogicalY(ev.getY(), this.view);
      double snapX = common.CadUtils.snapX(ev.getX(), this.view);
      double snapY = -common.CadUtils.snapY(ev.getY(), this.view);
      this.handleDrag(ev);
      switch(this.view.mode) {
      // The first drag event records undo for the first picked part, else line, else hole, and
      // switches to that kind's move mode, so later drag events do not record again.
      case 398:
         if (this.route.tracks.size() > 0) {
            welriren.PartEntry c0 = (welriren.PartEntry)this.route.tracks.get(0);
            if (c0 != null) {
               this.recordChange(104, c0);
               this.setState(1214);
            }
         } else if (this.selection.arcs.size() > 0) {
            this.recordChange(107, (common.LineShape)this.selection.arcs.get(0));
            this.setState(1216);
         } else if (this.route.nodes.size() > 0) {
            this.recordChange(106, (Hole)this.route.nodes.get(0));
            this.setState(1215);
         }

         this.dragSelection(this.selection, this.route, snapX, snapY);
         break;
      case 399:
         this.dragSelection(this.selection, this.route, snapX, snapY);
         break;
      case 405:
         alignRouteSegment(this.route, snapX, snapY);
         break;
      // Each selected, unglued part in the pick list is set to the pointer, so all of them land on
      // the same point.
      case 1214:
         for(int i = 0; i < this.route.tracks.size(); ++i) {
            dalvofen.Footprint ep = ((welriren.PartEntry)this.route.tracks.get(i)).footprint;
            if (ep != null && !ep.hidden && ep.selected) {
               ep.width = snapX;
               ep.height = snapY;
            }
         }
         break;
      // Holes with marked set are glued and stay where they are.
      case 1215:
         for(int i = 0; i < this.route.nodes.size(); ++i) {
            Hole h = (Hole)this.route.nodes.get(i);
            if (!h.marked && h.selected) {
               h.setPosition(snapX, snapY);
            }
         }
         break;
      // Lines whose visible is set are glued and stay; the rest keep their grab offset from the
      // pointer.
      case 1216:
         for(int i = 0; i < this.selection.arcs.size(); ++i) {
            common.LineShape linep = (common.LineShape)this.selection.arcs.get(i);
            if (!linep.visible && linep.selected) {
               BoardUtils.movePolygon(linep, snapX - this.selection.offsetX, snapY - this.selection.offsetY);
            }
         }
         break;
      case 1219:
         if (this.board.selectedLine != null && this.board.selectedLine.locked && this.board.selectedLine.pointEditIndex >= 0) {
            Point2D p = (Point2D)this.board.selectedLine.points.get(this.board.selectedLine.pointEditIndex);
            p.setLocation(snapX, snapY);
            BoardUtils.rebuildShape(this.board.selectedLine);
         }
         break;
      // selection.selection is the grabbed point of the outline, and it follows the raw, unsnapped
      // pointer.
      case 1220: {
         common.Location loc = this.selection.selection;
         if (loc != null) {
            loc.x = rawX;
            loc.y = rawY;
            BoardUtils.rebuildShape(this.board.selectedLine);
         }
         break;
      }
      case 1222:
         if (this.selection.arcs.size() > 0) {
            common.LineShape linep = (common.LineShape)this.selection.arcs.get(0);
            if (linep.locked && linep.pointEditIndex >= 0) {
               Point2D p = (Point2D)linep.points.get(linep.pointEditIndex);
               p.setLocation(snapX, snapY);
               BoardUtils.rebuildShape(linep);
            }
         }
         break;
      // The first drag turns mode 1224 into 1225. Only a free node moves, while a pin-bound node
      // stays on its pin.
      case 1224:
         if (this.route.labels.size() > 0) {
            this.view.mode = 1225;
            PcbNode lbp = (PcbNode)this.route.labels.get(0);
            if (lbp.state != 0) {
               lbp.posX = snapX;
               lbp.posY = snapY;
            }
         }
         break;
      case 1225:
         if (this.route.labels.size() > 0) {
            PcbNode lbp = (PcbNode)this.route.labels.get(0);
            if (lbp.state != 0) {
               lbp.posX = snapX;
               lbp.posY = snapY;
            }
         }
         break;
      case 1226:
         if (this.selection.arcs.size() > 0) {
            common.LineShape linep = (common.LineShape)this.selection.arcs.get(0);
            common.Location loc = this.selection.selection;
            if (loc != null) {
               loc.x = rawX;
               loc.y = rawY;
               BoardUtils.rebuildShape(linep);
            }
         }
         break;
      default:
         break;
      }

      this.updateCoordinateFields(snapX, snapY);
      this.repaint();
      this.requestFocus();
   }

   @Override
   public final void mouseClicked(MouseEvent e) {
   }

   /**
    * Ends drags and two-step actions by mode after the base class has handled the release; the
    * coordinates are raw, not snapped.
    */
   @Override
   public final void mouseReleased(MouseEvent ev) {
      this.handleRelease(ev);
      double xx = ev.getX();
      double xx1 = ev.getY();
      double rawX = common.CadUtils.gridToLogicalX(xx, this.view);
      double rawY = -common.CadUtils.gridToLogicalY(xx1, this.view);
      switch(this.view.mode) {
      case 399:
         if (this.selection.modified) {
            this.setState(398);
         }
         break;
      // Ends a segment drag, clears the modified flag and lets routeCanvas tidy the track trees.
      case 405:
         this.view.mode = 398;
         this.selection.modified = false;
         this.routeCanvas.tidyRoutes();
         break;
      // A right release finishes the line. Its list key is the first id of its layer group: 16 to
      // 19 give 16, 21 to 24 give 21, an inner id equal to activeLayer stays as it is, and
      // anything else gives 0. Example: activeLayer 18 stores the line under 16.
      case 1208:
         if (ev.getButton() == MouseEvent.BUTTON3) {
            this.view.mode = 1;
            BoardUtils.removeDuplicatePoints(this.pendingLine);
            int layerId = 0;
            int al = this.activeLayer;
            if (al >= 16 && al <= 19) {
               layerId = 16;
            } else if (al >= 21 && al <= 24) {
               layerId = 21;
            } else {
               for(int i = 0; i < 14; ++i) {
                  if (al >= BoardUtils.getInnerLayerId(i, 0) && al <= BoardUtils.getInnerLayerId(i, 0)) {
                     layerId = BoardUtils.getInnerLayerId(i, 0);
                     break;
                  }
               }
            }

            if (!this.lineMap.containsKey(layerId)) {
               this.lineMap.put(layerId, new ArrayList<>());
            }

            ArrayList lines = (ArrayList)this.lineMap.get(layerId);
            if (lines != null) {
               lines.add(this.pendingLine);
               // hidden makes drawLineShape fill the finished shape instead of stroking it.
               this.pendingLine.hidden = true;
               this.recordChange(100, this.pendingLine);
               this.pendingLine = null;
            }
         }
         break;
      case 1214:
         this.view.mode = 398;
         this.selection.modified = false;
         break;
      case 1215:
         this.view.mode = 398;
         this.selection.modified = false;
         break;
      case 1216:
         this.view.mode = 398;
         this.selection.modified = false;
         break;
      // Releasing after a vertex drag returns to vertex picking, mode 1218 here and mode 1221 for
      // layer lines.
      case 1219:
         this.setState(1218);
         break;
      // The grabbed point takes the final raw position, and the first picked path is rebuilt
      // before single select resumes.
      case 1220: {
         common.Location loc = this.selection.selection;
         if (loc != null) {
            loc.x = rawX;
            loc.y = rawY;
            BoardUtils.rebuildShape(this.selection.pinItems.get(0));
            this.setState(398);
         }
         break;
      }
      case 1222:
         this.setState(1221);
         break;
      // Returns to mode 1223, ready for the next node, with the picks cleared.
      case 1225:
         this.view.mode = 1223;

         try {
            this.route.labels.clear();
         } catch (Exception e) {
         }

         this.selection.modified = false;
         break;
      default:
         break;
      }

      this.setFocusable(true);
      this.requestFocus();
      this.repaint();
   }

   @Override
   public final void mouseExited(MouseEvent ev) {
   }

   private void dragSelection(common.Drawing sSelectItems, TraceRoute n, double xx, double xx1) {
      common.CadUtils.moveSelection(xx, xx1, sSelectItems, this.view.snapSize);
      // The picked layer shapes always move; after that only the first applicable kind moves: an
      // unglued outline, then part labels, then parts, then track segments.
      if (this.board.selectedLine != null && this.board.selectedLine.selected && !this.board.selectedLine.visible) {
         BoardUtils.movePolygon(this.board.selectedLine, xx - sSelectItems.offsetX, xx1 - sSelectItems.offsetY);
      } else if (n.pads.size() > 0) {
         for(int i = 0; i < n.pads.size(); ++i) {
            Project s = (Project)n.pads.get(i);
            common.TextLabel label = s.options;
            dalvofen.Footprint fp = s.footprint;
            // italic marks a label picked by selectAt. The pointer is turned into the part's own
            // frame (offset from the placement point, rotated by -thickness) and truncated to
            // whole units.
            if (!fp.hidden && label.italic) {
               Point2D p = common.CadUtils.rotatePoint(xx - fp.width, xx1 - fp.height, 0.0D, 0.0D, -fp.thickness);
               label.setOffset((int)p.getX(), (int)p.getY());
            }
         }
      } else if (n.tracks.size() > 0) {
         // A single picked part moves alone; several parts move only when route.selected is set.
         if (n.tracks.size() == 1) {
            welriren.PartEntry c = (welriren.PartEntry)n.tracks.get(0);
            if (c != null && c.footprint != null && !c.footprint.hidden && c.footprint.selected) {
               dalvofen.Footprint c1 = c.footprint;
               c1.width = xx;
               c1.height = xx1;
            }
         } else if (n.selected) {
            for(int i = 0; i < n.tracks.size(); ++i) {
               welriren.PartEntry c = (welriren.PartEntry)n.tracks.get(i);
               if (c != null && c.footprint != null && !c.footprint.hidden && c.footprint.selected) {
                  dalvofen.Footprint c1 = c.footprint;
                  c1.width = xx;
                  c1.height = xx1;
               }
            }
         }
      } else if (this.route.labels.size() > 0) {
         ArrayList segs = this.route.labels;
         int size = segs.size();

         for(int n0i = 0; n0i < size; ++n0i) {
            int trkCount = 0;
            PcbNode n0 = (PcbNode)segs.get(n0i);
            if (n0 != null) {
               PcbNode n1 = n0.getParent();
               if (n1 != null) {
                  // a segment ending on a pin gets a free node in front of the pin before it can move
                  PcbNode lbp = new PcbNode();
                  PcbNode lb0 = new PcbNode();
                  // With both ends on pins the tree becomes n1 -> lb0 -> lbp -> n0, where lb0 and
                  // lbp sit on the two pins, copy n0's width, take the layers of n0 and n1, and
                  // are locked. The segment between lbp and lb0 is the one dragged. With one pin
                  // end, only the node on that side is inserted.
                  if (n0.state == 0 && n1.state == 0) {
                     Point2D p0 = BoardUtils.findPinPosition(this.partMap, n0.name, n0.netId);
                     Point2D p1 = BoardUtils.findPinPosition(this.partMap, n1.name, n1.netId);
                     if (n0.removeFromParent()) {
                        n1.addChild(lb0);
                        lb0.addChild(lbp);
                        lbp.addChild(n0);
                        lbp.state = 1;
                        lb0.state = 1;
                        lbp.posX = p0.getX();
                        lbp.posY = p0.getY();
                        lb0.posX = p1.getX();
                        lb0.posY = p1.getY();
                        lbp.layer = n0.layer;
                        lb0.layer = n1.layer;
                        lbp.locked = true;
                        lb0.locked = true;
                        lbp.width = n0.width;
                        lb0.width = n0.width;
                        ++trkCount;
                        n0.selected = false;
                        n1.selected = false;
                     }
                  } else if (n0.state == 0) {
                     Point2D p0 = BoardUtils.findPinPosition(this.partMap, n0.name, n0.netId);
                     if (n0.removeFromParent()) {
                        lb0 = n1;
                        n1.addChild(lbp);
                        lbp.addChild(n0);
                        lbp.state = 1;
                        lbp.posX = p0.getX();
                        lbp.posY = p0.getY();
                        lbp.layer = n0.layer;
                        lbp.width = n0.width;
                        lbp.locked = true;
                        n0.selected = false;
                        ++trkCount;
                     }
                  } else if (n1.state == 0) {
                     Point2D p1 = BoardUtils.findPinPosition(this.partMap, n1.name, n1.netId);
                     if (n0.removeFromParent()) {
                        n1.addChild(lb0);
                        lbp = n0;
                        lb0.addChild(lbp);
                        lb0.state = 1;
                        lb0.posX = p1.getX();
                        lb0.posY = p1.getY();
                        lb0.layer = n0.layer;
                        lb0.width = n0.width;
                        lb0.locked = true;
                        n1.selected = false;
                        ++trkCount;
                     }
                  } else {
                     lb0 = n1;
                     lbp = n0;
                     ++trkCount;
                  }

                  // The picked entry becomes the movable child end lbp, the owning net goes to
                  // routeCanvas's undo as kind 114, and mode 405 sends later drag events to
                  // alignRouteSegment.
                  if (trkCount > 0) {
                     this.view.mode = 405;
                     segs.set(n0i, lbp);
                     lbp.selected = true;
                     lb0.selected = false;
                     PcbNode np0 = (PcbNode)this.route.labels.get(0);
                     BoardLayer nl = BoardUtils.findNetOwner(this.netMap, np0);
                     if (nl != null) {
                        this.routeCanvas.pushUndo(114, nl);
                     }

                     alignRouteSegment(this.route, xx, xx1);
                  }
               }
            }
         }
      }

   }

   /**
    * Empties every board collection. Because the canvas maps are the same objects, they are
    * emptied too; the pending part becomes an empty PartEntry.
    */
   public final void clearBoard() {
      this.board.selectedLine = null;
      this.board.texts.clear();
      this.board.netsById.clear();
      this.board.viasById.clear();
      this.board.padsById.clear();
      this.board.holesById.clear();
      this.board.traces.clear();
      this.pendingPart = new welriren.PartEntry();
      this.repaint();
   }

   /**
    * Turns a part by 90 degrees after recording undo. Example: 300 + 90 = 390 wraps to 30, while
    * 270 gives 360, which stays, since only values above 360 wrap.
    */
   void rotatePart(welriren.PartEntry c) {
      dalvofen.Footprint ep = c.footprint;
      if (ep != null) {
         this.recordChange(104, c);
         double a = ep.thickness + 90.0D;
         if (a > 360.0D) {
            a -= 360.0D;
         }

         ep.thickness = a;
      }
   }

   /**
    * Joins each layer's serialized pins lists with ';' and wraps the result in tags. Example:
    * layers giving A and B yield '<PolygonList>\nA;B\n</PolygonList>'. Layers that serialize to
    * nothing are skipped, and a board with no polygons gives an empty string.
    */
   public final String exportPolygonList() {
      String list = "";
      Iterator it = this.layers.keySet().iterator();

      while(it.hasNext()) {
         int ii = (Integer)it.next();
         common.ElementLists data = (common.ElementLists)this.layers.get(ii);
         String data1 = common.CadUtils.serializePolygons(data.pins, ii);
         if (data1.length() > 0) {
            list = list + data1 + ";";
         }
      }

      if (list.length() > 0) {
         if (list.startsWith(";")) {
            list = list.substring(1);
         }

         if (list.endsWith(";")) {
            list = list.substring(0, list.length() - 1);
         }

         list = "<PolygonList>\n" + list + "\n</PolygonList>";
      }

      return list;
   }

   /**
    * Same scheme over each layer's vias lists, which hold TextLabel objects, joined with '$' and
    * wrapped in TextList tags.
    */
   public final String exportTextList() {
      String list = "";
      Iterator it = this.layers.keySet().iterator();

      while(it.hasNext()) {
         int ii = (Integer)it.next();
         common.ElementLists data = (common.ElementLists)this.layers.get(ii);
         String data1 = common.CadUtils.serializeTexts(data.vias, ii);
         if (data1.length() > 0) {
            list = list + data1 + "$";
         }
      }

      if (list.length() > 0) {
         if (list.startsWith("$")) {
            list = list.substring(1);
         }

         if (list.endsWith("$")) {
            list = list.substring(0, list.length() - 1);
         }

         list = "<TextList>\n" + list + "\n</TextList>";
      }

      return list;
   }

   /**
    * Same scheme over each layer's tracks lists, which hold EllipseShape circles, joined with '$'.
    */
   public final String exportCircleList() {
      String list = "";
      Iterator it = this.layers.keySet().iterator();

      while(it.hasNext()) {
         int ii = (Integer)it.next();
         common.ElementLists data = (common.ElementLists)this.layers.get(ii);
         String data1 = common.CadUtils.serializeCircles(data.tracks, ii);
         if (data1.length() > 0) {
            list = list + data1 + "$";
         }
      }

      if (list.length() > 0) {
         if (list.startsWith("$")) {
            list = list.substring(1);
         }

         if (list.endsWith("$")) {
            list = list.substring(0, list.length() - 1);
         }

         list = "<CircleList>\n" + list + "\n</CircleList>";
      }

      return list;
   }

   /**
    * Same scheme over each layer's texts lists, which hold ArcShape arcs, joined with '$'.
    */
   public final String exportArcList() {
      String list = "";
      Iterator it = this.layers.keySet().iterator();

      while(it.hasNext()) {
         int ii = (Integer)it.next();
         common.ElementLists data = (common.ElementLists)this.layers.get(ii);
         String data1 = common.CadUtils.serializeArcs(data.texts, ii);
         if (data1.length() > 0) {
            list = list + data1 + "$";
         }
      }

      if (list.length() > 0) {
         if (list.startsWith("$")) {
            list = list.substring(1);
         }

         if (list.endsWith("$")) {
            list = list.substring(0, list.length() - 1);
         }

         list = "<ArcList>\n" + list + "\n</ArcList>";
      }

      return list;
   }

   /**
    * For each part, the component text minus its last line, then the footprint, then a closing
    * tag. Example: 'A\nB\n</Component>' becomes 'A\nB\n' followed by the footprint and
    * '\n</Component>\n'.
    */
   public final String exportComponents() {
      String list = "";
      Iterator pit = this.partMap.keySet().iterator();

      while(pit.hasNext()) {
         String key = (String)pit.next();
         welriren.PartEntry part = (welriren.PartEntry)this.partMap.get(key);
         String data1 = PartLibraryIo.formatComponent(part);
         String[] lines = data1.split("\n");
         data1 = "";

         // drop the closing line, the footprint goes in front of it
         for(int i = 0; i < lines.length - 1; ++i) {
            data1 = data1 + lines[i] + "\n";
         }

         data1 = data1 + BoardUtils.formatFootprint(part.footprint) + "\n" + "</Component>" + "\n";
         list = list + data1;
      }

      return list;
   }

   /**
    * Writes one Trace block per net that has tracks: the net id, then one line per root tree. Each
    * line is the colon-separated node records
    * (index,state,name,netId,shapeType,layer,width,x,y,locked), a '$', and the colon-separated
    * parent,child index pairs. Nets are separated by newlines, and the final newline is trimmed.
    */
   public final String exportTraces() {
      String list = "";
      Iterator it = this.netMap.keySet().iterator();

      while(it.hasNext()) {
         int ii = (Integer)it.next();
         BoardLayer nl = (BoardLayer)this.netMap.get(ii);
         ArrayList segs = nl.tracks;
         if (segs.size() > 0) {
            String ni = "<Trace>\n" + Integer.toString(ii) + "\n";

            for(int j = 0; j < segs.size(); ++j) {
               PcbNode n0 = (PcbNode)segs.get(j);
               n0.depthFirstEnumeration();
               int trki = 0;
               String pointList = "";
               Enumeration e = n0.depthFirstEnumeration();

               while(e.hasMoreElements()) {
                  PcbNode lbp = (PcbNode)e.nextElement();
                  if (lbp != null) {
                     // Every export renumbers the nodes in enumeration order, overwriting index;
                     // the link pass below reads these numbers.
                     lbp.index = trki++;
                     pointList = pointList + Integer.toString(lbp.index) + "," + Integer.toString(lbp.state) + "," + lbp.name + "," + lbp.netId + "," + Integer.toString(lbp.pad.shapeType) + "," + Integer.toString(lbp.layer) + "," + common.CadUtils.formatDecimal(lbp.width, 3) + "," + common.CadUtils.formatDecimal(lbp.posX, 3) + "," + common.CadUtils.formatDecimal(lbp.posY, 3) + ",";
                     if (lbp.locked) {
                        pointList = pointList + "true,";
                     } else {
                        pointList = pointList + "false,";
                     }
                  }

                  // The record's trailing comma is trimmed before the ':' separator is added.
                  if (pointList.endsWith(",")) {
                     pointList = pointList.substring(0, pointList.length() - 1);
                  }

                  pointList = pointList + ":";
               }

               if (pointList.endsWith(":")) {
                  pointList = pointList.substring(0, pointList.length() - 1);
               }

               // The '$' separates the node records from the links of the same tree.
               pointList = pointList + "$";
               e = n0.depthFirstEnumeration();
               String linkList = "";

               while(e.hasMoreElements()) {
                  PcbNode lbp = (PcbNode)e.nextElement();
                  // Each parent-child edge is written as parentIndex,childIndex; the root has no
                  // parent and adds nothing. Example: node 1 being the parent of node 0 writes
                  // '1,0'.
                  if (lbp.getParent() != null && lbp.getParent().index >= 0) {
                     linkList = linkList + Integer.toString(lbp.getParent().index) + "," + Integer.toString(lbp.index) + ":";
                  }
               }

               if (linkList.endsWith(":")) {
                  linkList = linkList.substring(0, linkList.length() - 1);
               }

               ni = ni + pointList + linkList + "\n";
            }

            ni = ni + "</Trace>";
            list = list + ni + "\n";
         }
      }

      if (list.endsWith("\n")) {
         list = list.substring(0, list.length() - 1);
      }

      return list;
   }

   /**
    * One line per net: id, name, then library and index of each reference, all separated by '$'.
    * Example: net 3 named GND with one reference from library L at index 2 gives '3$GND$L$2'. The
    * lines are wrapped in Net tags, or an empty string is returned when there are no nets.
    */
   public final String exportNets() {
      String list = "";
      Iterator it = this.netMap.keySet().iterator();

      while(it.hasNext()) {
         int ii = (Integer)it.next();
         BoardLayer nl = (BoardLayer)this.netMap.get(ii);
         ArrayList refs = nl.pins;
         String ni = Integer.toString(ii) + "$" + nl.netName + "$";

         for(int i = 0; i < refs.size(); ++i) {
            cytavel.LibraryRef ref = (cytavel.LibraryRef)refs.get(i);
            ni = ni + ref.library + "$" + ref.index + "$";
         }

         if (ni.endsWith("$")) {
            ni = ni.substring(0, ni.length() - 1);
         }

         if (ni.length() > 0) {
            list = list + ni + "\n";
         }
      }

      if (list.length() > 0) {
         list = "<Net>\n" + list + "</Net>";
      }

      return list;
   }

   /**
    * Hit-tests each enabled kind of item at the point, fills selection and route anew, and counts
    * the hits. One hit leads to single select (398) and several to multi select (399), after a
    * label hit or part-size filtering may reduce the count; no hit returns to normal mode. Returns
    * the final count.
    */
   private int selectAt(double px, double py, double tol) {
      int refCount = 0;
      int itemCount = 0;
      int labelCount = 0;
      int holeCount = 0;
      // The old picks are replaced, not merged; the flags of previously picked objects are set
      // again only as far as the tests below touch them.
      this.selection = new common.Drawing();
      this.route = new TraceRoute();
      Graphics2D g2 = (Graphics2D)this.getGraphics();
      if (this.flags.hitPath) {
         int nCount = 0;
         // The board outline counts as one hit and is marked selected.
         if (this.board.selectedLine != null && common.CadUtils.hitTestShape(px, py, this.board.selectedLine, this.selection, this.view.tolerance, false)) {
            this.board.selectedLine.selected = true;
            nCount = 1;
         }

         refCount = 0 + nCount;
      }

      if (this.flags.hitParts) {
         int nCount = 0;

         for (String key : (Set<String>) this.partMap.keySet()) {
            welriren.PartEntry part = (welriren.PartEntry)this.partMap.get(key);
            dalvofen.Footprint fp = part.footprint;
            if (fp != null) {
               // Attribute list 4 holds the part's labels; only the first label is tested, in the
               // part's own frame (offset from the placement point, rotated back by thickness).
               common.ElementLists lists = fp.attributes.get(4);
               if (lists.vias.size() > 0) {
                  common.TextLabel label = (common.TextLabel)lists.vias.get(0);
                  Point2D p = common.CadUtils.rotatePoint(px - fp.width, py - fp.height, 0.0D, 0.0D, -fp.thickness);
                  double x = p.getX();
                  double y = p.getY();
                  if (common.CadUtils.hitTestText(g2, x, y, label, this.selection)) {
                     Project seg = new Project();
                     seg.footprint = fp;
                     seg.options = label;
                     // italic marks the picked label. It is removed from textItems, so it is
                     // counted once, under labelCount, and handled through route.pads.
                     label.italic = true;
                     this.route.pads.add(seg);
                     this.selection.textItems.remove(label);
                     ++nCount;
                  }
               }
            }
         }

         labelCount = 0 + nCount;
      }

      if (this.flags.hitLayers) {
         refCount += common.CadUtils.hitTestLayers(px, py, g2, tol, this.layers, this.selection);
      }

      if (this.flags.hitHoles) {
         int nCount = 0;

         for(int i = 0; i < this.board.texts.size(); ++i) {
            Hole ch = (Hole)this.board.texts.get(i);
            common.EllipseShape e = new common.EllipseShape();
            e.setCenter(ch.x, ch.y);
            e.radiusX = ch.radius;
            if (common.CadUtils.hitTestCircle(px, py, e, this.selection, this.view.tolerance)) {
               this.route.nodes.add(ch);
               ch.selected = true;
               // Dropping the last entry of selection.viaItems keeps the hit hole only in
               // route.holes, so it counts once, under holeCount.
               this.selection.viaItems.remove(this.selection.viaItems.size() - 1);
               ++nCount;
            } else {
               ch.selected = false;
            }
         }

         holeCount = 0 + nCount;
      }

      if (this.flags.hitText) {
         // The bounds kinds 6 and 9 match the two outlines that paint draws around selected parts.
         itemCount = 0 + BoardUtils.selectPartsInRect(g2, this.partMap, px, py, this.route, 6);
      }

      if (this.flags.hitLabels) {
         itemCount += BoardUtils.selectPartsInRect(g2, this.partMap, px, py, this.route, 9);
      }

      // Wires are tested only when no part was hit. The tolerance is the snap size kept between
      // 100 and 1500, so a snap of 50 tests at 100 and a snap of 2000 at 1500.
      if (this.flags.hitLine && itemCount == 0) {
         double hitTolerance = this.view.snapSize;
         if (hitTolerance > 1500.0D) {
            hitTolerance = 1500.0D;
         }

         if (hitTolerance < 100.0D) {
            hitTolerance = 100.0D;
         }

         int hit = 0;
         Iterator itorg4 = this.wireEditor.wireLines.keySet().iterator();

         search:
         while(itorg4.hasNext()) {
            int k = (Integer)itorg4.next();
            ArrayList layerList = (ArrayList)this.wireEditor.wireLines.get(k);

            for(int i = 0; i < layerList.size(); ++i) {
               Line2D tempLine = (Line2D)layerList.get(i);
               // Wire lines are stored in screen orientation, hence -py; the first line within
               // tolerance ends the search.
               if (tempLine.ptSegDist(px, -py) <= hitTolerance) {
                  this.route.line = tempLine;
                  hit = 1;
                  break search;
               }
            }
         }

         itemCount = itemCount + hit;
      }

      int totalCount = refCount + itemCount + holeCount + labelCount;
      // With one layer only ids 22 and 21 are tested; from two layers on, 17 and 16 are tested as
      // well, each pair behind its own flag.
      if (this.layerCount == 1) {
         if (this.flags.hitInnerTexts) {
            totalCount = totalCount + this.selectTracksOnLayer(px, py, 22, this.route) + this.selectLinesOnLayer(px, py, 21, this.selection);
         }
      } else if (this.layerCount >= 2) {
         if (this.flags.hitInnerTracks) {
            totalCount = totalCount + this.selectTracksOnLayer(px, py, 17, this.route) + this.selectLinesOnLayer(px, py, 16, this.selection);
         }

         if (this.flags.hitInnerTexts) {
            totalCount = totalCount + this.selectTracksOnLayer(px, py, 22, this.route) + this.selectLinesOnLayer(px, py, 21, this.selection);
         }
      }

      // Example: layerCount 4 gives innerCount 2, so inner layers 0 and 1 are tested with their
      // track id (getInnerLayerId(i, 1)) and line id (getInnerLayerId(i, 0)) when their flags are
      // set.
      int innerCount = this.layerCount - 2;
      if (this.layerCount > 2) {
         for(int i = 0; i < innerCount; ++i) {
            if (this.flags.hitInnerLayers[i]) {
               totalCount = totalCount + this.selectTracksOnLayer(px, py, BoardUtils.getInnerLayerId(i, 1), this.route) + this.selectLinesOnLayer(px, py, BoardUtils.getInnerLayerId(i, 0), this.selection);
            }
         }
      }

      if (totalCount == 1) {
         this.setState(398);
      } else if (totalCount > 1) {
         if (labelCount > 0) {
            // a part label was hit: the parts themselves stay unselected
            totalCount -= this.route.tracks.size();

            // The parts are deselected and removed from the count, so the label wins over the part
            // under it.
            for(int np = 0; np < this.route.tracks.size(); ++np) {
               dalvofen.Footprint eCn = ((welriren.PartEntry)this.route.tracks.get(np)).footprint;
               if (eCn != null) {
                  eCn.selected = false;
                  this.route.tracks.remove(np--);
               }
            }
         } else {
            // of overlapping parts only the smallest ones stay selected
            int npcn = 0;
            double smallestArea = 1.0E20D;
            Graphics2D g = g2;

            for(int np = 0; np < this.route.tracks.size(); ++np) {
               welriren.PartEntry cp = (welriren.PartEntry)this.route.tracks.get(np);
               dalvofen.Footprint ep = cp.footprint;
               if (ep != null) {
                  common.Drawing cpPbs = BoardUtils.getBounds(g, ep, 6);
                  if (cpPbs != null) {
                     // Example: overlapping parts of area 4e6 and 1e6 leave only the 1e6 one
                     // picked. Parts that share the smallest area all stay.
                     double rx = Math.abs((cpPbs.maxX - cpPbs.minX) * (cpPbs.maxY - cpPbs.minY));
                     cp.area = rx;
                     if (rx < smallestArea) {
                        smallestArea = rx;
                     }
                  }
               }
            }

            for(int np = 0; np < this.route.tracks.size(); ++np) {
               welriren.PartEntry cp = (welriren.PartEntry)this.route.tracks.get(np);
               dalvofen.Footprint ep = cp.footprint;
               if (ep != null && cp.area > smallestArea) {
                  ep.selected = false;
                  this.route.tracks.remove(np--);
                  ++npcn;
               }
            }

            totalCount -= npcn;
         }

         // The count is checked again because the filtering above may have cut it down to one.
         if (totalCount == 1) {
            this.setState(398);
         } else if (totalCount > 1) {
            this.setState(399);
         }
      } else {
         // A count of 0 returns to normal mode.
         this.setState(1);
      }

      // getGraphics gives null while the canvas is not displayable; a context obtained here is
      // disposed here.
      if (g2 != null) {
         g2.dispose();
      }

      this.repaint();
      return totalCount;
   }

   /**
    * Leaves any mode: clears pending shapes, picks and the base class's shapes in progress,
    * discards an unfinished route segment, tidies routes, and clears every selected, highlighted
    * and vertex-edit flag before repainting.
    */
   public final void resetEditState() {
      this.setPanState(3);
      this.setState(1);
      this.updateModeLabel();
      this.setCursor(null);
      this.pendingPolygon = null;
      this.pendingCircle = null;
      this.linePath = null;
      this.polygon = null;
      this.rectPath = null;
      this.pendingLine = null;
      this.selection = new common.Drawing();
      this.route = new TraceRoute();
      this.pendingPart = null;
      this.cadUtils.currentShape = null;
      this.board.layer = -1;

      // drop the segment that was being routed
      try {
         RouteCanvas rc = this.routeCanvas;
         PcbNode parent = rc.activeSegment.getParent();
         // How the unfinished segment is undone depends on activeSegment.index. For 15 the parent
         // gets state 1 when it has at least two children (a count that still includes this
         // segment); for 14 the parent is spliced out as well, and its first child is reattached
         // to the grandparent; for 11 and 12 the segment is only detached.
         if (parent != null && rc.activeSegment.index == 15) {
            if (parent.getChildCount() >= 2) {
               parent.state = 1;
            }

            rc.activeSegment.removeFromParent();
            rc.startSegment = null;
            rc.pendingSegment = null;
            rc.activeSegment = null;
         } else if (parent != null && rc.activeSegment.index == 14) {
            rc.activeSegment.removeFromParent();
            rc.startSegment = null;
            rc.pendingSegment = null;
            rc.activeSegment = null;
            PcbNode grandParent = parent.getParent();
            PcbNode child = parent.getChild(0);
            if (grandParent != null && child != null) {
               child.removeFromParent();
               parent.removeFromParent();
               grandParent.addChild(child);
            }
         } else if (parent != null && rc.activeSegment.index == 11) {
            rc.activeSegment.removeFromParent();
            rc.startSegment = null;
            rc.pendingSegment = null;
            rc.activeSegment = null;
         } else if (parent != null && rc.activeSegment.index == 12) {
            rc.activeSegment.removeFromParent();
            rc.startSegment = null;
            rc.pendingSegment = null;
            rc.activeSegment = null;
         } else {
            rc.activeSegment = null;
            rc.startSegment = null;
            rc.pendingSegment = null;
         }
      } catch (Exception e) {
      }

      try {
         this.routeCanvas.tidyRoutes();
      } catch (Exception e) {
      }

      // Picked shapes in every base-class layer lose their selection before the canvas's own items
      // are cleared.
      common.CadUtils.setLayerSelection(this.layers, false);
      if (this.board.selectedLine != null) {
         this.board.selectedLine.selected = false;
      }

      for (String key : (Set<String>) this.partMap.keySet()) {
         welriren.PartEntry part = (welriren.PartEntry)this.partMap.get(key);
         part.footprint.selected = false;
      }

      for (Integer k : (Set<Integer>) this.lineMap.keySet()) {
         ArrayList layerList = (ArrayList)this.lineMap.get(k.intValue());

         for(int i = 0; i < layerList.size(); ++i) {
            ((common.LineShape)layerList.get(i)).selected = false;
         }
      }

      for(int i = 0; i < this.board.texts.size(); ++i) {
         ((Hole)this.board.texts.get(i)).selected = false;
      }

      for (Integer k : (Set<Integer>) this.netMap.keySet()) {
         BoardLayer nl = (BoardLayer)this.netMap.get(k.intValue());
         nl.highlighted = false;
         ArrayList segs = nl.tracks;
         int size = segs.size();

         for(int j = 0; j < size; ++j) {
            PcbNode n0 = (PcbNode)segs.get(j);
            Enumeration enWires1 = n0.depthFirstEnumeration();

            while(enWires1.hasMoreElements()) {
               PcbNode node = (PcbNode)enWires1.nextElement();
               if (node != null) {
                  node.selected = false;
               }
            }
         }
      }

      this.repaint();
   }

   /**
    * Tests each line of the layer against the click, first every edge including the closing one
    * from the last point back to the first, then each arc handle, all within 3 / tolerance + 200.
    * Hits are selected and added to selection.arcs, misses are deselected, and all of them leave
    * vertex editing. Returns the number of hits.
    */
   private int selectLinesOnLayer(double px, double py, int drawLayer, common.Drawing selection) {
      int lineCount = 0;
      ArrayList lineList = (ArrayList)this.lineMap.get(drawLayer);
      if (lineList != null) {
         for(int i = 0; i < lineList.size(); ++i) {
            common.LineShape line = (common.LineShape)lineList.get(i);
            double scaleTol = this.view.tolerance;
            boolean inside = false;
            ArrayList pts = line.points;
            double hitTolerance = 3.0D / scaleTol + 200.0D;
            int size = pts.size();
            if (size >= 2) {
               for(int pi = 0; pi < size; ++pi) {
                  Point2D p0;
                  Point2D p1;
                  // The last point pairs with the first, so a line with three points has three
                  // edges.
                  if (pi == size - 1) {
                     p0 = (Point2D)pts.get(pi);
                     p1 = (Point2D)pts.get(0);
                  } else {
                     p0 = (Point2D)pts.get(pi);
                     p1 = (Point2D)pts.get(pi + 1);
                  }

                  double x1 = p0.getX();
                  double x2 = p1.getX();
                  double y1 = p0.getY();
                  double y2 = p1.getY();
                  Line2D.Double testLine = new Line2D.Double(x1, y1, x2, y2);
                  if (Math.abs(testLine.ptSegDist(px, py)) < hitTolerance) {
                     inside = true;
                     break;
                  }
               }

               if (!inside) {
                  // near an arc edge: outside the inner ring, inside the outer one
                  ArrayList arcs = line.handles;
                  int arcCount = arcs.size();

                  for(int j = 0; j < arcCount; ++j) {
                     common.Location pl = (common.Location)arcs.get(j);
                     // A handle's layer field is the index of the arc's start vertex, and its x, y
                     // is the arc's middle point; the end is the next vertex, wrapping to the
                     // first.
                     Point2D p0 = (Point2D)pts.get(pl.layer);
                     Point2D p1;
                     if (pl.layer + 1 < pts.size()) {
                        p1 = (Point2D)pts.get(pl.layer + 1);
                     } else {
                        p1 = (Point2D)pts.get(0);
                     }

                     common.ArcShape as = new common.ArcShape();
                     as.setStartPoint(p0);
                     as.setEndPoint(p1);
                     as.setMidPoint(new Point2D.Double(pl.x, pl.y));
                     double radius = as.radius;
                     double start = as.startAngle;
                     double extent = as.sweepAngle;
                     int type = as.arcType;
                     double csx = as.getCenterX();
                     double csy = as.getCenterY();
                     Arc2D a1 = new Arc2D.Double();
                     // The rings use radius minus and plus the tolerance around the same centre,
                     // with y negated for screen orientation.
                     a1.setArcByCenter(csx, -csy, radius - hitTolerance, start, extent, type);
                     Arc2D a2 = new Arc2D.Double();
                     a2.setArcByCenter(csx, -csy, radius + hitTolerance, start, extent, type);
                     if (!a1.contains(px, -py) && a2.contains(px, -py)) {
                        inside = true;
                        break;
                     }
                  }
               }
            }

            if (inside) {
               line.selected = true;
               line.locked = false;
               // The grab offset is the click minus the line's last point; dragSelection and mode
               // 1229 subtract it so the line keeps its position relative to the pointer.
               selection.offsetX = px - line.getLastPoint().getX();
               selection.offsetY = py - line.getLastPoint().getY();
               selection.arcs.add(line);
            } else {
               line.selected = false;
               line.locked = false;
            }

            if (inside) {
               line.selected = true;
               ++lineCount;
            }
         }
      }

      return lineCount;
   }

   /**
    * Picks the child node of every segment on drawLayer lying within half the node's width plus 4
    * / tolerance of the click; example: width 400 at a tolerance of 0.02 gives 200 + 200 = 400.
    * All hits are collected, n.index ends at the last net hit, and missed nodes on that layer are
    * deselected.
    */
   private int selectTracksOnLayer(double px, double py, int drawLayer, TraceRoute n) {
      int lineCount = 0;

      for (Integer key : (Set<Integer>) this.netMap.keySet()) {
         int k = key;
         BoardLayer nl = (BoardLayer)this.netMap.get(k);
         ArrayList segs = nl.tracks;
         int size = segs.size();

         for(int j = 0; j < size; ++j) {
            PcbNode n0 = (PcbNode)segs.get(j);
            Enumeration enWires1 = n0.depthFirstEnumeration();

            while(enWires1.hasMoreElements()) {
               PcbNode node = (PcbNode)enWires1.nextElement();
               if (node != null && node.layer == drawLayer) {
                  boolean inside = false;
                  PcbNode parent = node.getParent();
                  if (parent != null) {
                     Point2D p1 = new Point2D.Double();
                     Point2D p2 = new Point2D.Double();
                     if (node.state == 0) {
                        p1 = BoardUtils.findPinPosition(this.partMap, node.name, node.netId);
                     } else {
                        p1 = new Point2D.Double(node.posX, node.posY);
                     }

                     if (parent.state == 0) {
                        p2 = BoardUtils.findPinPosition(this.partMap, parent.name, parent.netId);
                     } else {
                        p2 = new Point2D.Double(parent.posX, parent.posY);
                     }

                     if (p1 != null && p2 != null) {
                        Line2D.Double trk = new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY());
                        // Pin-bound ends use the pin's position, and a segment whose pin is not
                        // found cannot be hit.
                        if (Math.abs(trk.ptSegDist(px, py)) < node.width / 2.0D + 4.0D / this.view.tolerance) {
                           n.labels.add(node);
                           node.selected = true;
                           n.index = k;
                           ++lineCount;
                           inside = true;
                        }
                     }
                  }

                  if (!inside) {
                     node.selected = false;
                  }
               }
            }
         }
      }

      return lineCount;
   }

   /**
    * Removes only the first list entry that is this very object (identity, not equals), recording
    * undo kind 110 first, and returns to normal mode if anything was removed.
    */
   void removeLine(common.LineShape line) {
      int count = 0;
      boolean abort = false;

      for (Integer key : (Set<Integer>) this.board.viasById.keySet()) {
         ArrayList shapes = (ArrayList)this.board.viasById.get(key.intValue());

         for(int i = 0; i < shapes.size(); ++i) {
            common.LineShape l0 = (common.LineShape)shapes.get(i);
            if (l0 == line) {
               this.recordChange(110, l0);
               shapes.remove(i);
               ++count;
               abort = true;
               break;
            }
         }

         if (abort) {
            break;
         }
      }

      if (count > 0) {
         this.setState(1);
      }

   }

   /**
    * Removes every entry that is this very hole, recording undo for each; k-- keeps the index on
    * the entry that slid into the removed slot.
    */
   void removeHole(Hole h) {
      int count = 0;

      for(int k = 0; k < this.board.texts.size(); ++k) {
         Hole h0 = (Hole)this.board.texts.get(k);
         if (h0 == h) {
            this.recordChange(109, h);
            this.board.texts.remove(k--);
            ++count;
         }
      }

      if (count > 0) {
         this.setState(1);
      }

   }

   /**
    * Hands the picked track nodes to routeCanvas.commitDrawing and repaints.
    */
   final void commitRoute() {
      this.routeCanvas.commitDrawing(this.route);
      this.repaint();
   }

   /**
    * Connections and stubs are removed while the key is still known. Returning right after the
    * remove keeps the key iteration from advancing over a changed map, which the standard maps
    * reject with ConcurrentModificationException.
    */
   void removePart(welriren.PartEntry c) {
      for (String key : (Set<String>) this.partMap.keySet()) {
         welriren.PartEntry p = (welriren.PartEntry)this.partMap.get(key);
         if (c == p) {
            this.routeCanvas.removeConnections(c, key);
            this.routeCanvas.trimStubs(c, key);
            this.recordChange(112, c);
            this.partMap.remove(key);
            return;
         }
      }

   }

   /**
    * Only a selected part is copied; the copy follows the pointer in mode 1002, and each left
    * press there places another copy.
    */
   void beginPartPlacement(welriren.PartEntry c) {
      dalvofen.Footprint ep = c.footprint;
      if (ep != null && ep.selected) {
         try {
            this.pendingPart = (welriren.PartEntry)BoardUtils.deepCopy(c);
            this.setState(1002);
            this.repaint();
         } catch (Exception e) {
         }

      }
   }

   /**
    * The deep copy follows the pointer in mode 1229, and each left press stores a further copy.
    */
   private void beginLineCopy(common.LineShape line) {
      try {
         this.pendingLine = (common.LineShape)BoardUtils.deepCopy(line);
         this.setState(1229);
      } catch (Exception e) {
      }
   }

   /**
    * The deep copy becomes the pending hole, so placement in mode 1001 reuses its size.
    */
   private void beginHoleCopy(Hole hole) {
      try {
         this.pendingHole = (Hole)BoardUtils.deepCopy(hole);
         this.setState(1001);
      } catch (Exception e) {
      }
   }

   // gives every via of the track tree the current via size
   void applyViaStyle(PcbNode node) {
      PcbNode root = BoardUtils.findTerminal(node);
      Enumeration e = root.depthFirstEnumeration();

      while(e.hasMoreElements()) {
         PcbNode leaf = (PcbNode)e.nextElement();
         if (leaf.getChildCount() == 0) {
            PcbNode current = leaf;

            // Climbs from each leaf to the root. A free parent (state 1) on another layer than its
            // child becomes state 2, and every state-2 node gets pageSize width as outer and
            // height as inner pad diameter; nodes are visited once per leaf below them.
            for(PcbNode parent; (parent = current.getParent()) != null; current = parent) {
               if (parent.state == 1 && parent.layer != current.layer) {
                  parent.state = 2;
               }

               if (parent.state == 2) {
                  parent.pad.outerDiameter = this.pageSize.width;
                  parent.pad.innerDiameter = this.pageSize.height;
               }
            }
         }
      }

      this.routeCanvas.tidyRoutes();
   }

   /**
    * Unhighlights every net and deselects every node of its track trees.
    */
   void clearNetHighlights() {
      for (Integer key : (Set<Integer>) this.netMap.keySet()) {
         BoardLayer nl = (BoardLayer)this.netMap.get(key.intValue());
         nl.highlighted = false;
         ArrayList segs = nl.tracks;

         for(int i = 0; i < segs.size(); ++i) {
            PcbNode n0 = (PcbNode)segs.get(i);
            Enumeration e = n0.depthFirstEnumeration();

            while(e.hasMoreElements()) {
               PcbNode node = (PcbNode)e.nextElement();
               if (node != null) {
                  node.selected = false;
               }
            }
         }
      }
   }

   /**
    * Deselects every layer line and ends any vertex editing on it.
    */
   void clearLineSelection() {
      for (Object key : this.lineMap.keySet()) {
         ArrayList list = (ArrayList)this.lineMap.get(key);

         for(int i = 0; i < list.size(); ++i) {
            common.LineShape path = (common.LineShape)list.get(i);
            path.selected = false;
            path.locked = false;
         }
      }
   }

   /**
    * Opens a modal part picker. The first picked part takes the old part's reference, placement
    * point, angle, glue flag and pinCount, its first label shows the reference, and it is stored
    * under that reference with its symbol dropped. No pick, or a pick without footprint, changes
    * nothing.
    */
   void replacePart(welriren.PartEntry old) {
      ArrayList picked = new ArrayList<>();
      welriren.WelriRenDialog dialog = new welriren.WelriRenDialog(new JFrame(), true, picked, this.buildSettings, 0);
      dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      dialog.setSize(700, 600);
      dialog.setVisible(true);
      dialog.getOwner().dispose();
      if (picked.size() > 0) {
         welriren.PartEntry replacement = (welriren.PartEntry)picked.get(0);
         if (replacement != null && replacement.footprint != null) {
            replacement.symbol = null;
            String ref = BoardUtils.getFullName(old);
            BoardUtils.setNameAndIndex(replacement, ref);
            replacement.footprint.width = old.footprint.width;
            replacement.footprint.height = old.footprint.height;
            replacement.footprint.thickness = old.footprint.thickness;
            replacement.footprint.hidden = old.footprint.hidden;
            replacement.footprint.pinCount = old.footprint.pinCount;
            ((common.TextLabel)replacement.footprint.attributes.get(4).vias.get(0)).setText(ref);
            this.partMap.put(ref, replacement);
         }
      }
   }

   /**
    * Keyboard shortcuts act on the current picks; the status label is refreshed after every key.
    */
   @Override
   public final void keyPressed(KeyEvent ev) {
      int keyCode = ev.getKeyCode();
      switch(keyCode) {
      case KeyEvent.VK_ESCAPE:
         this.resetEditState();
         this.repaint();
         break;
      // Ctrl+C starts copying the first pick in the order tested here: parts, lines and holes
      // enter their own placement modes, while base-class shapes go through the base copy methods.
      case KeyEvent.VK_C:
         if (ev.isControlDown()) {
            if (this.route.tracks.size() > 0) {
               this.beginPartPlacement((welriren.PartEntry)this.route.tracks.get(0));
            } else if (this.selection.otherItems.size() > 0) {
               this.duplicateArc(this.selection.otherItems.get(0));
            } else if (this.selection.viaItems.size() > 0) {
               this.duplicateCircle(this.selection.viaItems.get(0));
            } else if (this.selection.pinItems.size() > 0) {
               this.duplicatePath(this.selection.pinItems.get(0));
            } else if (this.selection.textItems.size() > 0) {
               this.pickText(this.selection.textItems.get(0));
            } else if (this.selection.arcs.size() > 0) {
               this.beginLineCopy((common.LineShape)this.selection.arcs.get(0));
            } else if (this.route.nodes.size() > 0) {
               this.beginHoleCopy((Hole)this.route.nodes.get(0));
            }

            this.repaint();
         }
         break;
      // G keeps only the first picked part and enters mode 1209, where mouseMoved drags it and the
      // next press ends the move.
      case KeyEvent.VK_G:
         if ((this.view.mode == 399 || this.view.mode == 398) && this.route.tracks.size() > 0) {
            welriren.PartEntry cp = (welriren.PartEntry)this.route.tracks.get(0);
            this.route.tracks.clear();
            this.route.tracks.add(cp);
            this.setState(1209);
         }
         break;
      // Ctrl+R turns picked parts, part labels and base-class shapes by 90 degrees; labels wrap
      // above 360 as rotatePart does.
      case KeyEvent.VK_R:
         if (ev.isControlDown()) {
            for(int i = 0; i < this.route.tracks.size(); ++i) {
               this.rotatePart((welriren.PartEntry)this.route.tracks.get(i));
            }

            for(int i = 0; i < this.route.pads.size(); ++i) {
               Project s = (Project)this.route.pads.get(i);
               common.TextLabel tl = s.options;
               double angle = tl.getAngle() + 90.0D;
               if (angle > 360.0D) {
                  angle -= 360.0D;
               }

               tl.setAngle(angle);
            }

            for(int i = 0; i < this.selection.otherItems.size(); ++i) {
               this.rotateItem(this.selection.otherItems.get(i), 90.0D);
            }

            for(int i = 0; i < this.selection.pinItems.size(); ++i) {
               this.rotateItem(this.selection.pinItems.get(i), 90.0D);
            }

            for(int i = 0; i < this.selection.textItems.size(); ++i) {
               this.rotateItem(this.selection.textItems.get(i), 90.0D);
            }

            this.repaint();
         }
         break;
      // T in multi select keeps only the first picked part and drops back to single select.
      case KeyEvent.VK_T:
         if (this.view.mode == 399) {
            for(int i = 1; i < this.route.tracks.size(); ++i) {
               welriren.PartEntry c1 = (welriren.PartEntry)this.route.tracks.get(i);
               dalvofen.Footprint ep = c1.footprint;
               if (ep != null) {
                  ep.selected = false;
                  this.route.tracks.remove(i--);
               }
            }

            this.setState(398);
         }
         break;
      // After an undo, routes are tidied and all edit state is cleared, so no pick refers to a
      // replaced object.
      case KeyEvent.VK_Z:
         if (ev.isControlDown()) {
            if (this.undoManager.canUndo()) {
               this.undoManager.undo();
               this.routeCanvas.tidyRoutes();
               this.resetEditState();
            }

            this.repaint();
         }
         break;
      // At precision 3 the current cursor is saved and edit mode 4 is chosen; any other precision
      // chooses 3.
      case KeyEvent.VK_F1:
         if (this.view.precision == 3) {
            this.idleCursor = this.getCursor();
            this.toggleEditMode(4);
         } else {
            this.toggleEditMode(3);
         }

         this.repaint();
         break;
      case KeyEvent.VK_DELETE: {
         boolean nuDeletedTrack = false;
         // Deletion needs exactly one pick; picked track nodes are handled separately below,
         // however many there are.
         int nPicked = 0 + this.selection.otherItems.size() + this.selection.viaItems.size() + this.selection.pinItems.size() + this.selection.textItems.size() + this.route.nodes.size() + this.selection.arcs.size() + this.route.tracks.size() + this.route.pads.size() + this.route.labels.size();
         if (this.route.line != null) {
            ++nPicked;
         }

         if (this.board.selectedLine != null && this.board.selectedLine.selected) {
            ++nPicked;
         }

         if (nPicked == 1) {
            if (this.selection.otherItems.size() > 0) {
               nuDeletedTrack = true;
               this.removeArc(this.selection.otherItems.get(0));
            } else if (this.selection.viaItems.size() > 0) {
               nuDeletedTrack = true;
               this.removeCircle(this.selection.viaItems.get(0));
            } else if (this.selection.pinItems.size() > 0) {
               nuDeletedTrack = true;
               this.removePath(this.selection.pinItems.get(0));
            } else if (this.selection.textItems.size() > 0) {
               nuDeletedTrack = true;
               this.removeText(this.selection.textItems.get(0));
            } else if (this.board.selectedLine != null && this.board.selectedLine.selected) {
               nuDeletedTrack = true;
               this.board.selectedLine = null;
            } else if (this.route.nodes.size() > 0) {
               nuDeletedTrack = true;
               this.removeHole((Hole)this.route.nodes.get(0));
            } else if (this.selection.arcs.size() > 0) {
               nuDeletedTrack = true;
               this.removeLine((common.LineShape)this.selection.arcs.get(0));
            } else if (this.route.tracks.size() > 0) {
               nuDeletedTrack = true;
               this.removePart((welriren.PartEntry)this.route.tracks.get(0));
            } else if (this.route.labels.size() > 0) {
               this.commitRoute();
            } else if (this.route.line != null) {
               int result = JOptionPane.showConfirmDialog(null, "sure to delete ?");
               if (result == JOptionPane.YES_OPTION) {
                  Line2D wl = this.route.line;
                  this.wireEditor.deleteWire(wl.getX1(), -wl.getY1(), wl.getX2(), -wl.getY2());
               }
            } else {
               // Reached when the single pick is a part label in route.pads, the only counted list
               // without its own branch. It removes flagged items from every layer: filled arcs,
               // selected circles and paths, and italic labels.
               Iterator it = this.layers.keySet().iterator();

               while(it.hasNext()) {
                  Integer ii = (Integer)it.next();
                  common.ElementLists data = (common.ElementLists)this.layers.get(ii.intValue());
                  ArrayList arcs = data.texts;

                  for(int i = 0; i < arcs.size(); ++i) {
                     common.ArcShape arc = (common.ArcShape)arcs.get(i);
                     if (arc.filled) {
                        arcs.remove(i--);
                     }
                  }

                  ArrayList circles = data.tracks;

                  for(int i = 0; i < circles.size(); ++i) {
                     common.EllipseShape circle = (common.EllipseShape)circles.get(i);
                     if (circle.selected) {
                        circles.remove(i--);
                     }
                  }

                  ArrayList paths = data.pins;

                  for(int i = 0; i < paths.size(); ++i) {
                     common.PathShape path = (common.PathShape)paths.get(i);
                     if (path.selected) {
                        paths.remove(i--);
                     }
                  }

                  ArrayList texts = data.vias;

                  for(int i = 0; i < texts.size(); ++i) {
                     common.TextLabel label = (common.TextLabel)texts.get(i);
                     if (label.italic) {
                        texts.remove(i--);
                     }
                  }
               }
            }

            this.repaint();
            this.resetEditState();
         } else if (nPicked > 1 && this.route.labels.size() == 0) {
            JOptionPane.showMessageDialog(null, "Error, multiple items were selectied !");
         }

         // Picked track nodes not handled above are passed to commitRoute, and the view returns to
         // normal mode.
         if (!nuDeletedTrack && this.route.labels.size() > 0) {
            this.commitRoute();
            this.repaint();
            this.setState(1);
         }
         break;
      }
      default:
         break;
      }

      this.updateModeLabel();
   }

   @Override
   public final void keyReleased(KeyEvent ev) {
   }

   @Override
   public final void keyTyped(KeyEvent ev) {
   }
}
