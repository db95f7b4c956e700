/*
 * Implements a Swing canvas for editing schematic symbols: pins with name and number labels,
 * reference, part-name and attribute texts, and the plain shapes handled by the board editor base.
 * Every mouse handler converts the screen point to logical coordinates with y negated, keeps both
 * a raw and a grid-snapped copy, and then branches on view.mode. selectAt fills both selections
 * and picks mode 398 for one hit, 399 for several and 1 for none. A drag in 398 moves into a move
 * mode (510, 511, 512, 101, 102 or 103), and the release returns to 398. Within each layer, part 0
 * acts as master: syncChildren and BoardUtils.syncPinsFromFirst bring the other parts into step
 * with it, and pin edits are captured by recordUndo into editLog and undoManager.
 */
package cytavel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import PCB.BoardUtils;
import common.CadUtils;
import common.ColorSwatch;
import common.Drawing;
import common.PathShape;

/**
 * This editor holds two selections. selection (Drawing) holds plain shapes hit by CadUtils, and
 * symbolSelection (ItemLists) holds pins and symbol labels. Mouse and key handling branches on view.mode,
 * using the same numbers this class passes to setState.
 */
public final class SchematicEditor extends common.BoardEditor implements KeyListener {

    /**
     * One popup is reused by every right-click menu, so each builder calls removeAll before adding
     * its own items.
     */
    private JPopupMenu  popupMenu   = new JPopupMenu();

    /**
     * Holds the pin being placed while in mode 34. mouseMoved moves it to the snapped cursor, and
     * paint draws it on layers 2, 3 and 4. It is null outside placement; Escape and a right click
     * in mode 34 set it back to null.
     */
    Pin        pendingWire = null;
    /**
     * Holds the suffix last chosen by renumber. Placement and syncChildren start their next search
     * from here, so numbering continues upward instead of restarting at 1.
     */
    int             lastNumber  = 0;
    /**
     * Holds the part that receives pins placed in mode 34. Its properties list also becomes the
     * editor's layers in setTool and setSchematic.
     */
    SymbolGraphic     currentSheet = new SymbolGraphic ();
    public SymbolModel        schematic = new SymbolModel ();
    /**
     * Replaced with a fresh ItemLists on every selectAt call, so hits never accumulate across
     * clicks.
     */
    ItemLists symbolSelection = new ItemLists ();
    public boolean              active = true;
    /**
     * Both fields are replaced by the constructor arguments. mouseMoved writes the snapped cursor
     * position into them as whole numbers.
     */
    private JTextField xField = new JTextField ();
    private JTextField yField = new JTextField ();

    /**
     * Registers this editor as its own mouse, motion and key listener and caps the view at 1000 by
     * 1000. It also makes the panel focusable so that the shortcuts in keyPressed are delivered.
     * This variant installs WheelZoomListener and a TextChangeListener on watchedInput.
     */
    public SchematicEditor (JTextField xInput, JTextField yInput, JTextField extraInput, JTextField watchedInput)
    {
            addMouseListener (this);
            addMouseMotionListener (this);
            addMouseWheelListener(new WheelZoomListener (this));
            addKeyListener(this);
            setFocusable(true);
            requestFocus();
            view.maxWidth = 1000.0;
            view.maxHeight = 1000.0;
            xField = xInput;
            yField = yInput;
            watchedInput.getDocument().addDocumentListener(new TextChangeListener (this));            
    }

    @Override
    public final void toggleFocus()
    {
    }

    /**
     * Same setup as the four-field constructor, except that it uses WheelZoomAltListener and adds
     * no document listener.
     */
    public SchematicEditor ( JTextField xInput, JTextField yInput)
    {
            addMouseListener (this);
            addMouseMotionListener (this);
            addMouseWheelListener(new WheelZoomAltListener (this));
            addKeyListener(this);
            setFocusable(true);
            requestFocus();
            view.maxWidth = 1000.0;
            view.maxHeight = 1000.0;
            xField = xInput;
            yField = yInput;
    }

    @Override
    public final void paint(Graphics p1) {
    // Clears the background through paintComponent, then paintBoard draws the inherited board
    // content before the symbol layers go on top.
    super.paintComponent(p1);
    Graphics2D g2d = (Graphics2D)p1;
    AffineTransform saveXform = new AffineTransform();

    paintBoard(g2d);

    // The loop runs from the last entry of items down to index 0, so earlier entries are painted
    // later and end up on top.
    int sel = items.size() - 1;

    // view.tolerance serves as the zoom ratio for text sizing here, and mousePressed passes the
    // same value to selectAt.
    double zoomRatio = view.tolerance;

    // With no schematic, the layers list is emptied and nothing symbol-related is drawn.
    if(schematic == null) {
        layers.clear ();
        return;
    }

      {
        for (int i = sel; i >= 0; i -- )
            {
                ColorSwatch layer = items.get (i);

                if (layer.visible)
                    BoardUtils.drawSymbolGraphics (g2d, layer, schematic, zoomRatio);

                // The pending pin is drawn inside the layer loop, so each of its parts takes its
                // layer's colour. Index 2 draws the pin line, 4 the name label and 3 the number
                // label; any other layer index draws nothing for it.
                if (pendingWire != null)
                {
                    Pin pendingWire1 = pendingWire;
                    double zoomRatio2 = zoomRatio;
                    Pin pendingWire2 = pendingWire1;
                    ColorSwatch layer2 = layer;
                    Graphics2D g2d2 = g2d;
                    if (layer2.index == 2)
                    {
                        g2d2.setColor(layer2.color);
                        g2d2.draw(BoardUtils.buildPinPath (pendingWire2));
                    }
                    else if (layer2.index == 4)
                    {
                        // Translating by (x, -y) flips the model's y-up position into screen
                        // space. The matching inverse translate afterwards restores the origin so
                        // the next layer is drawn from the same transform.
                        g2d2.translate(pendingWire2.getPosX (), -pendingWire2.getPosY ());
                        g2d2.setColor(layer2.color);
                        CadUtils.drawRotatedText(g2d2, layer2, pendingWire2.nameText, zoomRatio2);
                        g2d2.translate(-pendingWire2.getPosX (), pendingWire2.getPosY ());
                    }
                    else if (layer2.index == 3)
                    {
                        g2d2.translate(pendingWire2.getPosX (), -pendingWire2.getPosY ());
                        g2d2.setColor(layer2.color);
                        CadUtils.drawRotatedText(g2d2, layer2, pendingWire2.numberText, zoomRatio2);
                        g2d2.translate(-pendingWire2.getPosX (), pendingWire2.getPosY ());
                    }
                }
            }
         }
      }

    /**
     * Returns how many items lie under (x, y): plain shapes, pins of enabled parts and symbol
     * labels. It also sets the state from that total. For example, a single pin under the cursor
     * gives a total of 1 and state 398.
     */
    private int selectAt (double x, double y, double zoomLevel)
    {
        int selectedTotal = 0;

        selection = new Drawing ();
        symbolSelection = new ItemLists () ;

        // getGraphics can return null when the panel is not displayable, which is why dispose is
        // guarded below.
        Graphics2D graphics = (Graphics2D) getGraphics();

        // Shape hits go into the new selection; the symbol hits counted below go into
        // symbolSelection.
        selectedTotal += CadUtils.hitTestLayers(x, y, graphics, zoomLevel, this.layers, selection);

        if (schematic != null)
        {
            ItemLists     selection1 = symbolSelection;
            int sc = 0;
            int numSheets = schematic.layers.size ();

            for (int i = 0; i < numSheets; i++)         // sheet loop
            {
                SymbolLayer sheet = (SymbolLayer) schematic.layers.get(i);
                ArrayList<SymbolGraphic> gates = sheet.parts;
                int numGates = gates.size ();

                for (int j = 0; j < numGates; j++) {    // gate loop
                    SymbolGraphic part  = gates.get (j);

                    // Pins of disabled parts are skipped entirely, so their selected flags keep
                    // whatever value they had before.
                    if (part.enabled)
                    {
                        ArrayList<Pin> pins = part.pins;
                        int numPins = pins.size ();

                        boolean startHit;
                        boolean endHit;
                        double left, top, right, bottom;
                        double halfWidth, halfHeight;

                        for (int k = 0; k < numPins ; k ++) {       // pin loop
                            Pin pin  = pins.get (k);

                            startHit = false;
                            endHit = false;
                            left = 0;
                            top = 0;
                            right = 0;
                            bottom = 0;

                            double lineStartX   = pin.getPosX ();
                            double lineStartY   = pin.getPosY ();
                            double lineLength   = pin.getLength ();
                            int orientation     = pin.getType ();

                            // hit box around the pin line, a fixed screen size wide
                            halfWidth = 9.0 / 2.0;
                            halfHeight = 9.0 / 2.0;
                            // Dividing by the zoom keeps the on-screen band constant; at zoomLevel
                            // 1.5, for example, the half-width becomes 4.5 / 1.5 = 3 logical
                            // units.
                            halfWidth /= zoomLevel;
                            halfHeight /= zoomLevel;

                            // The bounds are named so that left holds the larger x and top the
                            // larger y. Type 0 runs toward +x, 1 toward -x, 2 toward -y and 3
                            // toward +y. For type 0 at (10, 20) with length 30 and zoom 1, a hit
                            // needs 10 < x < 40 and 15.5 < y < 24.5. Any other type leaves all
                            // bounds at 0, which never hits.
                            if (orientation == 0) {
                                left    = lineStartX + lineLength;
                                top     = lineStartY + halfHeight;
                                right   = lineStartX ;
                                bottom  = lineStartY - halfHeight;
                            } else if (orientation == 1) {
                                left    = lineStartX;
                                top     = lineStartY + halfHeight;
                                right   = lineStartX - lineLength;
                                bottom  = lineStartY - halfHeight;
                            }
                            else if (orientation == 2) {
                                left    = lineStartX + halfWidth;
                                top     = lineStartY;
                                right   = lineStartX - halfWidth;
                                bottom  = lineStartY - lineLength;
                            }
                            else if (orientation == 3) {
                                left    = lineStartX + halfWidth;
                                top     = lineStartY + lineLength;
                                right   = lineStartX - halfWidth;
                                bottom  = lineStartY;
                            }

                            // The tests are strict, so a point exactly on an edge misses. A
                            // negative length inverts the bounds and makes the pin unhittable.
                            if ((x < left) && (right < x)) {
                                startHit = true;
                            }
                            if ((y < top) && (bottom < y)) {
                                endHit = true;
                            }
                            // A pin counts only when both axes pass. Every other checked pin is
                            // explicitly unflagged, so only the pins under this click stay
                            // selected.
                            if (startHit && endHit) {
                                selection1.pins.add (pin );

                                pin.selected = true;
                                sc ++;
                            }
                            else {
                                pin.selected = false;
                            }
                        }
                    }
                }
            }
            selectedTotal += sc;

            // Symbol labels such as pin names, numbers, refs, attributes and part names are
            // hit-tested by BoardUtils and added to the same total.
            selectedTotal += BoardUtils.hitTestSymbol (graphics, x, y, schematic, symbolSelection);
        }

        // The graphics object came from getGraphics, so this method disposes of it once the hit
        // tests are done.
        if (graphics != null)
            graphics.dispose();

        // These are the same states that mousePressed and mouseDragged branch on: 398 for a single
        // item, 399 for a group, 1 for nothing.
        if (selectedTotal == 1)
            this.setState(398);
        else if (selectedTotal > 1)
            this.setState(399);
        else
            this.setState(1);

        return selectedTotal;
    }

    /**
     * Builds the three-item text menu for the first reference, attribute or part-name hit. The
     * listener receives the whole ItemLists rather than a single label.
     */
    private void showSymbolTextMenu(ItemLists  selection, MouseEvent e)
    {
            this.popupMenu.removeAll();
            SelectionCommandListener menuListener = new SelectionCommandListener(this, selection);

            JMenuItem item;
            item = new JMenuItem("Text size");
            item.addActionListener(menuListener);
            popupMenu.add(item);

            item = new JMenuItem("Change Text");
            item.addActionListener(menuListener);
            popupMenu.add(item);

            item = new JMenuItem("Rotate 90");
            item.addActionListener(menuListener);
            popupMenu.add(item);

            popupMenu.show(this, e.getX(), e.getY());
    }

    /**
     * This returns to state 1 and clears the pending shapes and the shape selection. It leaves
     * pendingWire and symbolSelection untouched.
     */
    public final void reset()
    {
            this.setState(1);
            this.setPanState(3);
            this.setCursor(null);
            this.pendingCircle = null;
            this.pendingPolygon = null;
            this.polygon = null;
            this.linePath = null;
            this.rectPath = null;
            selection = new Drawing ();
            // Clears the selection flags on every shape layer, to match the new empty Drawing.
            CadUtils.setLayerSelection(layers, false);
            this.repaint ();
    }

    /**
     * Rebinds layers to the current sheet's properties. If layerName is given, activeLayer becomes
     * the index of the first entry in items with that name; with null, or with no match,
     * activeLayer is unchanged.
     */
    public final void setTool (int aState, String layerName)
    {
            layers = this.currentSheet.properties;

            if (layerName != null)
                    for (int k = 0; k < this.items.size(); k ++)
                            {
                                    ColorSwatch layer = items.get (k);
                                    if (layer.name.equals(layerName))
                                    {                             // set the current layer
                                        activeLayer = layer.index;
                                           break;
                                        }
                            }

            // State 25 gets a fresh line path tagged with hitRadius 5; mousePressed later routes
            // that tag to the segment menu.
            if (aState == 25)
            {
                this.linePath = new PathShape ();
                this.linePath.hitRadius = 5;
            }
                        
                this.setState(aState);
    }

    /**
     * sheet1 must be non-null, because its properties list immediately becomes the editor's
     * layers.
     */
    public final void setSchematic (SymbolModel schematic1, SymbolGraphic sheet1)
    {
        this.schematic      = schematic1;
        this.currentSheet   = sheet1;
        this.layers  = this.currentSheet.properties;
    }

    /**
     * In each layer, part 0 is the master. Every other part is given the master's properties list
     * itself, not a copy, and receives deep copies of the master pins it lacks, matched by index.
     * For example, an alias with 2 pins and a master with 5 gets copies of master pins 2, 3 and 4,
     * each renumbered from lastNumber. Pins an alias already has are left as they are.
     */
    public final void syncChildren()
    {
        ArrayList layerList = this.schematic.layers;
        int numLayers = layerList.size();

        for (int j = 0; j < numLayers; j++)
        {                // Layer loop
                SymbolLayer layer = (SymbolLayer) layerList.get(j);
                ArrayList<SymbolGraphic> parts = layer.parts;

                if (parts.size() > 0)
                {
                    SymbolGraphic master = parts.get(0);
                    ArrayList<Pin> masterElements = master.pins;
                    for (int k = 1; k < parts.size() ; k ++)
                    {
                        SymbolGraphic alias  = parts.get(k);
                        alias.properties = master.properties;

                        ArrayList<Pin> pinElements = alias.pins;
                        int size = pinElements. size();

                        while (size < masterElements.size())
                        {
                            try
                            {
                                // If a copy fails, the exception is swallowed and that pin is
                                // skipped. size still advances, so the loop ends anyway.
                                Pin point = (Pin) BoardUtils.deepCopy (masterElements.get(size));
                                // Passing the pin's prefix as the label text makes the number
                                // label read prefix plus the chosen suffix.
                                this.renumber (point, point.prefix, this.lastNumber);
                                pinElements.add(point);
                            }
                            catch(Exception e)
                            {
                            }
                            size ++;
                        }
                    }
                }
        }
    }

    /**
     * Snapshots an object before or after an edit so the edit can be undone. Kinds 200 to 202 take
     * a SymbolItem in object2 and store a deep copy of its text, the live text and its data. Kinds
     * 50 to 52 deep-copy a Pin and keep object1 as the owning list. In this class, 50 follows a
     * pin placement, 51 follows a removal and 52 precedes property or position changes.
     */
    public final void recordUndo (int aState, ArrayList object1, Object object2)
    {
        SymbolDocument undoInfo = new SymbolDocument ();
        // The active layer at the time of the edit is stored with the entry.
        undoInfo.layer = this.activeLayer;
        boolean result = false;

        switch (aState)
        {
                // For these kinds object2 is the selected SymbolItem; its text is recorded.
                case 200:
                        try
                        {
                                undoInfo.copy = (common.TextLabel) BoardUtils.deepCopy(((SymbolItem) object2). text);
                                undoInfo.target = ((SymbolItem) object2). text;
                                undoInfo.model = ((SymbolItem) object2). data;
                                undoInfo.kind = 200;
                                result = true;
                        }
                        catch (Exception e)
                        {
                        }
                        break;

                case 201:
                        try
                        {
                                undoInfo.copy = (common.TextLabel) BoardUtils.deepCopy(((SymbolItem) object2). text);
                                undoInfo.target = ((SymbolItem) object2). text;
                                undoInfo.model = ((SymbolItem) object2). data;
                                undoInfo.kind = 201;
                                result = true;
                        }
                        catch (Exception e)
                        {
                        }
                        break;

                case 202:
                        try
                        {
                                undoInfo.copy = (common.TextLabel) BoardUtils.deepCopy(((SymbolItem) object2). text);
                                undoInfo.target = ((SymbolItem) object2). text;
                                undoInfo.model = ((SymbolItem) object2). data;
                                undoInfo.kind = 202;
                                result = true;
                        }
                        catch (Exception e)
                        {
                        }
                        break;

                case 50:
                        try
                        {
                                undoInfo.copy = (Pin) BoardUtils.deepCopy((Pin) object2);

                                undoInfo.target = object2;
                                undoInfo.parts = object1;
                                undoInfo.kind = 50;
                        result = true;
                        }
                        catch(Exception e)
                        {
                        }
                        break;

                case 52:
                        try
                        {
                                undoInfo.copy = (Pin) BoardUtils.deepCopy((Pin) object2);

                                undoInfo.target = object2;
                                undoInfo.parts = object1;
                                undoInfo.kind = 52;
                        result = true;
                        }
                        catch(Exception e)
                        {
                        }
                        break;

                case 51:
                        try
                        {
                                undoInfo.copy = (Pin) BoardUtils.deepCopy((Pin) object2);

                                undoInfo.target = object2;
                                undoInfo.parts = object1;
                                undoInfo.kind = 51;
                        result = true;
                        }
                        catch(Exception e)
                        {
                        }
                        break;
        }

        // Nothing is logged if the deep copy threw or the kind is not one of the six handled.
        if (result)
        {
                // The same entry goes both into editLog and, wrapped in a SymbolEdit, into
                // undoManager, so undo and redo work on one shared record.
                this.editLog.addElement(undoInfo);
                SymbolEdit edit = new SymbolEdit (this.editLog, undoInfo);
                undoManager.addEdit(edit);
        }
    }

    public final void renumber (Pin pin, String numberText, int startIndex)
    {
        // This takes the first suffix from startIndex up to 4999 whose prefix plus number
        // containsPinName does not report in the schematic. For example, with prefix "P", P1 and P2
        // present and start 1, the suffix becomes "3" and lastNumber becomes 3. If no number is
        // free, the pin and lastNumber are left unchanged.
        for (int i = startIndex; i < 5000; i ++)
        {
                // The free-name test uses pin.prefix, while the label text uses the numberText
                // argument; every caller here passes the prefix for both.
                if (BoardUtils.containsPinName(this.schematic, pin.prefix + Integer.toString(i)) == false)
                {
                        pin.suffix = Integer.toString(i);
                        pin.numberText.setText(numberText + pin.suffix);
                        lastNumber = i;
                        break;
                }
        }
    }

    /**
     * Reports whether a label belongs to the master part of some layer: its attribute, part-name
     * or type text, or a master pin's name or number label. mouseDragged relies on this so that
     * only labels owned by a master can be moved.
     */
    private boolean containsElement(common.TextLabel text)
    {
        boolean stat = false;
        ArrayList layerList = this.schematic.layers;
        int numLayers = layerList.size();
        for (int j = 0; j < numLayers; j++)
        {        // Layer loop
                SymbolLayer layer = (SymbolLayer) layerList.get(j);
                ArrayList<SymbolGraphic> parts = layer.parts;

                if (parts.size() > 0)
                {
                    SymbolGraphic master = parts.get(0);
                    if (master.attributeText.equals(text))
                    {
                        stat = true;
                        break;
                    }

                    if (master.partNameText.equals(text))
                    {
                        stat = true;
                        break;
                    }

                    if (master.typeText.equals(text))
                    {
                        stat = true;
                        break;
                    }

                    ArrayList<Pin> ls = master.pins;

                    // The break below only leaves this pin loop; the check after the loop carries
                    // the result out of the layer loop.
                    for (int i = 0; i < ls.size(); i ++)
                    {
                        Pin pin  = ls.get (i);
                        if (pin.nameText.equals(text))
                        {
                            stat = true;
                            break;
                        }
                        if (pin.numberText.equals(text))
                        {
                            stat = true;
                            break;
                        }
                    }
                    if (stat)
                        break;
                }
        }

        return stat;
    }

    /**
     * Starts placing a copy of the given pin. reset has to come before setState(34), because reset
     * itself sets state 1; it leaves pendingWire alone, so the copy survives. Numbering restarts
     * at 1, so the lowest free number is reused. If the copy fails, nothing changes.
     */
    private void openChildGate (Pin pin)
    {
        try
        {
            this.pendingWire = (Pin) BoardUtils.deepCopy(pin);
            this.reset();
            this.renumber(this.pendingWire, pendingWire.prefix, 1);
            this.setState(34);
        }
        catch(Exception e)
        {
        }
    }

    private void moveSelection (Drawing selection, double mouseX , double mouseY)
    {
            // Shapes move through CadUtils, snapped to the grid; the loops below move the symbol
            // parts of the selection.
            CadUtils.moveSelection (mouseX , mouseY , selection, view.snapSize);

            for (int i = 0; i < this.symbolSelection.refs.size(); i++)
            {
                common.TextLabel text = ((SymbolItem) this.symbolSelection.refs.get(i)).text;
                // Only labels whose italic flag is set are moved, and their offset becomes the
                // absolute snapped point, not a distance from a pin.
                if (text.italic == true)
                        text.setOffset((int) mouseX , (int) mouseY );
            }

            for (int i = 0; i < this.symbolSelection.partNames.size(); i ++)
            {
                common.TextLabel text = ((SymbolItem) this.symbolSelection.partNames.get (i)).text;
                if (text.italic == true)
                        text.setOffset((int) mouseX , (int) mouseY );
            }

            for (int i = 0; i < this.symbolSelection.attributes.size(); i ++)
            {
                common.TextLabel text = ((SymbolItem) this.symbolSelection.attributes.get (i)).text;
                if (text.italic == true)
                        text.setOffset((int) mouseX , (int) mouseY );
            }

            for (int i = 0; i < this.symbolSelection.pins.size(); i ++)
            {
                Pin pin  = (Pin) this.symbolSelection.pins.get (i);
                // Only pins still flagged by the last selectAt are moved to the snapped point.
                if (pin.selected)
                    pin.setPosition(mouseX , mouseY );
            }
    }

    @Override
    public final void mousePressed (MouseEvent e)
    {
        // Calculate user-space coordinates
        double cursorX  = CadUtils.gridToLogicalX (e.getX(), this.view);
        // Negating y matches the (x, -y) translation in paint, so logical y grows upward on
        // screen.
        double cursorY    = -CadUtils.gridToLogicalY(e.getY(), this.view);
        // Hit tests use the raw cursor so that selection is not bound to grid steps; snapped
        // values are used only for placing.
        double mouseX  = CadUtils.roundToStep (cursorX, this.view.snapSize);
        double mouseY  = CadUtils.roundToStep (cursorY, this.view.snapSize);
        // The base class handles the press first, then the mode-specific branch runs.
        this.handlePress(e);
        switch (this.view.mode)
            {
                case 1:                                     // Select tool
                    if (e.getButton() == MouseEvent.BUTTON1)
                        this.selectAt (cursorX, cursorY, this.view.tolerance);
                    break;

                case 34:
                        if (e.getButton() == MouseEvent.BUTTON1)
                        {
                            // syncChildren runs before the add, so the pin placed by this click is
                            // not among the pins it copies to other parts.
                            this.pendingWire.setPosition (mouseX , mouseY );
                            this.syncChildren();
                            this.currentSheet.pins.add (this.pendingWire);
                            this.recordUndo(50, currentSheet.pins, this.pendingWire);
                            try
                            {
                                // The placed pin is now in the sheet, so a fresh copy becomes the
                                // pending pin, numbered from lastNumber. The next click then
                                // places the following pin.
                                this.pendingWire  = (Pin) BoardUtils.deepCopy (pendingWire);
                                this.renumber(this.pendingWire, this.pendingWire.prefix, this.lastNumber);
                            }
                            catch (Exception ex)
                            {
                            }
                        }
                        else if (e.getButton() == MouseEvent.BUTTON3)
                        {
                            // A right click ends placement and drops the pending pin.
                            this.pendingWire = null;
                            this.reset();
                        }
                        break;

                case 397:
                    // The mode is assigned directly here rather than through setState.
                    this.view.mode = 399;
                    break;

                case 399:
                    if (e.getButton() == MouseEvent.BUTTON1)
                    {
                        // A new selection is made only while the group has not been marked
                        // modified.
                        if (! selection.modified)
                            this.selectAt (cursorX, cursorY, this.view.tolerance);
                    }
                    else if (e.getButton() == MouseEvent.BUTTON3)
                    {
                        // A right click on a group opens a SelectionDialog at the click point,
                        // working on both selections and the view.
                        SelectionDialog dialog = new SelectionDialog (new JFrame (), true, this.selection, this.symbolSelection, this, this.view);
                        dialog.setSize(100, 200);
                        dialog.setLocation(e.getXOnScreen (), e.getYOnScreen ());
                        dialog.setVisible(true);
                    }
                    break;

                case 398:
                    if (e.getButton() == MouseEvent.BUTTON1)
                        this.selectAt (cursorX, cursorY, this.view.tolerance);
                    else if (e.getButton() == MouseEvent.BUTTON3)
                    {
                        // Only the first item of the first non-empty list gets a menu. The order
                        // is circles, arcs, text, paths, pins, pin names, pin numbers, references,
                        // attributes and part names.
                        if (this.selection.viaItems.size() > 0) {
                            this.showCircleMenu(this.selection.viaItems.get(0), e, this.unitSystem);
                        }
                        else if (this.selection.otherItems.size() > 0) {
                            this.showArcMenu(this.selection.otherItems.get(0), e, this.unitSystem);
                        }
                        else if (this.selection.textItems.size() > 0) {
                            this.showTextMenu(this.selection.textItems.get(0), e, this.unitSystem);
                        }
                        else if (this.selection.pinItems.size() > 0) {
                            PathShape pad = this.selection.pinItems.get(0);
                            // hitRadius acts as a kind tag here: 5 and 4 open the segment menu, 1
                            // opens the path menu, and any other value opens nothing.
                            if (pad.hitRadius == 5)
                                this.showSegmentMenu (pad, e, this.unitSystem);
                            else if (pad.hitRadius == 4)
                                this.showSegmentMenu(pad, e, this.unitSystem);
                            else if (pad.hitRadius == 1)
                                this.showPathMenu (pad, e, this.unitSystem);
                        }
                        else if (this.symbolSelection.pins.size() > 0) {
                            Pin pin = (Pin) this.symbolSelection.pins.get(0);
                            MouseEvent e1 = e;
                            Pin pin1 = pin;
                            SchematicEditor sch = this;

                            sch.popupMenu.removeAll();
                            // All seven pin actions share one listener, which receives the editor,
                            // the pin and the triggering event.
                            PinPopupListener popMenuListener = new PinPopupListener (sch, pin1, e1);

                            JMenuItem item;
                            item = new JMenuItem ("Set length");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);

                            item = new JMenuItem ("Set type");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);

                            item = new JMenuItem ("Set Pin Name");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);

                            item = new JMenuItem ("Set Pin No");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);

                            item = new JMenuItem ("Extend length");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);

                            item = new JMenuItem ("Copy");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);

                            item = new JMenuItem ("Delete");
                            item.addActionListener (popMenuListener);
                            sch.popupMenu.add(item);
                            sch. popupMenu.show (sch, e1.getX(), e1.getY());
                        }
                        else if (this.symbolSelection.pinNames.size() > 0) {
                            SymbolItem item = (SymbolItem) this.symbolSelection.pinNames.get(0);
                            MouseEvent e1 = e;
                            SymbolItem item1 = item;
                            SchematicEditor sch = this;

                            sch.popupMenu.removeAll();
                            MenuCommandListener menuListener = new MenuCommandListener(sch, item1);

                            JMenuItem item2;
                            item2 = new JMenuItem ("Text size");
                            item2.addActionListener (menuListener);
                            sch.popupMenu.add(item2);

                            item2 = new JMenuItem ("Change Text");
                            item2.addActionListener (menuListener);
                            sch.popupMenu.add(item2);

                            item2 = new JMenuItem ("Rotate 90");
                            item2.addActionListener (menuListener);
                            sch.popupMenu.add(item2);

                            sch.popupMenu.add(item2);
                            sch.popupMenu.show(sch, e1.getX(), e1.getY());


                            // JPopupMenu.show returns without waiting for a choice, so this sync
                            // runs when the menu opens, not after an item is chosen.
                            if (this.schematic != null)
                                BoardUtils.syncPinsFromFirst(this.schematic);
                        }
                        else if (this.symbolSelection.pinNumbers.size() > 0) {
                            Pin pin = ((SymbolItem) this.symbolSelection.pinNumbers.get (0)).pin;
                            MouseEvent e1 = e;
                            Pin pin1 = pin;
                            SchematicEditor sch = this;

                            sch.popupMenu.removeAll();
                            PinNumberListener menuListener = new PinNumberListener(sch, pin1);

                            JMenuItem item2;
                            item2 = new JMenuItem ("Re-number");
                            item2.addActionListener (menuListener);
                            sch.popupMenu.add(item2);

                            item2 = new JMenuItem ("Change text size");
                            item2.addActionListener (menuListener);
                            sch.popupMenu.add(item2);
                            sch.popupMenu.show(sch, e1.getX(), e1.getY());

                            if (this.schematic != null)
                                BoardUtils.syncPinsFromFirst(this.schematic);
                        }
                        else if (this.symbolSelection.refs.size() > 0) {
                            this.showSymbolTextMenu(this.symbolSelection, e);
                        }
                        else if (this.symbolSelection.attributes.size() > 0) {
                            this.showSymbolTextMenu(this.symbolSelection, e);
                        }
                        else if (this.symbolSelection.partNames.size() > 0) {
                            this.showSymbolTextMenu(this.symbolSelection, e);
                        }
                    }
                    break;

                case 513:
                    // A press ends the length stretch of mode 513 and returns to selection.
                    this.setState(1);
                    break;

        }
        // Every press repaints and takes focus back, so that key shortcuts keep reaching
        // keyPressed.
        this.repaint();
        this.setFocusable(true);
        this.requestFocus();
    }

    @Override
    public final void mouseMoved (MouseEvent e)
    {
                                // Calculate user-space coordinates
        double cursorX  = CadUtils.gridToLogicalX (e.getX(), this.view);
        double cursorY    = -CadUtils.gridToLogicalY(e.getY(), this.view);
        double mouseX  = CadUtils.roundToStep (cursorX, this.view.snapSize);
        double mouseY  = CadUtils.roundToStep (cursorY, this.view.snapSize);

        // The base class tracks the move before the mode branch runs.
        this.handleMove (e);
        switch (this.view.mode)
        {
            case 34:
                // The pending pin follows the snapped cursor, so paint shows where a click will
                // place it.
                this.pendingWire.setPosition(mouseX , mouseY );
                break;


            case 513:
                // This state is entered only with a pin in symbolSelection, so get(0) assumes the list
                // is not empty.
                Pin pin = (Pin) this.symbolSelection.pins.get(0);
                // The length is measured along the pin's direction from the raw cursor and cut to
                // an int. For type 0 at x = 10 with the cursor at 37.6, the length is 27. Moving
                // behind the start gives a negative length.
                int type = pin.getType();
                double startX = pin.getPosX();
                double startY = pin.getPosY();

                if (type == 3)
                {
                        pin.setLength((int) (cursorY - startY));
                }
                else  if (type == 2)
                {
                        pin.setLength((int) (startY - cursorY));
                }
                else  if (type == 0)
                {
                        pin.setLength((int) (cursorX - startX));
                }
                else  if (type == 1)
                {
                        pin.setLength((int) (startX - cursorX));
                }
                break;


        }
        this.repaint();
        // The coordinate fields show snapped values, the same point a click would place at.
        this.xField.setText(Integer.toString((int) mouseX ));
        this.yField.setText(Integer.toString((int) mouseY ));
        this.requestFocus();
    }

    @Override
    public final void mouseDragged (MouseEvent e)
    {
                                // Calculate user-space coordinates
        double cursorX  = CadUtils.gridToLogicalX (e.getX(), this.view);
        double cursorY    = -CadUtils.gridToLogicalY(e.getY(), this.view);
        double mouseX  = CadUtils.roundToStep (cursorX, this.view.snapSize);
        double mouseY  = CadUtils.roundToStep (cursorY, this.view.snapSize);

        this.handleDrag (e);
        switch (this.view.mode)
            {
            case 399:
                // The group follows the cursor only after the dialog or another action has marked
                // it modified.
                if (selection.modified)
                {
                    this.moveSelection(selection, mouseX , mouseY );
                }
                break;

            case 398:
                // The first drag in mode 398 picks a move mode from the first non-empty list, in
                // the order pins, pin names, pin numbers, attributes, part names and references.
                // Anything not owned by a master part is refused with a message, and the mode
                // stays 398.
                if (this.symbolSelection.pins.size() > 0)
                {
                    Pin pin = (Pin) this.symbolSelection.pins.get(0);
                    SchematicEditor editor = this;
                    ArrayList layerList = this.schematic.layers;
                    int numLayers = layerList.size();
                    boolean  result = false;
                    for (int j = 0; j < numLayers; j++)
                    {        // Layer loop
                        SymbolLayer layer = (SymbolLayer) layerList.get(j);
                        ArrayList<SymbolGraphic> parts = layer.parts;

                        if (parts.size() > 0)
                        {
                            SymbolGraphic master = parts.get(0);
                            ArrayList<Pin> ls = master.pins;
                            for (int i = 0; i < ls.size(); i ++)
                            {
                                Pin p1 = ls.get (i);
                                // The search only checks each layer's master part, using
                                // Pin.equals, so a pin belonging to another part is treated as not
                                // movable.
                                if (p1.equals(pin))
                                {
                                    result = true;
                                    break;
                                }
                            }
                            if (result)
                                break;
                        }
                    }

                    if (result)
                    {
                        editor.setState(510);
                        // Pin moves and pin-label moves record the pin as kind 52 at the start of
                        // the drag; reference, part-name and attribute moves record nothing.
                        this.recordUndo(52, currentSheet.pins, this.symbolSelection.pins.get(0));
                    }
                    else
                        JOptionPane. showMessageDialog(new JFrame (), "Child gate's element is not movable !");
                }
                else if (this.symbolSelection.pinNames.size() > 0)
                {
                    if (this.containsElement(((SymbolItem) symbolSelection.pinNames.get(0)).text))
                    {
                        this.setState(511);
                        this.recordUndo(52, this.currentSheet.pins, ((SymbolItem) symbolSelection.pinNames.get(0)).pin);
                    }
                    else
                        JOptionPane. showMessageDialog(new JFrame (), "Child gate's element is not movable !");
                }

                else if (this.symbolSelection.pinNumbers.size() > 0)
                {
                    if (this.containsElement(((SymbolItem) symbolSelection.pinNumbers.get(0)).text))
                    {
                        this.setState(512);
                        this.recordUndo(52, currentSheet.pins, ((SymbolItem)symbolSelection.pinNumbers.get(0)).pin);
                    }
                    else
                        JOptionPane. showMessageDialog(new JFrame (), "Child gate's element is not movable !");
                }

                else  if (this.symbolSelection.attributes.size() > 0)
                {
                        if (this.containsElement(((SymbolItem) symbolSelection.attributes.get(0)).text))
                                this.setState(103);
                        else
                                JOptionPane. showMessageDialog(new JFrame (), "Child gate's element is not movable !");
                }

                else  if (this.symbolSelection.partNames.size() > 0)
                {
                        if (this.containsElement(((SymbolItem) symbolSelection.partNames.get(0)).text))
                                this.setState(102);
                        else
                                JOptionPane. showMessageDialog(new JFrame (), "Child gate's element is not movable !");
                }

                else  if (this.symbolSelection.refs.size() > 0)
                {
                        if (this.containsElement(((SymbolItem) symbolSelection.refs.get(0)).text))
                                this.setState(101);
                        else
                                JOptionPane. showMessageDialog(new JFrame (), "Child gate's element is not movable !");
                }
                break;

            case 511:
                if (this.symbolSelection.pinNames.size() > 0)
                {
                    common.TextLabel text = ((SymbolItem) symbolSelection.pinNames.get(0)).text;
                    Pin pin = ((SymbolItem) symbolSelection.pinNames.get(0)).pin;

                    if (pin != null)
                    {
                        // The name label's offset is relative to its pin. For a pin at (100, 50)
                        // and a snapped mouse at (112, 44), the offset becomes (12, -6). The other
                        // parts are synced on every drag event.
                        text.setOffset((int) (mouseX - pin.getPosX ()), (int) (mouseY - pin.getPosY ()));
                        BoardUtils.syncPinsFromFirst(this.schematic);
                    }
                }
                break;

            case 512:
                if (this.symbolSelection.pinNumbers.size() > 0)
                {
                    common.TextLabel text = ((SymbolItem) symbolSelection.pinNumbers.get(0)).text;
                    Pin pin = ((SymbolItem) symbolSelection.pinNumbers.get(0)).pin;

                    if (pin != null)
                    {
                        // The number offset is computed in the same relative way, but the other
                        // parts are synced only on release.
                        text.setOffset((int) (mouseX - pin.getPosX ()), (int) (mouseY - pin.getPosY ()));
                    }
                }
                break;


            case 510:
                if (this.symbolSelection.pins.size() > 0)
                {
                    Pin pin = (Pin) this.symbolSelection.pins.get(0);
                    // The pin tracks the snapped cursor during the drag; release sets it once more
                    // and syncs.
                    pin.setPosition(mouseX , mouseY );
                }
                break;

            case 101:
                if (this.symbolSelection.refs.size() > 0) {
                    common.TextLabel t = ((SymbolItem) symbolSelection.refs.get(0)).text;
                    this.symbolSelection.refs.get(0);
                    // Reference, part-name and attribute labels take the absolute snapped point as
                    // their offset, unlike the pin-relative offsets of 511 and 512.
                    t.setOffset((int) mouseX , (int) mouseY );
                }
                break;

            case 102:
                if (this.symbolSelection.partNames.size() > 0) {
                    common.TextLabel t = ((SymbolItem) symbolSelection.partNames.get(0)).text;
                    this.symbolSelection.partNames.get(0);
                    t.setOffset((int) mouseX , (int) mouseY );
                }
                break;

            case 103:
                if (this.symbolSelection.attributes.size() > 0) {
                    common.TextLabel t = ((SymbolItem) symbolSelection.attributes.get(0)).text;
                    this.symbolSelection.attributes.get(0);
                    t.setOffset((int) mouseX , (int) mouseY );
                }
                break;
        }

        this.repaint();
        this.requestFocus();
    }

    @Override
    public final void mouseClicked (MouseEvent e)
    {
    }

    @Override
    public final void mouseReleased (MouseEvent e)
    {
                                // Calculate user-space coordinates
        double cursorX  = CadUtils.gridToLogicalX (e.getX(), this.view);
        double cursorY    = -CadUtils.gridToLogicalY(e.getY(), this.view);
        double mouseX  = CadUtils.roundToStep (cursorX, this.view.snapSize);
        double mouseY  = CadUtils.roundToStep (cursorY, this.view.snapSize);

        // The base class handles the release before the mode-specific cleanup.
        this.handleRelease(e);
        switch (this.view.mode)
            {
            case 510:
                    this.setState(398);
                    // get(0) relies on mode 510 being entered only when symbolSelection holds a
                    // pin.
                    Pin pin = (Pin) this.symbolSelection.pins.get(0);
                    pin.setPosition (mouseX , mouseY );
                    // The sync copies the moved master pin out to the other parts of the layer.
                    BoardUtils.syncPinsFromFirst(this.schematic);
                    break;

            case 511:
                    this.setState(398);
                    BoardUtils.syncPinsFromFirst(this.schematic);
                    break;

            case 512:
                    this.setState(398);
                    BoardUtils.syncPinsFromFirst(this.schematic);
                    break;


            case 399:
                    // Ending a drag of a modified group returns to single-item state 398.
                    if (selection.modified)
                        this.setState(398);
                    break;

            // Each label move mode returns to 398 without a sync, since these labels are not
            // copied out by syncPinsFromFirst here.
            case 101:
                    this.setState(398);
                    break;
            case 102:
                    this.setState(398);
                    break;
            case 103:
                    this.setState(398);
                    break;
        }

        this.repaint();
        this.setFocusable(true);
        this.requestFocus();
    }

    @Override
    public final void mouseExited (MouseEvent e)
    {
        this.requestFocus();
    }

    @Override
    public final void keyReleased (KeyEvent e)
    {
    }

    @Override
    public final void keyTyped (KeyEvent e)
    {
    }

    @Override
    public final void keyPressed(KeyEvent e)
    {
        // The labelled block lets Escape and Delete finish handling with break code and skip the
        // shortcut checks.
        code:
        {
            int code = e.getKeyCode();
            {
                if (code == KeyEvent.VK_ESCAPE)
                {
                    // Escape cancels pin placement first, then reset clears the shape state and
                    // returns to mode 1.
                    this.pendingWire = null;
                    this.reset();
                    break code;
                }

                boolean dummy = (code == KeyEvent.VK_DELETE);

                if (dummy)
                {
                    // Pins are removed only when purgeDeleted reports that it removed nothing.
                    // Then every pin in symbolSelection is removed from every part on every layer.
                    if (purgeDeleted() <= 0)
                    {
                        ArrayList pins = this.symbolSelection.pins;
                        SchematicEditor schematic = this;
                        // Walks every part on every layer, not just the current sheet, so a
                        // selected pin is removed wherever it appears.
                        int i = 0;
                        ArrayList layerList = schematic.schematic.layers;
                        int numLayers = layerList.size();
                        for (int j = 0; j < numLayers; j++)
                        {        // Layer loop
                            SymbolLayer layer = (SymbolLayer) layerList.get(j);
                            ArrayList<SymbolGraphic> parts = layer.parts;

                            for (int k = 0; k < parts.size(); k ++)
                            {
                                SymbolGraphic part  = parts.get (k);

                                for (int m = 0; m < part.pins.size(); m ++)
                                {
                                        Pin pin = (Pin) part.pins.get (m);
                                        boolean result = pins.contains (pin);

                                        if (result)
                                        {
                                                part.pins.remove (m);
                                                // The removal is recorded as kind 51 after it
                                                // happens, together with the part's pin list.
                                                schematic.recordUndo(51, part.pins, pin);
                                                // Stepping m back keeps the index on the element
                                                // that moved into the removed slot. Without it, the
                                                // pin right after a removed one would be skipped.
                                                m --;

                                                i ++;
                                        }
                                }
                            }
                        }
                    }

                    repaint ();
                    break code;
                }

                // After undo or redo, the master's attributes are copied out again so the other
                // parts stay in step.
                if (code == KeyEvent.VK_Z && e.isControlDown ())
                {
                    this.undo ();
                    BoardUtils.syncPinsFromFirst(this.schematic);
                    this.repaint ();
                }
                else if (code == KeyEvent.VK_Y && e.isControlDown ())
                {
                    this.redo ();
                    BoardUtils.syncPinsFromFirst(this.schematic);
                    this.repaint ();
                }
                else if ((dummy = (code == KeyEvent.VK_C && e.isControlDown ()) ) == true )
                {
                    // Ctrl+C acts on the first item found in the order arcs, circles, text, paths,
                    // then pins. A pin starts placement of a numbered copy through openChildGate.
                    SchematicEditor sch = this;
                    ItemLists selc = sch.symbolSelection;
                    Drawing board1 = sch.selection;
                    if (board1.otherItems.size() > 0)
                            sch.duplicateArc (board1.otherItems.get(0));
                    else if (board1.viaItems.size() > 0)
                            sch.duplicateCircle(board1.viaItems.get(0));
                    else if (board1.textItems.size() > 0)
                            sch.pickText (board1.textItems.get(0));
                    else if (board1.pinItems.size() > 0)
                            sch.duplicatePath (board1.pinItems.get(0));
                    else if (selc.pins.size() > 0)
                            sch.openChildGate((Pin) selc.pins.get(0));
                    this.repaint ();
                }

                else if ((dummy = (code == KeyEvent.VK_R && e.isControlDown ()) ) == true )
                {
                    // Ctrl+R rotates the first shape in the same order by 90. Failing that, it
                    // rotates the first reference, attribute or part-name label; pins are not
                    // rotated here.
                    SchematicEditor sch = this;
                    ItemLists selc = sch.symbolSelection;
                    Drawing board1 = sch.selection;
                    if (board1.otherItems.size() > 0)
                            sch.rotateItem(board1.otherItems.get(0), 90);
                    else if (board1.viaItems.size() > 0)
                            sch.rotateItem(board1.viaItems.get(0), 90);
                    else if (board1.textItems.size() > 0)
                            sch.rotateItem(board1.textItems.get(0), 90);
                    else if (board1.pinItems.size() > 0)
                            sch.rotateItem(board1.pinItems.get(0), 90);

                    else if (selc.refs.size() > 0)
                        CadUtils.rotateText90(((SymbolItem) selc.refs.get(0)).text, 90);
                    else if (selc.attributes.size() > 0)
                        CadUtils.rotateText90(((SymbolItem) selc.attributes.get(0)).text, 90);
                    else if (selc.partNames.size() > 0)
                        CadUtils.rotateText90(((SymbolItem) selc.partNames.get(0)).text, 90);

                    this.repaint ();
                }

                else if ((dummy = (code == KeyEvent.VK_F1) ) == true )
                {
                    SchematicEditor sch = this;
                    // F1 switches the edit mode: with precision 3 it saves the current cursor into
                    // idleCursor and selects mode 4, otherwise it selects mode 3.
                    if (sch.view.precision == 3)
                    {
                        idleCursor = sch.getCursor ();
                        sch.toggleEditMode (4);
                    }
                    else
                        sch.toggleEditMode (3);

                    repaint ();
                }
            }
        }
    }

    // Edits requested from the pin popup listeners; each is recorded for undo first.
    static void changePinNameSize (SchematicEditor editor, ArrayList list, Pin pin, int size)
    {
        editor.recordUndo(52, list, pin);
        pin.nameText.setSize(size);
    }

    /**
     * Records kind 52 for the pin before replacing its name text, so undo can restore the previous
     * label.
     */
    static void changePinName (SchematicEditor editor, ArrayList list, Pin pin, String name)
    {
        editor.recordUndo(52, list, pin);
        pin.setNameText(name);
    }

    /**
     * The length is set as given; a negative value makes selectAt unable to hit the pin.
     */
    static void changePinLength (SchematicEditor editor, ArrayList list, Pin pin, int length)
    {
        editor.recordUndo(52, list, pin);
        pin.setLength(length);
    }

    /**
     * Starts placement of a copy of the pin in mode 34, numbered from the lowest free suffix.
     */
    static void copyPin (SchematicEditor editor, Pin pin)
    {
        editor.openChildGate(pin);
    }

    /**
     * The same string becomes both the pin's name and its number label text, with no check against
     * numbers already used in the schematic.
     */
    static void changePinNumber (SchematicEditor editor, ArrayList list, Pin pin, String number)
    {
        editor.recordUndo(52, list, pin);
        pin.setName(number);
        pin.numberText.setText(number);
    }

    /**
     * Records kind 52 and then changes only the size of the number label.
     */
    static void changePinNumberSize (SchematicEditor editor, ArrayList list, Pin pin, int size)
    {
        editor.recordUndo(52, list, pin);
        pin.numberText.setSize(size);
    }

    }
