package PCB;

import common.ArcShape;
import common.CadUtils;
import common.ColorSwatch;
import common.ElementLists;
import common.EllipseShape;
import common.FileFormats;
import common.LineShape;
import common.PathShape;
import common.TextLabel;

import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import dalvofen.Footprint;
import dalvofen.LineStyle;
import dalvofen.Pad;
import dalvofen.PadArray;

import welriren.PartEntry;

import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

//==================================================
public final class GerberExportFrame extends javax.swing.JFrame {

    // Indicates last selected aperture when drawing items; this is used to
    // determine if an aperture code is needed before drawing an item.
    String lastAperture = "null";
    // Indicates the apertures to be used for a specific layer.
    ArrayList apertures = new ArrayList();
    // Settings registered per layer name.
    Map layerSettings = Collections.synchronizedMap(new HashMap());
    // Contains list of Layer names to be exported to Gerber.
    private DefaultListModel layerListModel = new DefaultListModel();
    public String projectDir = "";
    public String projectName = "";
    // This is the BoardCanvas instance with all Board resources.
    BoardCanvas board = new BoardCanvas(null, null, null, null);

//------------------------------------------------------------------------
    private double offset = 0;
    // Vertical position of the drill charts.
    double chartOffsetY = 100000;
    // List containing JPanels associated with View layers (f.e. Top Silk, etc...).
    ArrayList viewPanels = new ArrayList();
    // List containing JPanels associated with drill data.
    ArrayList drillPanels = new ArrayList();
    // List containing JPanels associated with conductor data -- i.e. copper layers.
    ArrayList conductorPanels = new ArrayList();

    //------------------------------------------------------------------------
    // Gerber export GUI components below :    
    private javax.swing.JLabel dirLabel = new JLabel("Dir. path");
    // Lists Layer types to export to Gerber format.
    JList layerList = new javax.swing.JList();
    private javax.swing.JTextField dirField = new JTextField();
    private javax.swing.JButton defaultButton;
    private javax.swing.JButton exportAllButton;
    private javax.swing.JButton saveSetupButton;

//------------------------------------------------------------------------
    // Creates new form GerberExportFrame
    public GerberExportFrame(String pDir, String pName, BoardCanvas board) {

        // The scroll pane is not kept; the list is placed on the frame below.
        new JScrollPane(layerList);
        defaultButton = new JButton("Default");
        exportAllButton = new JButton("Export all");
        saveSetupButton = new JButton("Save setup");

        initComponents();

        this.board = board;
        projectDir = pDir;
        projectName = pName;

        setLayout(null);

        // Add components
        add(dirLabel);
        add(dirField);
        add(layerList);

        add(defaultButton);
        add(exportAllButton);
        add(saveSetupButton);

        // Set bounds
        dirLabel.setBounds(5, 10, 70, 23);
        saveSetupButton.setBounds(350, 10, 100, 26);

        dirField.setBounds(60, 10, 280, 23);
        layerList.setBounds(5, 50, 160, 260);

        defaultButton.setBounds(480, 320, 80, 23);
        exportAllButton.setBounds(85, 320, 80, 23);

        // Build layer panels
        buildLayerPanels();

        // Do not allow the user to modify this field.
        dirField.setEditable(false);

        if (projectDir != null) {
            dirField.setText(pDir + File.separator + "Gerber");
        }

        // Add list selection listener
        layerList.addListSelectionListener(new LayerSelectionListener(this));

        // Export all button
        exportAllButton.addActionListener(new ExportAllListener(this));

        // Save settings
        saveSetupButton.addActionListener(new SaveSettingsListener(this));

        // Set value to defaults
        defaultButton.addActionListener(new ResetDefaultsListener(this));

        // Load previous Gerber export setup - if found !
        loadSetup();

        // Enable as On top dialog.
        setAlwaysOnTop(true);
    }
//----------------------------------------------------------------------------
    // Initial frame setup.

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form");
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 694, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 266, Short.MAX_VALUE));
        pack();
    }
//----------------------------------------------------------------------------
    // Method for creating individual PCB layer panels.
    // Add individual panel to JFrame and track within a hash map.

    private void buildLayerPanels() {
        // List with different Layer types.
        ArrayList layerRows = new ArrayList();
        BoardUtils.parseLayers(BoardUtils.serializeLayers(board.swatches), layerRows);
        String lName;

        // Extract Silk, Mask, and Paste items to add to the Gerber output dialog.
        // Layer indexes: 6/9 silk top/bottom, 7/10 solder mask top/bottom, 8/11 paste top/bottom.

        for (int i = 0; i < layerRows.size(); i++) {
            ColorSwatch row = (ColorSwatch) layerRows.get(i);
            lName = row.name;
            // Top Silk layer.
            if (lName.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(6))) {
                lName = BoardUtils.getLayerNameByIndex(6);
                // Add to Frame
                layerListModel.addElement(lName);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(lName, new LayerSettings());
                MaskOptionsPanel panel = new MaskOptionsPanel(p);
                add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setTitle(lName);
                // Default setup
                panel.setVisible(false);
                panel.setMaskType("SilkScreen");
                viewPanels.add(panel);
                layerRows.remove(i--);
                // Bottom Silk layer.
            } else if (lName.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(9))) {
                lName = BoardUtils.getLayerNameByIndex(9);
                // Add to Frame
                layerListModel.addElement(lName);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(lName, p);

                MaskOptionsPanel panel = new MaskOptionsPanel(p);
                add(panel);
                // Add to list
                viewPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setTitle(lName);
                // Default setup
                panel.setVisible(false);
                panel.setMaskType("SilkScreen");
                // Remove
                layerRows.remove(i--);
                // Top solder mask layer.
            } else if (lName.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(7))) {
                lName = BoardUtils.getLayerNameByIndex(7);
                // Add to Frame
                layerListModel.addElement(lName);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(lName, p);

                MaskOptionsPanel panel = new MaskOptionsPanel(p);
                add(panel);
                viewPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setTitle(lName);
                // Default setup
                panel.setVisible(false);
                panel.setMaskType("SolderMask");
                // Remove
                layerRows.remove(i--);
                // Bottom solder mask layer.
            } else if (lName.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(10))) {
                lName = BoardUtils.getLayerNameByIndex(10);
                // Add to Frame
                layerListModel.addElement(lName);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(lName, p);

                MaskOptionsPanel panel = new MaskOptionsPanel(p);
                add(panel);
                viewPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setTitle(lName);
                // Default setup
                panel.setVisible(false);
                panel.setMaskType("SolderMask");
                // Remove
                layerRows.remove(i--);
                // Top solder paste layer.
            } else if (lName.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(8))) {
                // Display name
                lName = BoardUtils.getLayerNameByIndex(8);
                // Add to Frame
                layerListModel.addElement(lName);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(lName, p);

                MaskOptionsPanel panel = new MaskOptionsPanel(p);
                add(panel);
                viewPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setTitle(lName);
                // Default setup
                panel.setVisible(false);
                panel.setMaskType("PasteMask");
                // Remove
                layerRows.remove(i--);
                // Bottom solder paste layer.
            } else if (lName.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(11))) {
                // Display name
                lName = BoardUtils.getLayerNameByIndex(11);
                // Add to Frame
                layerListModel.addElement(lName);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(lName, p);

                MaskOptionsPanel panel = new MaskOptionsPanel(p);
                add(panel);
                viewPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setTitle(lName);
                // Default setup
                panel.setVisible(false);
                panel.setMaskType("PasteMask");
                // Remove
                layerRows.remove(i--);
            }
        }
        // Now scan the array for copper layers and add any item found to the export list as a Conductor panel.
        for (int i = 0; i < layerRows.size(); i++) {
            ColorSwatch row = (ColorSwatch) layerRows.get(i);
            lName = row.name;
            if (BoardUtils.isRoutableItem(lName)) {

                String id = "";
                // Show Top layer
                if (lName.contains("Top")) {
                    id = "Conductor Top";
                    // Show bottom layer
                } else if (lName.contains("Bottom")) {
                    id = "Conductor Bottom";
                    // Show Inner layer
                } else if (lName.contains("Inner")) {
                    id = lName.substring(0, 7);
                    id = "Conductor " + id;
                }

                // Ignore item if already added.
                if (layerListModel.contains(id)) {
                    layerRows.remove(i--);
                    continue;
                }

                // Add conductor layer to displayed list.
                layerListModel.addElement(id);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(id, p);

                ConductorPanel panel = new ConductorPanel(p);
                add(panel);
                conductorPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setMessage(id);
                // Default setup
                panel.setVisible(false);

                // Remove
                layerRows.remove(i--);
            }
        }
        // Second pass over the remaining rows for inner layers.
        for (int i = 0; i < layerRows.size(); i++) {
            ColorSwatch row = (ColorSwatch) layerRows.get(i);
            lName = row.name;
            if (BoardUtils.isRoutableItem(lName)) {

                String id = "";
                // Show inner layers 
                if (lName.contains("Inner")) {
                    id = lName.substring(0, 7);
                    id = "Conductor " + id;
                }

                // Ignore item if already added.
                if (layerListModel.contains(id)) {
                    layerRows.remove(i--);
                    continue;
                }

                // Add conductor layer to displayed list.
                layerListModel.addElement(id);
                // Settings
                LayerSettings p = new LayerSettings();
                layerSettings.put(id, p);

                ConductorPanel panel = new ConductorPanel(p);
                add(panel);
                conductorPanels.add(panel);
                panel.setBounds(185, 50, 375, 260);

                panel.setMessage(id);
                // Default setup
                panel.setVisible(false);
                // Remove
                layerRows.remove(i--);
            }
        }
        // Finally add the drill hits panel :
        String nc = "NC drill";
        layerSettings.put(nc, new LayerSettings());
        layerListModel.addElement(nc);

        // Add the NC drill layer
        LayerSettings p = new LayerSettings();
        DrillPanel drillPanel = new DrillPanel(p);
        add(drillPanel);
        drillPanels.add(drillPanel);
        drillPanel.setBounds(185, 50, 375, 260);

        drillPanel.setTitle(nc);
        // Default setup
        drillPanel.setVisible(false);

        // Finally set the list model in all cases !
        layerList.setModel(layerListModel);
    }
//----------------------------------------------------------------------------
    // Method for setting default layer settings for the next Gerber export operation
    final void resetLayerDefaults() {

        // Setup view panels
        for (int i = 0; i < viewPanels.size(); i++) {
            MaskOptionsPanel panel = (MaskOptionsPanel) viewPanels.get(i);
            LayerSettings p = panel.settings;
            p.enabled = true;
            p.showLayer12 = false;
            p.showLayer13 = false;
            p.showLayer14 = false;
            p.showLayer15 = false;

            String name = panel.getTitle();
            // Solder mask or paste mask ?
            if (name.contains("SolderMask")) {
                p.maskExpansion = 0.07;
            } else if (name.contains("PasteMask")) {
                p.maskExpansion = 0.07;
            }
            panel.loadSettings();
        }

        // Setup Drill panels
        for (int i = 0; i < drillPanels.size(); i++) {
            DrillPanel panel = (DrillPanel) drillPanels.get(i);
            LayerSettings p = panel.settings;
            p.enabled = true;
            p.showLayer12 = false;
            p.showLayer13 = false;
            p.showLayer14 = false;
            p.showLayer15 = false;
            p.includePadDrills = true;
            p.includeHoleDrills = true;
            p.drillScale = 100;
            p.drillOffset = 0;
            panel.loadSettings();
        }


        // Set settings for copper layers
        for (int i = 0; i < conductorPanels.size(); i++) {
            ConductorPanel panel = (ConductorPanel) conductorPanels.get(i);
            LayerSettings p = panel.options;
            p.enabled = true;
            p.showLayer12 = false;
            p.showLayer13 = false;
            p.showLayer14 = false;
            p.showLayer15 = false;

            p.includeZones = true;
            p.includePads = true;
            p.includeVias = true;
            panel.updateCheckBoxes();
        }
    }
//----------------------------------------------------------------------------
    // Method used to apply loaded settings from disk to the selected View item.
    // These are the Silk screen, Mask, and Paste panels.

    private void applyViewSetting(String name, String setup) {
        // Scan all view panels and extract the matching entry.
        for (int i = 0; i < viewPanels.size(); i++) {
            MaskOptionsPanel panel = (MaskOptionsPanel) viewPanels.get(i);
            String panelName = panel.getTitle();
            // We have a match
            if (panelName.equalsIgnoreCase(name)) {
                LayerSettings p = panel.settings;
                String[] items = setup.split(",");
                try {
                    p.enabled = Boolean.parseBoolean(items[0]);
                    p.showLayer12 = Boolean.parseBoolean(items[1]);
                    p.showLayer13 = Boolean.parseBoolean(items[2]);
                    p.showLayer14 = Boolean.parseBoolean(items[3]);
                    p.showLayer15 = Boolean.parseBoolean(items[4]);
                    if (name.contains("SolderMask") || name.contains("PasteMask")) {
                        if (5 < items.length) {
                            p.maskExpansion = Double.parseDouble(items[5]);
                        }
                    }
                    // Update panel after loading of data.
                    panel.loadSettings();
                    return;
                    // Error with user settings !
                } catch (Exception q) {
                    return;
                }
            }
        }
    }
//----------------------------------------------------------------------------
    // Method used to apply saved settings from disk to the selected Drill item panel.

    private void applyDrillSetting(String name, String setup) {
        // Scan all drill panels and extract the matching entry.
        for (int i = 0; i < drillPanels.size(); i++) {
            DrillPanel panel = (DrillPanel) drillPanels.get(i);
            String panelName = panel.getTitle();
            // We have a match
            if (panelName.equalsIgnoreCase(name)) {
                LayerSettings p = panel.settings;
                String[] items = setup.split(",");
                try {
                    p.enabled = Boolean.parseBoolean(items[0]);
                    p.showLayer12 = Boolean.parseBoolean(items[1]);
                    p.showLayer13 = Boolean.parseBoolean(items[2]);
                    p.showLayer14 = Boolean.parseBoolean(items[3]);
                    p.showLayer15 = Boolean.parseBoolean(items[4]);
                    p.includePadDrills = Boolean.parseBoolean(items[5]);
                    p.includeHoleDrills = Boolean.parseBoolean(items[6]);
                    p.drillScale = Double.parseDouble(items[7]);
                    p.drillOffset = Double.parseDouble(items[8]);
                    return;
                    // Error with user settings !
                } catch (Exception q) {
                    return;
                }
            }
        }
    }
//----------------------------------------------------------------------------
    // Method used to apply saved settings from disk to the selected Copper item panel.

    private void applyConductorSetting(String name, String setup) {
        // Scan all copper panels and extract the matching entry.        
        for (int i = 0; i < conductorPanels.size(); i++) {
            ConductorPanel panel = (ConductorPanel) conductorPanels.get(i);
            String panelName = panel.getMessage();
            // We have a match
            if (panelName.equalsIgnoreCase(name)) {
                LayerSettings p = panel.options;
                String[] items = setup.split(",");
                try {
                    p.enabled = Boolean.parseBoolean(items[0]);
                    p.showLayer12 = Boolean.parseBoolean(items[1]);
                    p.showLayer13 = Boolean.parseBoolean(items[2]);
                    p.showLayer14 = Boolean.parseBoolean(items[3]);
                    p.showLayer15 = Boolean.parseBoolean(items[4]);
                    p.includeZones = Boolean.parseBoolean(items[5]);
                    p.includePads = Boolean.parseBoolean(items[6]);
                    p.includeVias = Boolean.parseBoolean(items[7]);
                    return;
                    // Error with user settings !
                } catch (Exception q) {
                    return;
                }
            }
        }
    }
//-------------------------------------------------------------------------
    // Common Gerber file header.

    final String gerberHeader() {

        String code = "";
        // FS - Format Statement -- 3-digits to the left and 3-digits to the right.

        // Leading zeros are omitted, absolute coordinates.
        String s = "%FS";
        String g = "L";

        // Coordinate notation...
        String c = "A";
        char o = 'X';
        int p = 3;
        int q = 3;
        String x0 = Integer.toString(p);
        String x1 = Integer.toString(q);
        char o1 = 'Y';
        int p1 = 3;
        int q1 = 3;
        String y0 = Integer.toString(p1);
        String y1 = Integer.toString(q1);

        // Create total string.
        code += s + g + c + o + x0 + x1 + o1 + y0 + y1 + "*%" + "\n";

        // Format description : MM - metric
        // Metric specifies the data units.
        code += "%MO" + "MM" + "*%" + "\n";

        // OF is the offset of the output image.
        int offX = 0;
        int offY = 0;
        String fs = "%OF";
        code += fs + "A" + Integer.toString(offX) + "B" + Integer.toString(offY) + "*%" + "\n";

        // SF is a scalefactor tag, with A and B specifying the X, and Y scaling factors.
        double sckx = 1;
        double scky = 1;
        String sfs = "%SF";
        code += sfs + "A" + CadUtils.roundToFiveDecimals(sckx, 5)
                + "B" + CadUtils.roundToFiveDecimals(scky, 5) + "*%" + "\n";

        // Mirror image tag : A0/A1 , B0/B1. MIA0 - do not mirror.
        code += "%MIA0B0*%" + "\n";

        return code;
    }
//------------------------------------------------------------------------
// Method for drawing a line to x,y position to program data stream.

    private String drawFlash(double x, double y) {
        String code = "";
        int xp = (int) x;
        int yp = (int) y;

        code += "G01X" + Integer.toString(xp) + "Y" + Integer.toString(yp) + "D01*" + "\n";
        return code;
    }
//------------------------------------------------------------------------
// Method for moving to x,y position

    private String moveTo(double x, double y) {
        String code = "";
        int xp = (int) x;
        int yp = (int) y;
        code += "G01X" + Integer.toString(xp) + "Y" + Integer.toString(yp) + "D02*" + "\n";
        return code;
    }
//------------------------------------------------------------------------
// Method for drawing a symbol's graphics at x,y location.
    // Angle of symbol is zero !

    private String drawSymbol(SymbolModel s, double x, double y) {
        String code = "";
        if (s.rotation == 3) {
            SymbolLayer layer = (SymbolLayer) s.layers.get(0);
            SymbolGraphic pin = (SymbolGraphic) layer.parts.get(0);
            Set keys = pin.properties.keySet();
            for (Iterator it = keys.iterator(); it.hasNext();) {
                int key = (Integer) it.next();
                ElementLists data = (ElementLists) pin.properties.get(key);

                code += drawLayerData(data, true, x, y, 0);
            }
        }
        return code;
    }
//-------------------------------------------------------------------------
// Method to convert arcs into Gerber shapes and write them to Gerber code.

    private String drawTracks(ArrayList list, double x, double y, double angle) {
        String code = "";
        // Multi-quadrant circular interpolation mode.
        if (list.size() > 0) {
            code += "G75" + "*" + "\n";
        }

        for (int i = 0; i < list.size(); i++) {
            ArcShape a = (ArcShape) list.get(i);
            // Write aperture code to data.
            code += apertureCode(a.getSegments(), 0, 0, 0);
            try {
                // Work on a copy of the arc.
                ArcShape line = (ArcShape) BoardUtils.deepCopy(a);
                // Rotate the arc points.	        
                Point2D pt0 = CadUtils.rotatePoint(line.startPoint.getX(), line.startPoint.getY(), 0, 0, angle);
                Point2D pt1 = CadUtils.rotatePoint(line.endPoint.getX(), line.endPoint.getY(), 0, 0, angle);
                Point2D mid = CadUtils.rotatePoint(line.midPoint.getX(), line.midPoint.getY(), 0, 0, angle);

                line.midPoint = mid;
                line.startPoint = pt0;
                line.endPoint = pt1;
                // Must recalculate .
                line.recalculate();

                double xc = (line.getCenterX() + x);
                double yc = (line.getCenterY() + y);
                double xi = (line.startPoint.getX() + x);
                double yi = (line.startPoint.getY() + y);
                double xf = (line.endPoint.getX() + x);
                double yf = (line.endPoint.getY() + y);
                double px = xc - xi;
                double py = yc - yi;
                // Move to arc start point.
                code += "G01X" + formatInt(xi) + "Y" + formatInt(yi) + "D02*" + "\n";
                // Clockwise arc -G02, counter clockwise arc -G03.
                if (a.reversed) {
                    code += "G02X" + formatInt(xf) + "Y" + formatInt(yf)
                            + "I" + formatInt(px) + "J" + formatInt(py) + "D01*" + "\n";
                } // Draw a CCW arc.
                else {
                    code += "G03X" + formatInt(xf) + "Y" + formatInt(yf)
                            + "I" + formatInt(px) + "J" + formatInt(py) + "D01*" + "\n";
                }
            } catch (Exception q) {
            }
        }
        return code;
    }
//------------------------------------------------------------------------
    // Method for drawing a Part's text attributes.

    private String drawPartText(Footprint part) {
        String code = "";
        int key = 4;
        ElementLists data = part.attributes.get(key);
        // Must have a value
        if (data != null && data.vias.size() > 0) {
            // Get first item only.
            TextLabel text = (TextLabel) data.vias.get(0);

            Graphics2D g = (Graphics2D) getGraphics();

            // Mark begin region here :
            code += "G36*" + "\n";

            // Extract the glyphs from the font.
            Font f = new Font("LucidaSans", Font.PLAIN, text.getSize());

            GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), text.getText());
            g.dispose();
            double a = text.getAngle() + part.thickness;
            if (a > 360.0) {
                a -= 360.0;
            }

            // Mirror image along y-axis -- flip.
            boolean mirror = false;
            if (text.isBold()) {
                mirror = true;
            }

            // Draw individual glyph elements here !
            int glyphs = gv.getNumGlyphs();
            for (int k = 0; k < glyphs; k++) {
                // Extract each glyph as a shape.
                Shape sh = gv.getGlyphOutline(k);
                // Extract the points from individual glyph.
                PathIterator pi = sh.getPathIterator(null);

                // Reset the fill        
                code += "%LPD*%" + "\n";

                double xp;
                double yp;
                int c = 0;

                while (!pi.isDone()) {
                    double[] coords = new double[6];
                    int segment = pi.currentSegment(coords);
                    pi.getWindingRule();

                    Point2D ptr;
                    Point2D off;
                    switch (segment) {
                        case PathIterator.SEG_MOVETO:
                            // First move denotes start of area region
                            c += 1;

                            if (c == 2) {
                                // Next moveTo command indicates new polygon
                                code += "%LPC*%" + "\n";
                            }

                            if (mirror) {
                                xp = -coords[0];
                            } else {
                                xp = coords[0];
                            }

                            yp = -coords[1];
                            ptr = CadUtils.rotatePoint(xp, yp, 0, 0, a);
                            // Position of the text within the part.
                            off = CadUtils.rotatePoint(text.offsetX, text.offsetY, 0, 0, part.thickness);

                            xp = ptr.getX() + off.getX() + part.width;
                            yp = ptr.getY() + off.getY() + part.height;
                            code += moveTo(xp, yp) + "\n";
                            break;
                        case PathIterator.SEG_CLOSE:
                            break;
                        case PathIterator.SEG_QUADTO:
                            if (mirror) {
                                xp = -coords[0];
                            } else {
                                xp = coords[0];
                            }

                            yp = -coords[1];
                            code += drawGlyphSegment(part, a, text, xp, yp);
                            if (mirror) {
                                xp = -coords[2];
                            } else {
                                xp = coords[2];
                            }

                            yp = -coords[3];
                            code += drawGlyphSegment(part, a, text, xp, yp);

                            break;
                        case PathIterator.SEG_CUBICTO:
                            if (mirror) {
                                xp = -coords[0];
                            } else {
                                xp = coords[0];
                            }

                            yp = -coords[1];
                            code += drawGlyphSegment(part, a, text, xp, yp);

                            if (mirror) {
                                xp = -coords[2];
                            } else {
                                xp = coords[2];
                            }

                            yp = -coords[3];
                            code += drawGlyphSegment(part, a, text, xp, yp);

                            if (mirror) {
                                xp = -coords[4];
                            } else {
                                xp = coords[4];
                            }

                            yp = -coords[5];
                            code += drawGlyphSegment(part, a, text, xp, yp);

                            break;
                        case PathIterator.SEG_LINETO:
                            if (mirror) {
                                xp = -coords[0];
                            } else {
                                xp = coords[0];
                            }

                            yp = -coords[1];
                            code += drawGlyphSegment(part, a, text, xp, yp);
                            break;
                    }
                    pi.next();
                }
            }
            // End region here :
            code += "G37*" + "\n";
            // Reset the fill
            code += "%LPD*%" + "\n";
        }
        return code;
    }
    // Method for drawing a single text point.

    private String drawTextPoint(TextLabel text, Footprint part, double xc,
            double yc, double angle) {
        String code = "";
        double xp;
        double yp;
        Point2D ptr = CadUtils.rotatePoint(xc, yc, 0, 0, angle);
        if (part != null) {
            // Position of the text within the part.
            Point2D off = CadUtils.rotatePoint(text.offsetX, text.offsetY, 0, 0, part.thickness);

            xp = ptr.getX() + off.getX() + part.width;
            yp = ptr.getY() + off.getY() + part.height;
        } else {
            xp = ptr.getX();
            yp = ptr.getY();
        }
        code += drawFlash(xp, yp) + "\n";

        return code;
    }
    // Method for drawing a font glyph's element

    private String drawGlyphSegment(Footprint part, double a,
            TextLabel text, double xc, double yc) {
        String code = "";
        double xp;
        double yp;
        Point2D ptr = CadUtils.rotatePoint(xc, yc, 0, 0, a);
        // Position of the text within the part.
        Point2D off = CadUtils.rotatePoint(text.offsetX, text.offsetY, 0, 0, part.thickness);

        xp = ptr.getX() + off.getX() + part.width;
        yp = ptr.getY() + off.getY() + part.height;

        code += drawFlash(xp, yp) + "\n";

        return code;
    }
//------------------------------------------------------------------------
    // Method for drawing a list of text labels into a stream of Gerber code -- this is thus filling in their
    // outline surfaces.

    private String drawGlyphs(ArrayList glyphs, boolean translate, double x, double y, double angle) {

        String code = "";
        double xc;
        double yc;
        double xp;
        double yp;
        Point2D ptr;

        Graphics2D g = (Graphics2D) getGraphics();

        int len = glyphs.size();
        if (len > 0) {

            // Mark begin region here :
            code += "G36*" + "\n";

            for (int i = 0; i < glyphs.size(); i++) {
                TextLabel text = (TextLabel) glyphs.get(i);
                xc = text.offsetX;
                yc = text.offsetY;
                // Translate item.
                if (translate) {
                    xc += x;
                    yc += y;
                }
                // Extract the glyphs from the font.
                Font f = new Font("LucidaSans", Font.PLAIN, text.getSize());

                GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), text.getText());
                double a = text.getAngle() + angle;
                if (a > 360.0) {
                    a -= 360.0;
                }
                // Mirror image along y-axis -- flip.
                boolean mirror = false;
                if (text.isBold()) {
                    mirror = true;
                    a = -a;
                }

                // Draw individual element here !
                int len0 = gv.getNumGlyphs();
                for (int k = 0; k < len0; k++) {
                    // Extract glyph.
                    Shape sh = gv.getGlyphOutline(k);
                    // Extract points from glyph.
                    PathIterator pi = sh.getPathIterator(null);

                    // Reset the fill        
                    code += "%LPD*%" + "\n";

                    int c = 0;

                    while (!pi.isDone()) {
                        double[] coords = new double[6];
                        int segment = pi.currentSegment(coords);
                        pi.getWindingRule();

                        switch (segment) {
                            case PathIterator.SEG_MOVETO:
                                // First move denotes start of area region
                                c += 1;
                                if (c == 2) {
                                    // Indicate new polygon shape.
                                    code += "%LPC*%" + "\n";
                                }

                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[0] + xc;
                                } else {
                                    xp = coords[0] + xc;
                                }

                                yp = -coords[1] + yc;

                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += moveTo(ptr.getX(), ptr.getY());

                                break;
                            case PathIterator.SEG_CLOSE:
                                break;
                            case PathIterator.SEG_QUADTO:
                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[0] + xc;
                                } else {
                                    xp = coords[0] + xc;
                                }

                                yp = -coords[1] + yc;

                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += drawFlash(ptr.getX(), ptr.getY());

                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[2] + xc;
                                } else {
                                    xp = coords[2] + xc;
                                }

                                yp = -coords[3] + yc;
                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += drawFlash(ptr.getX(), ptr.getY());
                                break;
                            case PathIterator.SEG_CUBICTO:
                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[0] + xc;
                                } else {
                                    xp = coords[0] + xc;
                                }

                                yp = -coords[1] + yc;

                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += drawFlash(ptr.getX(), ptr.getY());

                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[2] + xc;
                                } else {
                                    xp = coords[2] + xc;
                                }

                                yp = -coords[3] + yc;
                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += drawFlash(ptr.getX(), ptr.getY());

                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[4] + xc;
                                } else {
                                    xp = coords[4] + xc;
                                }

                                yp = -coords[5] + yc;
                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += drawFlash(ptr.getX(), ptr.getY());

                                break;
                            case PathIterator.SEG_LINETO:
                                // Get mirror image points -- flip horizontally.
                                if (mirror) {
                                    xp = -coords[0] + xc;
                                } else {
                                    xp = coords[0] + xc;
                                }

                                yp = -coords[1] + yc;
                                ptr = CadUtils.rotatePoint(xp, yp, xc, yc, a);
                                code += drawFlash(ptr.getX(), ptr.getY());
                                break;
                        }
                        pi.next();
                    }
                }
            }

            // End region here :
            code += "G37*" + "\n";
            // Reset the fill
            code += "%LPD*%" + "\n";
        }
        if (g != null) {
            g.dispose();
        }
        return code;
    }
//------------------------------------------------------------------------
// Method for drawing a list of text items of a part into a stream of Gerber code -- this is thus filling in their
    // outline surfaces.

    private String drawTextList(ArrayList textList, Footprint part) {
        String code = "";
        double xp;
        double yp;
        int len;

        Graphics2D g = (Graphics2D) getGraphics();

        len = textList.size();
        if (len > 0) {

            // Mark begin region here :
            code += "G36*" + "\n";

            for (int i = 0; i < textList.size(); i++) {
                TextLabel text = (TextLabel) textList.get(i);

                // Extract the glyphs from the font.
                Font f = new Font("LucidaSans", Font.PLAIN, text.getSize());

                GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), text.getText());
                double a = text.getAngle() + part.thickness;
                if (a > 360.0) {
                    a -= 360.0;
                }

                // Mirror image along y-axis -- flip.
                boolean mirror = false;
                if (text.isBold()) {
                    mirror = true;
                }

                // Draw individual glyph elements here !
                int glyphs = gv.getNumGlyphs();
                for (int k = 0; k < glyphs; k++) {
                    // Extract each glyph as a shape.
                    Shape sh = gv.getGlyphOutline(k);
                    // Extract the points from individual glyph.
                    PathIterator pi = sh.getPathIterator(null);

                    // Reset the fill        
                    code += "%LPD*%" + "\n";

                    int c = 0;
                    while (!pi.isDone()) {
                        double[] coords = new double[6];
                        int segment = pi.currentSegment(coords);
                        pi.getWindingRule();

                        Point2D ptr;
                        Point2D off;
                        switch (segment) {
                            case PathIterator.SEG_MOVETO:
                                c += 1;
                                // When second moveTo() command is found -- indicate start of new polygon.
                                if (c == 2) {
                                    code += "%LPC*%" + "\n";
                                }
                                // Begin at text's first point.
                                if (mirror) {
                                    xp = -coords[0];
                                } else {
                                    xp = coords[0];
                                }

                                yp = -coords[1];
                                ptr = CadUtils.rotatePoint(xp, yp, 0, 0, a);
                                // Make the correct location 
                                if (part != null) {
                                    off = CadUtils.rotatePoint(text.offsetX, text.offsetY, 0, 0, part.thickness);

                                    xp = ptr.getX() + off.getX() + part.width;
                                    yp = ptr.getY() + off.getY() + part.height;
                                    code += moveTo(xp, yp) + "\n";
                                } else {
                                    xp = ptr.getX();
                                    yp = ptr.getY();
                                    code += moveTo(xp, yp) + "\n";
                                }
                                break;
                            case PathIterator.SEG_CLOSE:
                                break;
                            case PathIterator.SEG_QUADTO:
                                if (mirror) {
                                    xp = -coords[2];
                                } else {
                                    xp = coords[2];
                                }

                                yp = -coords[3];
                                code += drawTextPoint(text, part, xp, yp, a);
                                break;
                            case PathIterator.SEG_CUBICTO:
                                if (mirror) {
                                    xp = -coords[4];
                                } else {
                                    xp = coords[4];
                                }

                                yp = -coords[5];
                                code += drawTextPoint(text, part, xp, yp, a);
                                break;
                            case PathIterator.SEG_LINETO:
                                if (mirror) {
                                    xp = -coords[0];
                                } else {
                                    xp = coords[0];
                                }

                                yp = -coords[1];
                                code += drawTextPoint(text, part, xp, yp, a);
                                break;
                        }
                        pi.next();
                    }
                }
            }

            // End region here :
            code += "G37*" + "\n";
            // Reset the fill
            code += "%LPD*%" + "\n";
        }
        if (g != null) {
            g.dispose();
        }
        return code;
    }
//------------------------------------------------------------------------
// This method converts circles into Gerber shapes and then writes these
    // shape to the list.

    private String drawCircleList(ArrayList list, boolean translate, double x, double y, double angle) {
        String code = "";
        // Multi-quadrant circular interpolation mode.
        if (list.size() > 0) {
            code += "G75" + "*" + "\n";
        }
        for (int i = 0; i < list.size(); i++) {
            EllipseShape a = (EllipseShape) list.get(i);
            // Rotate the center point.
            Point2D ptr = CadUtils.rotatePoint(a.centerX, a.centerY, 0, 0, angle);
            double xo = 0;
            double yo = 0;

            // Write aperture code to data.
            code += apertureCode(a.lineWidth, 0, 0, 0);
            double xc = ptr.getX();
            double yc = ptr.getY();
            // Adjust the points?                        
            if (translate) {
                xo = x;
                yo = y;
            }
            double xi = xc - a.radiusX + xo;
            double yi = yc + yo;
            double px = a.radiusX;
            double py = 0;
            // Move to circle start point.
            code += "G01X" + formatInt(xi) + "Y" + formatInt(yi) + "D02*" + "\n";

            // Full circle, counter clockwise.
            code += "G03X" + formatInt(xi) + "Y" + formatInt(yi)
                    + "I" + formatInt(px) + "J" + formatInt(py) + "D01*" + "\n";

        }
        return code;
    }

//------------------------------------------------------------------------
    // Method for adding the points of a path to the program data stream.
    private String drawRegion(PathShape path, double xo, double yo, double angle) {
        String code = "";
        double xp;
        double yp;
        // Shape type 4: points are drawn as an open path.
        if (path.hitRadius == 4) {
            // Get aperture code as needed
            code += apertureCode(path.getLineWidth(), 0, 0, 0);
            ArrayList points = path.points;
            for (int i = 0; i < points.size(); i++) {
                Point2D ptr = (Point2D) points.get(i);
                ptr = CadUtils.rotatePoint(ptr.getX(), ptr.getY(), 0, 0, angle);
                xp = ptr.getX() + xo;
                yp = ptr.getY() + yo;

                if (i == 0) {
                    code += moveTo(xp, yp);
                } else {
                    code += drawFlash(xp, yp);
                }
            }
            // Shape type 1: path is closed back to its first point.
        } else if (path.hitRadius == 1) {

            ArrayList points = path.points;

            code += apertureCode(path.getLineWidth(), 0, 0, 0);

            for (int i = 0; i < points.size(); i++) {
                Point2D ptr = (Point2D) points.get(i);
                ptr = CadUtils.rotatePoint(ptr.getX(), ptr.getY(), 0, 0, angle);
                xp = ptr.getX() + xo;
                yp = ptr.getY() + yo;

                if (i == 0) {
                    code += moveTo(xp, yp);
                } else {
                    code += drawFlash(xp, yp);
                }
                // Complete closed region.
                if (i == points.size() - 1) {
                    // Return to start point.
                    ptr = (Point2D) points.get(0);
                    ptr = CadUtils.rotatePoint(ptr.getX(), ptr.getY(), 0, 0, angle);
                    xp = ptr.getX() + xo;
                    yp = ptr.getY() + yo;
                    code += drawFlash(xp, yp);
                }
            }

            // Shape type 5: path is closed back to its first point.
        } else if (path.hitRadius == 5) {
            code += apertureCode(path.getLineWidth(), 0, 0, 0);
            ArrayList points = path.points;
            for (int j = 0; j < points.size(); j++) {
                Point2D ptr = (Point2D) points.get(j);
                ptr = CadUtils.rotatePoint(ptr.getX(), ptr.getY(), 0, 0, angle);
                xp = ptr.getX() + xo;
                yp = ptr.getY() + yo;

                if (j == 0) {
                    code += moveTo(xp, yp);
                } else {
                    code += drawFlash(xp, yp);
                }

                // Complete closed region
                if (j == points.size() - 1) {
                    // Return to start point.
                    ptr = (Point2D) points.get(0);
                    ptr = CadUtils.rotatePoint(ptr.getX(), ptr.getY(), 0, 0, angle);
                    xp = ptr.getX() + xo;
                    yp = ptr.getY() + yo;
                    code += drawFlash(xp, yp);
                }
            }
        }

        return code;
    }
//------------------------------------------------------------------------
// Method for drawing a list of paths to Gerber code.

    private String drawRegions(ArrayList list, boolean translate, double x, double y, double angle) {
        String code = "";
        // Adjust the offset?                        
        double xo = 0;
        double yo = 0;
        if (translate) {
            xo = x;
            yo = y;
        }
        for (int i = 0; i < list.size(); i++) {
            PathShape a = (PathShape) list.get(i);
            code += drawRegion(a, xo, yo, angle);
        }
        return code;
    }
//------------------------------------------------------------------------
    // Method for filling in a region of a polygon with the G36 and G37 codes.
    // This method is used for drawing zones on the board.

    private String fillPolygon(PathShape ps) {
        String code = "";
        int nodes = ps.points.size();
        if (nodes > 2) {
            // Indicate start of area region
            code += "G36" + "*" + "\n";
            ArrayList points = ps.points;
            code += moveTo(((Point2D) points.get(0)).getX(), ((Point2D) points.get(0)).getY());
            // Loop through the remaining points. Move to first point only once...            
            for (int i = 1; i < nodes; i++) {
                Point2D p0 = (Point2D) points.get(i);
                code += drawFlash(p0.getX(), p0.getY());
            }
            // End area region.
            code += "G37" + "*" + "\n";
        }
        return code;
    }

//------------------------------------------------------------------------                
    // This method is responsible for drawing layer data items as a Gerber File.

    private String drawLayerData(ElementLists data, boolean translate, double x, double y, double angle) {
        String code = "";
        // Process data
        if (data != null) {
            code += drawRegions(data.pins, translate, x, y, 0);
            code += drawCircleList(data.tracks, translate, x, y, 0);
            code += drawTracks(data.texts, x, y, 0);
            code += drawGlyphs(data.vias, translate, x, y, 0);
        }
        return code;
    }
//-------------------------------------------------------------------------
// Method for drawing settings panel items to file code.

    private String drawLayerSettingsItems(LayerSettings p) {
        String code = "";
        ElementLists data;
        // Process layer 12
        if (p.showLayer12) {
            data = (ElementLists) board.layers.get(12);
            if (data != null) {
                code += drawLayerData(data, false, 0.0, 0.0, 0.0);
            }
        }
        // Process layer 13
        if (p.showLayer13) {
            data = (ElementLists) board.layers.get(13);
            if (data != null) {
                code += drawLayerData(data, false, 0.0, 0.0, 0.0);
            }
        }
        // Process layer 14
        if (p.showLayer14) {
            data = (ElementLists) board.layers.get(14);
            if (data != null) {
                code += drawLayerData(data, false, 0.0, 0.0, 0.0);
            }
        }
        // Process layer 15
        if (p.showLayer15) {
            data = (ElementLists) board.layers.get(15);
            if (data != null) {
                code += drawLayerData(data, false, 0.0, 0.0, 0.0);
            }
        }
        // Process the Board-outline data -- when checked !
        if (p.enabled) {
            PathShape ps = board.board.selectedLine;
            if (ps != null) {
                code += drawRegion(ps, 0, 0, 0.0);
            }
        }
        return code;
    }
//----------------------------------------------------------------------------
// Method for adding PCB conductor data to Gerber format.

    private String drawTracesForNet(int net) {
        String code = "";
        // Get layer ID for PCB traces.
        int id = BoardUtils.getLayerId(net, 1);

        Set keys = board.netMap.keySet();
        // Iterate through all keys.
        for (Iterator it = keys.iterator(); it.hasNext();) {
            int key = (Integer) it.next();
            PcbNode pcbNode;
            PcbNode parent;
            PcbNode nodeRoot;
            Enumeration nodeEnum;
            ArrayList rootList;

            // Collect layer root nodes
            BoardLayer layer = (BoardLayer) board.netMap.get(key);
            rootList = layer.tracks;
            // Process nodes
            for (int i = 0; i < rootList.size(); i++) {
                nodeRoot = (PcbNode) rootList.get(i);
                nodeEnum = nodeRoot.depthFirstEnumeration();
                while (nodeEnum.hasMoreElements()) {
                    pcbNode = (PcbNode) nodeEnum.nextElement();
                    if (pcbNode != null) {
                        // Must be a trace segment.
                        if (pcbNode.layer == id) {
                            // Check for valid parent 
                            parent = pcbNode.getParent();
                            if (parent != null) {
                                Point2D p0 = new Point2D.Double();
                                Point2D p1 = new Point2D.Double();
                                // State 0 takes its position from the part pin.
                                if (pcbNode.state == 0) {
                                    p0 = BoardUtils.findPinPosition(board.partMap, pcbNode.name, pcbNode.netId);
                                } else {
                                    p0 = new Point2D.Double(pcbNode.posX, pcbNode.posY);
                                }

                                if (parent.state == 0) {
                                    p1 = BoardUtils.findPinPosition(board.partMap, parent.name, parent.netId);
                                } else {
                                    p1 = new Point2D.Double(parent.posX, parent.posY);
                                }

                                // Add trace segment to Gerber page.
                                code += apertureCode(pcbNode.width, 0.0, 0.0, 0);
                                code += moveTo(p0.getX(), p0.getY());
                                code += drawFlash(p1.getX(), p1.getY());
                            }
                        }
                    }
                }
            }
        }
        return code;
    }
//----------------------------------------------------------------------------
// This method is responsible for adding PCB pads to a Gerber file.

    private String drawPad(PartEntry part, Pad pad, LineStyle style) {
        String code = "";
        double x;
        double y;

        Footprint data = part.footprint;
        if (style != null) {
            if (data == null) {
                return code;
            }
            double px = pad.getPositionX();
            double py = pad.getPositionY();
            // Rotate to Part position.
            Point2D ptr = CadUtils.rotatePoint(px, py, 0.0, 0.0, part.footprint.thickness);

            // Circle pad
            if (style.type == 0) {
                // Add aperture code to file.
                code += apertureCode(style.lineWidth, style.gap, style.drill, style.type);
                x = ptr.getX() + data.width;
                y = ptr.getY() + data.height;
                // Flash the pad.
                code += "G01X" + formatInt(x) + "Y" + formatInt(y) + "D03*" + "\n";

                // Rectangle pad (type 1) and rectangle with round ends (type 4)
            } else if ((style.type == 1) || (style.type == 4)) {
                double w = style.gap;
                double h = style.drill;
                // Corners of the pad.       
                Point2D p0 = new Point2D.Double(px - (h / 2), py + (w / 2));
                Point2D p1 = new Point2D.Double(px + (h / 2), py + (w / 2));
                Point2D p2 = new Point2D.Double(px + (h / 2), py - (w / 2));
                Point2D p3 = new Point2D.Double(px - (h / 2), py - (w / 2));
                PathShape ps = new PathShape();
                ps.points.add(p0);
                ps.points.add(p1);
                ps.points.add(p2);
                ps.points.add(p3);

                // Now rotate the pad to the proper angle.
                CadUtils.rotateShape(ps, 0.0, 0.0, part.footprint.thickness);

                px = data.width;
                py = data.height;

                Point2D p = (Point2D) ps.points.get(0);
                Point2D r = (Point2D) ps.points.get(1);
                Point2D t = (Point2D) ps.points.get(2);
                Point2D o = (Point2D) ps.points.get(3);

                String arr = "G36" + "*" + "\n";
                arr += moveTo(px + p.getX(), py + p.getY());
                arr += drawFlash(px + r.getX(), py + r.getY());
                arr += drawFlash(px + t.getX(), py + t.getY());
                arr += drawFlash(px + o.getX(), py + o.getY());
                // End region Fill
                arr += "G37" + "*" + "\n";
                // Add region data to output data code.
                code += arr;

                if (style.type == 4) {
                    // Flash a circle at the middle of both short edges.
                    code += apertureCode(style.drill, 0, 0, 0);
                    x = (p.getX() + r.getX()) / 2 + px;
                    y = (p.getY() + r.getY()) / 2 + py;
                    code += "G01X" + formatInt(x) + "Y" + formatInt(y) + "D03*" + "\n";
                    x = (t.getX() + o.getX()) / 2 + px;
                    y = (t.getY() + o.getY()) / 2 + py;
                    code += "G01X" + formatInt(x) + "Y" + formatInt(y) + "D03*" + "\n";
                }
            }
        }

        return code;
    }
//----------------------------------------------------------------------------
// This method is responsible for adding PCB Parts' pads to the Gerber File.

    private String drawPads(int net) {
        String code = "";
        // Get layer ID for Parts pads
        int id = BoardUtils.getLayerId(net, 3);
        // Iterate through all Parts registered with this board.
        Set keys = board.partMap.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            PartEntry part = (PartEntry) board.partMap.get(key);
            Footprint data = part.footprint;
            if (data == null) {
                continue;
            }

            // Process padarrays
            ArrayList arrays = data.padArrays;
            for (int i = 0; i < arrays.size(); i++) {
                PadArray pa = (PadArray) arrays.get(i);
                ArrayList pads = pa.pads;
                for (int j = 0; j < pads.size(); j++) {
                    Pad pad = (Pad) pads.get(j);
                    LineStyle style = pad.properties.get(id);
                    if (style != null) {
                        code += drawPad(part, pad, style);
                    }
                }
            }                   // pad array
        }       // parts
        return code;
    }
//-------------------------------------------------------------------------
// This method is responsible for adding PCB zones to a Gerber file.

    private String drawZones(int net) {
        String code = "";
        LineShape ds;

        Map lines = board.lineMap;
        // Get the layer Id for zone items.
        int id = BoardUtils.getLayerId(net, 0);
        if (lines.containsKey(id)) {
            ArrayList list = (ArrayList) lines.get(id);
            for (int i = 0; i < list.size(); i++) {
                ds = (LineShape) list.get(i);
                // Add data to path shape instance, then fill it.
                PathShape ps = new PathShape();
                ps.points = ds.points;
                code += fillPolygon(ps);
            }
        }
        return code;
    }
//-------------------------------------------------------------------------
// This Method is responsible for adding PCB vias to a Gerber file.

    private String drawVias(int net) {
        String code = "";

        Set keys = board.netMap.keySet();
        // Iterate through all keys. Vias are part of the layer root nodes.
        for (Iterator it = keys.iterator(); it.hasNext();) {
            int key = (Integer) it.next();
            PcbNode pcbNode;
            PcbNode nodeRoot;
            Enumeration nodeEnum;
            ArrayList rootList;
            // Collect layer root nodes
            BoardLayer layer = (BoardLayer) board.netMap.get(key);
            rootList = layer.tracks;
            // Process nodes
            for (int i = 0; i < rootList.size(); i++) {
                nodeRoot = (PcbNode) rootList.get(i);
                nodeEnum = nodeRoot.depthFirstEnumeration();
                while (nodeEnum.hasMoreElements()) {
                    pcbNode = (PcbNode) nodeEnum.nextElement();
                    // Nodes in state 2 are vias.
                    if (pcbNode != null && pcbNode.state == 2) {
                        RoundPad pad = pcbNode.pad;
                        code += apertureCode(pad.outerDiameter, 0.0, 0.0, 0);
                        double x = pcbNode.posX;
                        double y = pcbNode.posY;
                        code += "G01X" + formatInt(x) + "Y" + formatInt(y) + "D03*" + "\n";
                    }
                }
            }
        }

        return code;
    }

//------------------------------------------------------------------------
// Method for scaling drill graphics to nominal format.
    // Symbols are scaled by a fixed factor of 8.

    private static void scaleDrillSymbols(ArrayList symbols, double scalef) {

        for (int i = 0; i < symbols.size(); i++) {
            SymbolModel s = (SymbolModel) symbols.get(i);
            if (s.rotation == 3) {
                SymbolLayer layer = (SymbolLayer) s.layers.get(0);
                SymbolGraphic g = (SymbolGraphic) layer.parts.get(0);
                // Multiply graphics to nominal size !
                final double FACTOR = 8;
                Set keys = g.properties.keySet();
                for (Iterator it = keys.iterator(); it.hasNext();) {
                    int key = (Integer) it.next();
                    ElementLists data;
                    data = (ElementLists) g.properties.get(key);
                    // Scale pins data
                    for (int k = 0; k < data.pins.size(); k++) {
                        PathShape ps = (PathShape) data.pins.get(k);
                        for (int w = 0; w < ps.points.size(); w++) {
                            Point2D p = (Point2D) ps.points.get(w);
                            p.setLocation(p.getX() * FACTOR, p.getY() * FACTOR);
                            // Recalculate path
                            BoardUtils.rebuildShape(ps);
                        }
                    }
                    // Adjust the tracks data items 
                    for (int k = 0; k < data.tracks.size(); k++) {
                        EllipseShape ds = (EllipseShape) data.tracks.get(k);
                        ds.centerX *= FACTOR;
                        ds.centerY *= FACTOR;
                        ds.radiusX *= FACTOR;
                        ds.lineWidth *= FACTOR;
                    }

                    // Update all arcs.
                    for (int k = 0; k < data.texts.size(); k++) {
                        ArcShape a = (ArcShape) data.texts.get(k);
                        a.midPoint.setLocation(a.midPoint.getX() * FACTOR, a.midPoint.getY() * FACTOR);
                        a.endPoint.setLocation(a.endPoint.getX() * FACTOR, a.endPoint.getY() * FACTOR);
                        a.startPoint.setLocation(a.startPoint.getX() * FACTOR, a.startPoint.getY() * FACTOR);
                        a.setSegments((int) (a.getSegments() * FACTOR));
                        // Rebuild arc model
                        a.recalculate();
                    }
                    // Adjust all text labels data.
                    for (int k = 0; k < data.vias.size(); k++) {
                        TextLabel text = (TextLabel) data.vias.get(k);
                        text.setSize((int) (text.getSize() * FACTOR));
                        text.setOffset((int) (text.offsetX * FACTOR),
                                (int) (text.offsetY * FACTOR));
                    }
                }       // views
            }
        }       // symbols
    }

//------------------------------------------------------------------------
// Method for drawing NC-Drill entries to an image.

    private String drawDrillHits(ArrayList hits) {
        String code = "";
// Get the drill hit position and draw item there...
        for (int i = 0; i < hits.size(); i++) {
            PlacedSymbol placed = (PlacedSymbol) hits.get(i);
            SymbolModel s = placed.symbol;

            for (int k = 0; k < placed.pins.size(); k++) {
                EllipseShape dot = (EllipseShape) placed.pins.get(k);
                // Draw symbol to file.
                code += drawSymbol(s, dot.centerX, dot.centerY);
            }
        }
        return code;
    }

//------------------------------------------------------------------------
// Method for drawing NC-Drill chart to file.

    private String drawDrillChart(String board, ArrayList drills, double x, double y) {
        String code = "";
        TextLabel[] fields = new TextLabel[4];
        fields[0] = new TextLabel(board);
        fields[1] = new TextLabel("SYM");
        fields[2] = new TextLabel("DIA(MM)");
        fields[3] = new TextLabel("QTY");
        ArrayList txtList = new ArrayList();
        for (int i = 0; i < 4; i++) {
            fields[i].setSize(2000);
            txtList.add(fields[i]);
        }
        // Create individual offsets for all fields of drill chart
        fields[0].setOffset(9000, 0);
        fields[1].setOffset(1000, -2500);
        fields[2].setOffset(8000, -2500);
        fields[3].setOffset(19000, -2500);

        code += drawGlyphs(txtList, true, x, y, 0.0);
        txtList.clear();

        // Rows start below the title and the header row.
        int count = 2;

        // Create the field values ------------
        for (int i = 0; i < drills.size(); i++) {
            PlacedSymbol placed = (PlacedSymbol) drills.get(i);
            SymbolModel s = placed.symbol;
            // Calculate the position of the field strings.
            double xi = x;
            double yi = y - 250 - count * 2500;
            // Draw symbol to file.
            code += drawSymbol(s, xi + 3000, yi + 1250);
            // Create the text labels.
            TextLabel q = new TextLabel(Integer.toString(placed.pins.size()));
            // Create diameter text.
            TextLabel dia = new TextLabel(CadUtils.formatDecimal(placed.angle / 1000, 1));
            // Adjust position & models.
            q.setSize(2000);
            q.setOffset((int) (xi + 19000), (int) (yi + 500));

            dia.setSize(2000);
            dia.setOffset((int) (xi + 10000), (int) (yi + 500));
            // Add the field labels to queue.
            txtList.add(q);
            txtList.add(dia);
            count++;
        }
        code += drawGlyphs(txtList, false, 0, 0, 0);

        // Draw the chart horizontal lines.
        for (int i = -1; i < count; i++) {
            code += moveTo(x - 1500, y - i * 2500 - 250);
            code += drawFlash(x - 1500 + 27000, y - i * 2500 - 250);
        }

        // Draw vertical lines
        for (int i = 0; i < 4; i++) {
            if (i == 1 || i == 2) {
                code += moveTo(x + i * 9000 - 1500, y - 250);
            } else {
                code += moveTo(x + i * 9000 - 1500, y + 2500 - 250);
            }
            code += drawFlash(x + i * 9000 - 1500, y - (count - 1) * 2500 - 250);
        }
        return code;
    }

//------------------------------------------------------------------------
    // Method for writing non-plated drill hits to file.
    // Units will be in Metric (mm.mm) format.
    private void writeNonPlatedDrill(LayerSettings p) {

        ArrayList sizes = new ArrayList();
        EllipseShape drill;

        for (int i = 0; i < board.board.texts.size(); i++) {
            Hole hole = (Hole) board.board.texts.get(i);
            drill = new EllipseShape();
            // Copy hole data to drill instance.
            drill.setCenter(hole.x, hole.y);
            drill.setRadius(hole.radius);

            EllipseShape c = new EllipseShape();
            c.centerX = drill.centerX;
            c.centerY = drill.centerY;
            c.radiusX = drill.radiusX;
            // Only add non-existing drill sizes...
            if (!containsDrillSize(sizes, c)) {
                sizes.add(c);
            }
        }

        // Write on first line : M48 -- header command !
        String dataCode = "M48" + "\n";
        // Units must be in metric, with leading zeros provided.
        dataCode += "METRIC,LZ" + "\n";
        // Write all tools.
        for (int i = 0; i < sizes.size(); i++) {
            EllipseShape c = (EllipseShape) sizes.get(i);
            // Calculate the diameter in mm.
            double dia = c.radiusX * 2;
            String dir = CadUtils.formatDecimal(dia / 1000, 3);
            dataCode += "T" + Integer.toString(i + 1) + "C" + dir + "\n";
        }

        // Mark end of header . % - Header end marker.
        dataCode += "%" + "\n";

        if (p != null) {
            collectFlaggedApertures(p);
        }
        // Process drills code below :
        for (int i = 0; i < sizes.size(); i++) {
            EllipseShape c = (EllipseShape) sizes.get(i);
            // Get drill id
            dataCode += "T" + Integer.toString(i + 1) + "\n";
            // Write code for all drill models of this size.
            for (int k = 0; k < board.board.texts.size(); k++) {
                Hole hole = (Hole) board.board.texts.get(k);
                drill = new EllipseShape();
                // Copy hole data to drill instance.
                drill.setCenter(hole.x, hole.y);
                drill.setRadius(hole.radius);
                // Add data for the individual drills              
                if (drill.radiusX == c.radiusX) {
                    dataCode += formatCoordinates(drill.centerX, drill.centerY) + "\n";
                }
            }
        }
        // Finally the program end command.
        dataCode += "M30";
        writeFile("NCdrill_NonPlate.drl", dataCode);
    }
//------------------------------------------------------------------------
    // Method for writing plated drill hits (pads and vias) to file.
    // Units will be in Metric (mm.mm) format.

    private void writePlatedDrill(LayerSettings p) {

        ArrayList holes = new ArrayList();
        ArrayList sizes = new ArrayList();
        EllipseShape drill;

        double dia;
        Point2D point;
        PartEntry part;

        // 1. Collect all pad drill holes.

        Set keys = board.partMap.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String key = (String) it.next();
            part = (PartEntry) board.partMap.get(key);
            Footprint data = part.footprint;
            if (data == null) {
                continue;
            }

            // Process padarrays
            ArrayList arrays = data.padArrays;
            for (int i = 0; i < arrays.size(); i++) {
                PadArray pa = (PadArray) arrays.get(i);
                ArrayList pads = pa.pads;
                for (int j = 0; j < pads.size(); j++) {
                    Pad pad = (Pad) pads.get(j);
                    if (!BoardUtils.hasPads(part)) {
                        continue;
                    }
                    drill = new EllipseShape();

                    // Copy pad properties to drill instance.
                    dia = pad.width;
                    drill.radiusX = dia / 2;
                    point = BoardUtils.getPinPosition(part, pad);
                    drill.centerX = point.getX();
                    drill.centerY = point.getY();

                    // Only add non-existing drill holes.
                    if (!containsDrillHit(holes, drill)) {
                        holes.add(drill);
                    }
                    // Only add non-existing drill sizes.
                    if (!containsDrillSize(sizes, drill)) {
                        sizes.add(drill);
                    }
                }
            }                   // pad array
        }       //parts

        // 2. Collect all vias from the board layer root nodes.

        PcbNode pcbNode;
        PcbNode nodeRoot;
        Enumeration nodeEnum;
        ArrayList rootList;
        RoundPad pad;

        Set keys1 = board.netMap.keySet();
        for (Iterator it1 = keys1.iterator(); it1.hasNext();) {
            int key1 = (Integer) it1.next();
            BoardLayer layer = (BoardLayer) board.netMap.get(key1);
            rootList = layer.tracks;
            for (int i = 0; i < rootList.size(); i++) {
                nodeRoot = (PcbNode) rootList.get(i);
                nodeEnum = nodeRoot.depthFirstEnumeration();
                while (nodeEnum.hasMoreElements()) {
                    pcbNode = (PcbNode) nodeEnum.nextElement();
                    // Via nodes only
                    if (pcbNode.state == 2) {
                        pad = pcbNode.pad;
                        drill = new EllipseShape();

                        // Copy pad properties to drill instance.
                        dia = pad.innerDiameter;
                        drill.radiusX = dia / 2;
                        drill.centerX = pcbNode.posX;
                        drill.centerY = pcbNode.posY;

                        // Only add non-existing drill holes.
                        if (!containsDrillHit(holes, drill)) {
                            holes.add(drill);
                        }
                        // Only add non-existing drill sizes.
                        if (!containsDrillSize(sizes, drill)) {
                            sizes.add(drill);
                        }
                    }
                }
            }
        }

        // Write on first line : M48 -- header command !
        String dataCode = "M48" + "\n";
        // Units must be in metric, with leading zeros provided.
        dataCode += "METRIC,LZ" + "\n";
        // Write all tools.
        for (int i = 0; i < sizes.size(); i++) {
            EllipseShape c = (EllipseShape) sizes.get(i);
            // Calculate the diameter in mm.
            dia = c.radiusX * 2;
            String dir = CadUtils.formatDecimal(dia / 1000, 3);
            dataCode += "T" + Integer.toString(i + 1) + "C" + dir + "\n";
        }

        // Mark end of header . % - Header end marker.
        dataCode += "%" + "\n";

        if (p != null) {
            collectFlaggedApertures(p);
        }

        // Process drills code below :
        for (int i = 0; i < sizes.size(); i++) {
            EllipseShape c = (EllipseShape) sizes.get(i);
            // Get drill id
            dataCode += "T" + Integer.toString(i + 1) + "\n";
            // Write code for all drill models of this size.
            for (int k = 0; k < holes.size(); k++) {
                drill = (EllipseShape) holes.get(k);
                if (drill.radiusX == c.radiusX) {
                    dataCode += formatCoordinates(drill.centerX, drill.centerY) + "\n";
                }
            }
        }
        // Finally the program end command.
        dataCode += "M30";
        writeFile("NCdrill_Plate.drl", dataCode);
    }

//------------------------------------------------------------------------
    // Method for loading standard drill symbols -- used with this class.

    static ArrayList loadDrillSymbols() {
        ArrayList symbols = new ArrayList();
        String dir;

        try {
            // Get package paths -- zip files.
            ArrayList paths = CadUtils.loadPackageList();
            for (int i = 0; i < paths.size(); i++) {
                try {
                dir = (String) paths.get(i);
                ZipFile zippath = null;
                zippath = new ZipFile(dir);
                // Locate the drill symbol file.
                String str = "SYMBOL/reserve/pcbdrill.sym";
                ZipEntry entry;
                try {
                    entry = CadUtils.findZipEntry(zippath, str);
                } finally {
                    zippath.close();
                }
                ArrayList names = SymbolLibraryIo.readSymbolNames(dir, entry.getName());
                // Read the individual symbols.
                for (int k = 0; k < names.size(); k++) {
                    String name = (String) names.get(k);
                    SymbolModel sym = SymbolLibraryIo.findSymbol(dir, entry.getName(), name);
                    if (sym == null) {
                        continue;
                    }
                    symbols.add(sym);
                }

                // Stop at the first package that provides symbols.
                if (symbols.size() > 0) {
                    return symbols;
                }
                } catch (Exception ex) {
                }
            }
        } catch (Exception exp) {
        }
        // Warn the user if no symbols were found !
        if (symbols.size() <= 0) {
            JOptionPane.showMessageDialog(null, "Err ! Drill symbol library not found !");
        }
        return symbols;
    }
//------------------------------------------------------------------------
    // Gerber file export code begin here :

    private void exportSolderMask(int L, LayerSettings p) {
        // Perform the mask expansion as a diameter increase. Expansion is in mm.
        double delta = p.maskExpansion * 1000;
        delta *= 2;
        int key;

        // Pad layer key used for the selected mask layer.
        switch (L) {
            case 7:
                key = 19;
                break;
            case 10:
                key = 24;
                break;
            default:
                return;
        }

        // Reset apertures
        apertures.clear();
        lastAperture = "null";

        // Add apertures as flagged in settings
        if (p != null) {
            collectFlaggedApertures(p);
        }

        collectSilkApertures(L, p);
        collectSilkApertures(key, p);

        // Generate the Gerber file header.
        String code = gerberHeader();

        // Report apertures used for this build.
        String border = apertureDefinitions();
        if (border.length() > 0) {
            code += border;
        } else // No apertures encountered in parts' data !
        {
            code += "%ADD10C,1.0*%" + "\n";
        }

        // Draw settings items if any
        if (p != null) {
            code += drawLayerSettingsItems(p);
        }

        // Main export code -- scan through parts
        Set set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();
            // Operations are performed on a copy of the part.
            try {
                PartEntry part = (PartEntry) BoardUtils.deepCopy(board.partMap.get(key0));

                Footprint data0 = part.footprint;
                if (data0 == null) {
                    continue;
                }
                // Scan this part's padarrays
                ArrayList arrays = data0.padArrays;
                for (int i = 0; i < arrays.size(); i++) {
                    PadArray pa = (PadArray) arrays.get(i);
                    ArrayList pads = pa.pads;
                    for (int k = 0; k < pads.size(); k++) {
                        Pad pad = (Pad) pads.get(k);
                        if (pad.properties.containsKey(key)) {
                            LineStyle style = pad.properties.get(key);
                            if (style != null) {
                                // Implement mask strategy !
                                style.lineWidth += delta;
                                style.gap += delta;
                                style.drill += delta;
                                // Now draw  this item to Gerber file.
                                code += drawPad(part, pad, style);
                            }
                        }
                    }
                }
            } // Error with part !
            catch (Exception q) {
            }

        }       // Parts iteration

        // Close the Gerber file.
        code += "M02" + "*";

        // Write file to disk.
        String dest;
        if (L == 7) {
            dest = "SolderM_Top.gbr";
            writeFile(dest, code);
            return;
        }
        dest = "SolderM_Bot.gbr";
        writeFile(dest, code);
    }
//------------------------------------------------------------------------
    // This method is responsible for exporting Paste mask layers to a file.
    // Only parts passing the side layer check are included.

    private void exportPasteMask(int L, LayerSettings p) {
        // Perform the mask expansion as a diameter decrease. Expansion is in mm.
        double delta = -p.maskExpansion * 1000;
        delta *= 2;

        int key;

        // Pad layer key used for the selected paste layer.
        switch (L) {
            case 8:
                key = 19;
                break;
            case 11:
                key = 24;
                break;
            default:
                return;
        }

        // Reset apertures
        apertures.clear();
        lastAperture = "null";

        // Add apertures as flagged in settings
        if (p != null) {
            collectFlaggedApertures(p);
        }

        collectMaskApertures(key, p);
        collectMaskApertures(L, p);

        // Generate the Gerber file header.
        String code = gerberHeader();

        // Dump all apertures used for this build.
        String border = apertureDefinitions();
        if (border.length() > 0) {
            code += border;
        } // No apertures encountered in parts' data !
        else {
            code += "%ADD10C,1.0*%" + "\n";
        }

        // Draw settings items if any
        if (p != null) {
            code += drawLayerSettingsItems(p);
        }

        // Main export code -- scan through parts
        Set set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();

            // Operations are performed on a copy of the part.
            try {
                PartEntry part = (PartEntry) BoardUtils.deepCopy(board.partMap.get(key0));

                Footprint data0 = part.footprint;
                if (data0 == null) {
                    continue;
                }

                if (!BoardUtils.hasSideLayer(data0)) {
                    continue;
                }

                // Scan this part's data
                ArrayList arrays = data0.padArrays;
                for (int i = 0; i < arrays.size(); i++) {
                    PadArray pa = (PadArray) arrays.get(i);
                    ArrayList pads = pa.pads;
                    for (int k = 0; k < pads.size(); k++) {
                        Pad pad = (Pad) pads.get(k);
                        if (pad.properties.containsKey(key)) {
                            LineStyle style = pad.properties.get(key);
                            if (style != null) {
                                // Implement mask strategy !
                                style.lineWidth += delta;
                                style.gap += delta;
                                style.drill += delta;
                                // Now draw this item to the Gerber file.
                                code += drawPad(part, pad, style);
                            }
                        }
                    }
                }
            } // Error with part !
            catch (Exception q) {
            }

        }       // Parts iteration

        // Close the Gerber file.
        code += "M02" + "*";

        // Write file to disk.
        String dest;
        switch (L) {
            case 8:
                dest = "SMDPasteM_Top.gbr";
                writeFile(dest, code);
                break;
            case 11:
                dest = "SMDPasteM_Bot.gbr";
                writeFile(dest, code);
                break;
        }
    }
//------------------------------------------------------------------------
    // Formats x and y for drill program.

    private static String formatCoordinates(double x, double y) {
        String code = "";

        // Round to nearest integer
        int xp = (int) Math.rint(x);
        int yp = (int) Math.rint(y);

        String xval = "+";
        String yval = "+";

        String xs = Integer.toString(xp);
        String ys = Integer.toString(yp);
        // Split the sign from the digits.        
        if (xs.startsWith("-")) {
            xval = "-";
            xs = xs.substring(1);
        }
        if (ys.startsWith("-")) {
            yval = "-";
            ys = ys.substring(1);
        }

        // Add leading zeros here as needed.
        int counter = 0;
        for (; counter < 7; counter++) {
            if (xs.length() < 6) {
                xs = "0" + xs;
            } else {
                break;
            }
        }
        
        // Add leading zeros here as needed.
        counter = 0;
        for (; counter < 7; counter++) {
            if (ys.length() < 6) {
                ys = "0" + ys;
            } else {
                break;
            }
        }

        xs = "X" + xval + xs;
        ys = "Y" + yval + ys;

        code += xs + ys;

        return code;
    }
//------------------------------------------------------------------------
    // This method is responsible for exporting Silk screen layers to a file.

    private void exportSilk(int L, LayerSettings p) {

        int key;

        switch (L) {
            // Top silk screen data here :
            case 6:
                key = 6;
                break;
            // Bottom silk screen data here :
            case 9:
                key = 9;
                break;
            default:
                return;
        }

        // Reset apertures
        apertures.clear();
        lastAperture = "null";

        // Add apertures as flagged in settings
        if (p != null) {
            collectFlaggedApertures(p);
        }

        // Collect apertures for lines,  circular lines and text items.
        PartEntry part;
        Footprint data0;
        ElementLists data1;
        Set set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();

            part = (PartEntry) board.partMap.get(key0);
            data0 = part.footprint;
            if (data0 == null) {
                continue;
            }
            // Check key from map
            Map attr = data0.attributes;
            data1 = (ElementLists) attr.get(key);
            // Must have a value
            if (data1 != null) {
                collectLayerApertures(data1);
            }
        }

        // Generate the Gerber file header.
        String code = gerberHeader();

        // Dump all apertures used for this build.        
        String border = apertureDefinitions();
        if (border.length() > 0) {
            code += border;
        } // No apertures encountered in parts' data !
        else {
            code += "%ADD10C,1.0*%" + "\n";
        }

        // Draw settings items if any
        if (p != null) {
            code += drawLayerSettingsItems(p);
        }

        // Main export code -- scan through parts
        set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();
            part = (PartEntry) board.partMap.get(key0);
            data0 = part.footprint;
            if (data0 == null) {
                continue;
            }
            // Check key from map
            Map attr = data0.attributes;
            data1 = (ElementLists) attr.get(L);
            // Must have a value
            if (data1 != null) {
                code += drawRegions(data1.pins, true, data0.width, data0.height, data0.thickness);
                code += drawCircleList(data1.tracks, true, data0.width, data0.height, data0.thickness);
                code += drawTracks(data1.texts, data0.width, data0.height, data0.thickness);
                code += drawTextList(data1.vias, data0);
            }
            if (data0.pinCount == 0 && L == 6 || data0.pinCount == 1 && L == 9) {
                // Draw the text string attributes of the part.
                data1 = data0.attributes.get(4);
                if (data1 != null) {
                    code += drawPartText(data0);
                }
            }
        }

        // Close the Gerber file.
        code += "M02" + "*";

        // Write file to disk.
        String dest;
        switch (L) {
            case 6:
                dest = "SilkTop.gbr";
                writeFile(dest, code);
                break;
            case 9:
                dest = "SilkBottom.gbr";
                writeFile(dest, code);
                break;
        }
    }
//------------------------------------------------------------------------
// Method to export a Gerber file.

    private void writeFile(String layerFile, String dataCode) {
        // Set output path        
        String dir = dirField.getText() + File.separator;
        String out = dir + layerFile;
        // Write the file to disk.
        BoardUtils.writeFile(out, dataCode);
    }
//------------------------------------------------------------------------
// Method for loading saved Gerber settings from a DAT file.

    private void loadSetup() {
        String setup = BoardUtils.readZipText(projectDir + File.separator + projectName, "GerberSetting.dat");
        if (setup.length() == 0) {
            resetLayerDefaults();
            return;
        }
        // Parse the loaded setup.
        String[] data = setup.split("\n");
        for (int i = 0; i < data.length; i++) {

            // Contains entry key-value pair -- "name:value,value,..."
            String line = data[i];
            int x = line.indexOf(":");
            // Valid index ?
            if (x <= 0) {
                continue;
            }
            // Otherwise extract key-value pair.
            String key = line.substring(0, x);
            String val = line.substring(x + 1);
            // Choose type of layer
            if (key.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(6))
                    || key.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(9))
                    || key.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(7))
                    || key.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(10))
                    || key.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(8))
                    || key.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(11))) {
                applyViewSetting(key, val);
            } // Must be a drill panel
            else if (key.equalsIgnoreCase("NC drill")) {
                applyDrillSetting(key, val);
                // Must be a copper panel
            } else if (key.startsWith("Conductor")) {
                applyConductorSetting(key, val);
            }
        }
    }
//------------------------------------------------------------------------
// Method used to collect the apertures used with displayed layer items.

    private void collectLayerApertures(ElementLists data) {
        PathShape ps;
        ArcShape a;
        EllipseShape m;

        if (data == null) {
            return;
        }
        // Collect all apertures used for pins items.
        if (data.pins.size() > 0) {
            for (int k = 0; k < data.pins.size(); k++) {
                ps = (PathShape) data.pins.get(k);
                if (ps.selected) {
                    continue;
                }
                addAperture(ps.getLineWidth(), 0.0, 0.0, 0);
            }
        }
        // Collect all apertures used for arc items.
        if (data.texts.size() > 0) {
            for (int k = 0; k < data.texts.size(); k++) {
                a = (ArcShape) data.texts.get(k);
                addAperture(a.getSegments(), 0.0, 0.0, 0);
            }
        }

// Collect all apertures used for tracks items 
        if (data.tracks.size() > 0) {
            for (int k = 0; k < data.tracks.size(); k++) {
                m = (EllipseShape) data.tracks.get(k);
                if (!m.filled) {
                    addAperture(m.lineWidth, 0.0, 0.0, 0);
                } else {
                    addAperture(m.radiusX * 2, 0.0, 0.0, 0);
                }
            }
        }
    }
//----------------------------------------------------------------------------
// Method to add elements to the aperture list.
    // Aperture types: 0 = circle, 1 = rectangle, 4 = rectangle with round ends.
    // Dimension units are in mm.

    private void addAperture(double a, double b, double c, int type) {
        Aperture ap = new Aperture();
        boolean newVal = false;
        if (type == 0) {
            if (!hasAperture(a, 0.0, 0.0, 0)) {
                ap.type = 0;
                ap.diameter = a;
                newVal = true;
            }
        } else if (type == 1) {
            if (!hasAperture(0.0, b, c, 1)) {
                ap.type = 1;
                ap.width = b;
                ap.height = c;
                newVal = true;
            }
        } else if (type == 4) {
            if (!hasAperture(0.0, b, c, 4)) {
                ap.type = 4;
                ap.width = b;
                ap.height = c;
                newVal = true;
            }
        }
        boolean test = true;
        for (int i = 0; i < apertures.size(); i++) {
            Aperture apt = (Aperture) apertures.get(i);
            // Evaluate the parameters to determine entry existence.
            if (apt.type == ap.type) {
                // Circular aperture to evaluate.
                if (ap.type == 0) {
                    if (ap.diameter == apt.diameter) {
                        test = false;
                    }
                } else if (ap.type == 1) {
                    if (ap.width == apt.width && ap.height == apt.height) {
                        test = false;
                    }
                } else if (ap.type == 4) {
                    if (ap.width == apt.width && ap.height == apt.height) {
                        test = false;
                    }
                }
            }
        }
        if (test == false || newVal == false) {
            return;
        }
        apertures.add(ap);
    }
//------------------------------------------------------------------------
// Method invoked to collect apertures necessary to draw the layers with 
    // flagged status.

    private void collectFlaggedApertures(LayerSettings p) {
        ElementLists data;

        // Process layer 12 if necessary
        if (p.showLayer12) {
            if (board.layers.containsKey(12)) {
                data = (ElementLists) board.layers.get(12);
                collectLayerApertures(data);
            }
        }
        // Process layer 13 if necessary
        if (p.showLayer13) {
            if (board.layers.containsKey(13)) {
                data = (ElementLists) board.layers.get(13);
                collectLayerApertures(data);
            }
        }

        // Process layer 14 if necessary
        if (p.showLayer14) {
            if (board.layers.containsKey(14)) {
                data = (ElementLists) board.layers.get(14);
                collectLayerApertures(data);
            }
        }

        // Process layer 15 if necessary
        if (p.showLayer15) {
            if (board.layers.containsKey(15)) {
                data = (ElementLists) board.layers.get(15);
                collectLayerApertures(data);
            }
        }

        // Process the Board-outline data -- when checked !
        if (p.enabled) {
            PathShape ps = board.board.selectedLine;
            if (ps != null) {
                addAperture(ps.getLineWidth(), 0.0, 0.0, 0);
            }
        }
    }

//-----------------------------------------------------------------------
// Method used to collect solder mask apertures of a specified layer.

    private void collectSilkApertures(int L, LayerSettings p) {
        // Perform the mask expansion as a diameter increase. Expansion is in mm.
        double delta = p.maskExpansion * 1000;
        delta *= 2;

        ElementLists data;
        int key;

        switch (L) {
            case 7:
                key = 7;
                break;
            case 10:
                key = 24;
                break;
            default:
                return;
        }

        // Scan all parts registered with this board -- collect pads for specified layer
        Set set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();

            // Copy the part, as the footprint data will change.
            try {
                PartEntry part = (PartEntry) BoardUtils.deepCopy(board.partMap.get(key0));

                Footprint data0 = part.footprint;
                if (data0 == null) {
                    continue;
                }

                // Process pads here : 
                if (!data0.attributes.containsKey(19)) {
                    ArrayList arrays = data0.padArrays;
                    for (int i = 0; i < arrays.size(); i++) {
                        PadArray pa = (PadArray) arrays.get(i);
                        ArrayList pads = pa.pads;
                        for (int k = 0; k < pads.size(); k++) {
                            Pad pad = (Pad) pads.get(k);

                            if (pad.properties.containsKey(19)) {
                                LineStyle style = pad.properties.get(19);
                                if (style != null) {
                                    // Implement mask strategy !
                                    style.lineWidth += delta;
                                    style.gap += delta;
                                    style.drill += delta;

                                    addAperture(style.lineWidth, style.gap, style.drill, style.type);
                                }
                            }
                        }
                    }
                    continue;
                }

                // Otherwise scan the layer data.
                Map attr = data0.attributes;
                data = (ElementLists) attr.get(key);
                // Must have a value
                if (data != null) {
                    collectLayerApertures(data);
                }
            } // Error with this part's data....
            catch (Exception q) {
            }
        }       // parts
    }
//-----------------------------------------------------------------------
    // Method used to collect apertures for pads of a specified layer.
    // Note about Pad expansion : This is a diameter expansion.

    private void collectMaskApertures(int L, LayerSettings p) {
        double delta = -p.maskExpansion * 1000;
        delta *= 2;

        int key;

        switch (L) {
            case 7:
                key = 7;
                break;
            case 8:
                key = 8;
                break;
            case 10:
            case 11:
                key = 24;
                break;
            default:
                return;
        }

        // Scan all parts registered with this board -- collect pads for specified layer
        Set set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();

            // Copy the part, as the footprint data will change.
            try {
                PartEntry part = (PartEntry) BoardUtils.deepCopy(board.partMap.get(key0));

                Footprint data0 = part.footprint;
                if (data0 == null || !BoardUtils.hasSideLayer(data0)) {
                    continue;
                }

                // Process Layer pads here : 
                if (!data0.attributes.containsKey(19)) {
                    ArrayList arrays = data0.padArrays;
                    for (int i = 0; i < arrays.size(); i++) {
                        PadArray pa = (PadArray) arrays.get(i);
                        ArrayList pads = pa.pads;
                        for (int k = 0; k < pads.size(); k++) {
                            Pad pad = (Pad) pads.get(k);
                            if (pad.properties.containsKey(19)) {
                                LineStyle style = pad.properties.get(19);
                                if (style != null) {
                                    // Implement mask strategy !
                                    style.lineWidth += delta;
                                    style.gap += delta;
                                    style.drill += delta;

                                    // Add aperture to list
                                    addAperture(style.lineWidth, style.gap, style.drill, style.type);
                                }
                            }
                        }
                    }
                    continue;
                }

                // Otherwise scan the layer data.
                Map attr = data0.attributes;
                ElementLists data = (ElementLists) attr.get(key);
                if (data != null) {
                    collectLayerApertures(data);
                }
            } // Error with this part data
            catch (Exception q) {
            }
        }       // parts
    }

//------------------------------------------------------------------------
    // Method for collecting the apertures of pads, vias and traces of a conductor layer.
    final void collectDrillApertures(int group) {

        // Get layer ID for pad items.
        int key = BoardUtils.getLayerId(group, 3);

        Set set = board.partMap.keySet();
        for (Iterator it = set.iterator(); it.hasNext();) {
            String key0 = (String) it.next();
            PartEntry part = (PartEntry) board.partMap.get(key0);

            Footprint data = part.footprint;
            if (data == null) {
                continue;
            }

            // Process padarrays
            ArrayList arrays = data.padArrays;
            for (int i = 0; i < arrays.size(); i++) {
                PadArray pa = (PadArray) arrays.get(i);
                ArrayList pads = pa.pads;
                for (int j = 0; j < pads.size(); j++) {
                    Pad pad = (Pad) pads.get(j);
                    if (pad.properties.containsKey(key)) {
                        LineStyle style = pad.properties.get(key);
                        // Add aperture to list
                        addAperture(style.lineWidth, style.gap, style.drill,
                                style.type);
                    }
                }
            }                   // pad array
        }       // parts

        // Get layer ID for routing items.
        key = BoardUtils.getLayerId(group, 1);

        Set keys = board.netMap.keySet();
        PcbNode pcbNode;
        PcbNode nodeRoot;
        Enumeration nodeEnum;
        ArrayList rootList;
        RoundPad pad;
        double diam;

        for (Iterator it = keys.iterator(); it.hasNext();) {
            int key0 = (Integer) it.next();

            // Collect layer root nodes
            BoardLayer layer = (BoardLayer) board.netMap.get(key0);
            rootList = layer.tracks;
            // Process nodes
            for (int i = 0; i < rootList.size(); i++) {
                nodeRoot = (PcbNode) rootList.get(i);
                nodeEnum = nodeRoot.depthFirstEnumeration();
                while (nodeEnum.hasMoreElements()) {
                    pcbNode = (PcbNode) nodeEnum.nextElement();

                    // Via nodes belong to both conductor layers, so they come before the layer test.
                    if (pcbNode.state == 2) {
                        // Add this diameter to the collection as a circular aperture.
                        pad = pcbNode.pad;
                        diam = pad.outerDiameter;
                        if (!hasAperture(diam, 0.0, 0.0, 0)) {
                            Aperture apt = new Aperture();
                            apt.type = 0;
                            apt.diameter = diam;
                            apertures.add(apt);
                        }
                    }
                    // Must contain elements in layer id
                    if (pcbNode.layer != key) {
                        continue;
                    }

                    // Add wire width to collection.
                    diam = pcbNode.width;

                    if (hasAperture(diam, 0.0, 0.0, 0)) {
                        continue;
                    }

                    // Add this diameter to the collection as a circular aperture.         		
                    Aperture apt = new Aperture();
                    apt.type = 0;
                    apt.diameter = diam;
                    apertures.add(apt);
                }
            }
        }

    }

//------------------------------------------------------------------------                    
    // Method used to convert a double precision value into a truncated integer string.

    private static String formatInt(double val) {
        int k = (int) val;
        return Integer.toString(k);
    }

    final String apertureDefinitions() {
        String code = "";
        // Dump all apertures.
        for (int i = 0; i < apertures.size(); i++) {
            Aperture apt = (Aperture) apertures.get(i);
            // Tool ID starts always with 10 in Gerber.
            String tool;
            if (apt.type == 0) {
                // Use C as code for circular apertures
                tool = "%ADD" + Integer.toString(i + 10) + "C,"
                        + CadUtils.formatDecimal(apt.diameter / 1000, 3) + "*%" + "\n";
            } else if (apt.type == 1) {
                // Use R as code for rectangular apertures
                tool = "%ADD" + Integer.toString(i + 10) + "R,"
                        + CadUtils.formatDecimal(apt.width / 1000, 3) + "X"
                        + CadUtils.formatDecimal(apt.height / 1000, 3) + "*%" + "\n";
            } else if (apt.type == 4) {
                tool = "%ADD" + Integer.toString(i + 10) + "R,"
                        + CadUtils.formatDecimal(apt.width / 1000, 3) + "X"
                        + CadUtils.formatDecimal(apt.height / 1000, 3) + "*%" + "\n";
            } else {
                tool = "";
            }
            code += tool;
        }
        return code;
    }
//------------------------------------------------------------------------
    // Method used to return the aperture select code for the passed parameters.
    // The Tool code starts always with the value 10.
    // An empty string is returned when the aperture is already selected or not found.

    final String apertureCode(double a, double b, double c, int type) {
        String code = "";
        // Look for tool code that matches the passed parameters.
        for (int i = 0; i < apertures.size(); i++) {
            Aperture ap = (Aperture) apertures.get(i);
            boolean test = false;
            // A circular aperture with diameter a matches whatever type is requested.
            if (ap.type == 0 && ap.diameter == a) {
                test = true;
            } else if (type == 1 && ap.width == b && ap.height == c) {
                test = true;
            } else if (type == 4 && ap.width == b && ap.height == c) {
                test = true;
            }
            // We have a match field 
            if (test) {
                code = "G54D" + Integer.toString(i + 10) + "*" + "\n";
                // If same aperture code, return empty String.
                if (code.equals(lastAperture)) {
                    return "";
                }
                lastAperture = code;
                return code;
            }
        }
        return "";
    }
//------------------------------------------------------------------------
// Method to test if a drill hit already exists in the drill list.

    private static boolean containsDrillHit(ArrayList holes, EllipseShape m) {
        EllipseShape s;
        for (int k = 0; k < holes.size(); k++) {
            s = (EllipseShape) holes.get(k);
            // Size must be equal too
            if (s.radiusX == m.radiusX) {
                // Position must be equal too
                if (s.centerX == m.centerX) {
                    if (s.centerY == m.centerY) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
//------------------------------------------------------------------------
// Method to test if a drill size already exists in the list.

    private static boolean containsDrillSize(ArrayList holes, EllipseShape m) {
        EllipseShape s;
        for (int k = 0; k < holes.size(); k++) {
            s = (EllipseShape) holes.get(k);
            if (s.radiusX == m.radiusX) {
                return true;
            }
        }
        return false;
    }
//------------------------------------------------------------------------
    // Method for determining if an aperture exists on the current list.

    private boolean hasAperture(double a, double b, double c, int type) {
        for (int i = 0; i < apertures.size(); i++) {
            Aperture ap = (Aperture) apertures.get(i);
            if (ap.type != type) {
                continue;
            }
            if (type == 0) {
                if (ap.diameter == a) {
                    return true;
                }
            } else if (type == 1) {
                if (ap.width == b && ap.height == c) {
                    return true;
                }
            } else if (type == 4) {
                if (ap.width == b && ap.height == c) {
                    return true;
                }
            }
        }
        return false;
    }

//----------------------------------------------------------------------------
    // Exports all layers according to the panel settings.

    static void exportAll(GerberExportFrame frame) {
        // Silk, solder mask and paste layers.
        for (int i = 0; i < frame.viewPanels.size(); i++) {
            MaskOptionsPanel panel = (MaskOptionsPanel) frame.viewPanels.get(i);
            String name = panel.getTitle();
            if (name.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(6))) {
                frame.exportSilk(6, panel.settings);
            } else if (name.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(9))) {
                frame.exportSilk(9, panel.settings);
            } else if (name.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(7))) {
                frame.exportSolderMask(7, panel.settings);
            } else if (name.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(10))) {
                frame.exportSolderMask(10, panel.settings);
            } else if (name.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(8))) {
                frame.exportPasteMask(8, panel.settings);
            } else if (name.equalsIgnoreCase(BoardUtils.getLayerNameByIndex(11))) {
                frame.exportPasteMask(11, panel.settings);
            }
        }

        // Drill chart and drill files.
        for (int i = 0; i < frame.drillPanels.size(); i++) {
            DrillPanel panel = (DrillPanel) frame.drillPanels.get(i);
            LayerSettings p = panel.settings;
            ArrayList symbols = loadDrillSymbols();
            ArrayList platedHits = new ArrayList();
            ArrayList nonPlatedHits = new ArrayList();
            ArrayList sizes = new ArrayList();
            ArrayList platedHoles = new ArrayList();
            ArrayList nonPlatedHoles = new ArrayList();
            scaleDrillSymbols(symbols, 8.0);

            if (p.includePadDrills) {
                // Pad drill holes.
                Set keys = frame.board.partMap.keySet();
                for (Iterator it = keys.iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    PartEntry part = (PartEntry) frame.board.partMap.get(key);
                    Footprint data = part.footprint;
                    if (data == null) {
                        continue;
                    }
                    ArrayList arrays = data.padArrays;
                    for (int k = 0; k < arrays.size(); k++) {
                        PadArray pa = (PadArray) arrays.get(k);
                        ArrayList pads = pa.pads;
                        for (int j = 0; j < pads.size(); j++) {
                            Pad pad = (Pad) pads.get(j);
                            if (BoardUtils.hasPads(part)) {
                                EllipseShape drill = new EllipseShape();
                                drill.radiusX = pad.width / 2;
                                Point2D point = BoardUtils.getPinPosition(part, pad);
                                drill.centerX = point.getX();
                                drill.centerY = point.getY();
                                if (!containsDrillHit(platedHoles, drill)) {
                                    platedHoles.add(drill);
                                }
                                if (!containsDrillSize(sizes, drill)) {
                                    sizes.add(drill);
                                }
                            }
                        }
                    }
                }
                // Via drill holes.
                Set keys1 = frame.board.netMap.keySet();
                for (Iterator it1 = keys1.iterator(); it1.hasNext();) {
                    int key1 = (Integer) it1.next();
                    BoardLayer layer = (BoardLayer) frame.board.netMap.get(key1);
                    ArrayList rootList = layer.tracks;
                    for (int k = 0; k < rootList.size(); k++) {
                        PcbNode nodeRoot = (PcbNode) rootList.get(k);
                        Enumeration nodeEnum = nodeRoot.depthFirstEnumeration();
                        while (nodeEnum.hasMoreElements()) {
                            PcbNode pcbNode = (PcbNode) nodeEnum.nextElement();
                            if (pcbNode.state == 2) {
                                EllipseShape drill = new EllipseShape();
                                drill.radiusX = pcbNode.pad.innerDiameter / 2;
                                drill.centerX = pcbNode.posX;
                                drill.centerY = pcbNode.posY;
                                if (!containsDrillHit(platedHoles, drill)) {
                                    platedHoles.add(drill);
                                }
                                if (!containsDrillSize(sizes, drill)) {
                                    sizes.add(drill);
                                }
                            }
                        }
                    }
                }
            }

            if (p.includeHoleDrills) {
                // Board holes.
                for (int k = 0; k < frame.board.board.texts.size(); k++) {
                    Hole hole = (Hole) frame.board.board.texts.get(k);
                    EllipseShape drill = new EllipseShape();
                    drill.setCenter(hole.x, hole.y);
                    drill.setRadius(hole.radius);
                    EllipseShape c = new EllipseShape();
                    c.centerX = drill.centerX;
                    c.centerY = drill.centerY;
                    c.radiusX = drill.radiusX;
                    if (!containsDrillSize(sizes, c)) {
                        sizes.add(c);
                    }
                    if (!containsDrillHit(nonPlatedHoles, drill)) {
                        nonPlatedHoles.add(drill);
                    }
                }
            }

            // Assign one symbol to each plated drill size.
            for (int k = 0; k < sizes.size(); k++) {
                EllipseShape size = (EllipseShape) sizes.get(k);
                if (symbols.size() <= 0) {
                    JOptionPane.showMessageDialog(null, "Err ! Too many drill size, insufficient drill symbols");
                    break;
                }
                try {
                    SymbolModel sym = (SymbolModel) symbols.get(0);
                    int found = 0;
                    PlacedSymbol placed = new PlacedSymbol();
                    placed.symbol = sym;
                    placed.angle = size.radiusX * 2.0;
                    for (int j = 0; j < platedHoles.size(); j++) {
                        EllipseShape hit = (EllipseShape) platedHoles.get(j);
                        if (size.radiusX == hit.radiusX) {
                            placed.pins.add(hit);
                            found++;
                            platedHoles.remove(j--);
                        }
                    }
                    if (found > 0) {
                        platedHits.add(placed);
                        symbols.remove(0);
                    }
                } catch (Exception q) {
                }
            }

            // Assign one symbol to each non-plated drill size.
            for (int k = 0; k < sizes.size(); k++) {
                EllipseShape size = (EllipseShape) sizes.get(k);
                if (symbols.size() <= 0) {
                    JOptionPane.showMessageDialog(null, "Err ! Too many drill size, insufficient drill symbols");
                    break;
                }
                try {
                    SymbolModel sym = (SymbolModel) symbols.get(0);
                    if (sym.rotation == 3) {
                        int found = 0;
                        PlacedSymbol placed = new PlacedSymbol();
                        placed.symbol = sym;
                        placed.angle = size.radiusX * 2.0;
                        for (int j = 0; j < nonPlatedHoles.size(); j++) {
                            EllipseShape hit = (EllipseShape) nonPlatedHoles.get(j);
                            if (size.radiusX == hit.radiusX) {
                                placed.pins.add(hit);
                                found++;
                                nonPlatedHoles.remove(j--);
                            }
                        }
                        if (found > 0) {
                            symbols.remove(0);
                            nonPlatedHits.add(placed);
                        }
                    }
                } catch (Exception q) {
                }
            }

            frame.apertures.clear();
            frame.lastAperture = "null";
            frame.addAperture(100.0, 0.0, 0.0, 0);
            String code = "G04 " + FileFormats.pcbTitle + "   (All unit in mm)*\n";
            code += "G04 NC drill report*\n";
            code += frame.gerberHeader();
            code += frame.apertureDefinitions();
            code += frame.apertureCode(100.0, 0.0, 0.0, 0);
            if (p != null) {
                code += frame.drawLayerSettingsItems(p);
            }
            code += frame.drawDrillHits(platedHits);
            code += frame.drawDrillHits(nonPlatedHits);
            code += frame.drawDrillChart("Plated", platedHits, 0.0, frame.chartOffsetY);
            code += frame.drawDrillChart("Non-plated", nonPlatedHits, 28000.0, frame.chartOffsetY);
            frame.writeFile("NCdrillChart.gbr", code + "M02*");
            frame.writePlatedDrill(panel.settings);
            frame.writeNonPlatedDrill(panel.settings);
        }

        // Conductor layers.
        for (int i = 0; i < frame.conductorPanels.size(); i++) {
            ConductorPanel panel = (ConductorPanel) frame.conductorPanels.get(i);
            int layer = -1;
            String name = panel.getMessage();
            if (name.equalsIgnoreCase("Conductor Top")) {
                layer = 0;
            } else if (name.equalsIgnoreCase("Conductor Bottom")) {
                layer = 1;
            } else if (name.startsWith("Conductor Inner")) {
                String num = name.substring(15, 17);
                if (num.startsWith(" ")) {
                    num = num.substring(1);
                }
                layer = Integer.parseInt(num) + 2;
            }
            if (layer >= 0) {
                LayerSettings p = panel.options;
                frame.apertures.clear();
                frame.lastAperture = "null";
                int inner = -1;
                String title;
                if (layer == 0) {
                    title = "Top Conductor";
                } else if (layer == 1) {
                    title = "Bottom Conductor";
                } else {
                    inner = layer - 2;
                    title = "Inner" + Integer.toString(inner) + " Conductor";
                }
                String code = "G04 " + FileFormats.pcbTitle + "   (All unit in mm)\n";
                code += "G04 " + title + "*\n";
                code += frame.gerberHeader();
                frame.collectDrillApertures(layer);
                frame.collectDrillApertures(2);
                if (p != null) {
                    frame.collectFlaggedApertures(p);
                }
                String defs = frame.apertureDefinitions();
                if (defs.length() > 0) {
                    code += defs;
                } else {
                    code += "%ADD10C,1.0*%\n";
                }
                if (p != null) {
                    code += frame.drawLayerSettingsItems(p);
                }
                if (p.includePads) {
                    if (layer > 2) {
                        code += frame.drawPads(2);
                    }
                    code += frame.drawPads(layer);
                }
                if (p.includeVias) {
                    if (layer > 2) {
                        code += frame.drawVias(2);
                    }
                    code += frame.drawVias(layer);
                }
                if (p.includeZones) {
                    code += frame.drawZones(layer);
                }
                code += frame.drawTracesForNet(layer);
                code += "M02*";
                if (layer == 0) {
                    frame.writeFile("ConductTop.gbr", code);
                } else if (layer == 1) {
                    frame.writeFile("ConductBottom.gbr", code);
                } else {
                    frame.writeFile("ConductInner" + Integer.toString(inner) + ".gbr", code);
                }
            }
        }
        JOptionPane.showMessageDialog(null, "Completed !");
    }

//----------------------------------------------------------------------------
    // Returns the setup line of the drill panel.

    static String drillSettingString(GerberExportFrame frame, DrillPanel panel, LayerSettings p) {
        String name = panel.getTitle();
        if (name.equalsIgnoreCase("NC drill")) {
            return "NC drill:" + Boolean.toString(p.enabled) + ","
                    + Boolean.toString(p.showLayer12) + "," + Boolean.toString(p.showLayer13) + ","
                    + Boolean.toString(p.showLayer14) + "," + Boolean.toString(p.showLayer15) + ","
                    + Boolean.toString(p.includePadDrills) + "," + Boolean.toString(p.includeHoleDrills) + ","
                    + Double.toString(p.drillScale) + "," + Double.toString(p.drillOffset);
        }
        return "";
    }

//----------------------------------------------------------------------------
    // Returns the setup line of a silk, mask or paste panel.

    static String viewSettingString(GerberExportFrame frame, MaskOptionsPanel panel, LayerSettings p) {
        String name = panel.getTitle();
        String topSilk = BoardUtils.getLayerNameByIndex(6);
        String bottomSilk = BoardUtils.getLayerNameByIndex(9);
        String topMask = BoardUtils.getLayerNameByIndex(7);
        String bottomMask = BoardUtils.getLayerNameByIndex(10);
        String topPaste = BoardUtils.getLayerNameByIndex(8);
        String bottomPaste = BoardUtils.getLayerNameByIndex(11);
        if (!name.equalsIgnoreCase(topSilk) && !name.equalsIgnoreCase(bottomSilk)) {
            if (!name.equalsIgnoreCase(topMask) && !name.equalsIgnoreCase(bottomMask)
                    && !name.equalsIgnoreCase(topPaste) && !name.equalsIgnoreCase(bottomPaste)) {
                return "";
            }
            // Mask and paste layers also store the mask expansion.
            return name + ":" + Boolean.toString(p.enabled) + "," + Boolean.toString(p.showLayer12) + ","
                    + Boolean.toString(p.showLayer13) + "," + Boolean.toString(p.showLayer14) + ","
                    + Boolean.toString(p.showLayer15) + "," + Double.toString(p.maskExpansion);
        }
        return name + ":" + Boolean.toString(p.enabled) + "," + Boolean.toString(p.showLayer12) + ","
                + Boolean.toString(p.showLayer13) + "," + Boolean.toString(p.showLayer14) + ","
                + Boolean.toString(p.showLayer15);
    }

//----------------------------------------------------------------------------
    // Returns the setup line of a conductor panel.

    static String conductorSettingString(GerberExportFrame frame, ConductorPanel panel, LayerSettings p) {
        String name = panel.getMessage();
        return name + ":" + Boolean.toString(p.enabled) + "," + Boolean.toString(p.showLayer12) + ","
                + Boolean.toString(p.showLayer13) + "," + Boolean.toString(p.showLayer14) + ","
                + Boolean.toString(p.showLayer15) + "," + Boolean.toString(p.includeZones) + ","
                + Boolean.toString(p.includePads) + "," + Boolean.toString(p.includeVias);
    }

//----------------------------------------------------------------------------
    // Shows the panel of the selected layer and hides all others.

    static void showLayerPanel(GerberExportFrame frame, String name) {
        for (int i = 0; i < frame.viewPanels.size(); i++) {
            MaskOptionsPanel panel = (MaskOptionsPanel) frame.viewPanels.get(i);
            if (panel.getTitle().equalsIgnoreCase(name)) {
                panel.setVisible(true);
                panel.loadSettings();
            } else {
                panel.setVisible(false);
            }
        }
        for (int i = 0; i < frame.drillPanels.size(); i++) {
            DrillPanel panel = (DrillPanel) frame.drillPanels.get(i);
            if (panel.getTitle().equalsIgnoreCase(name)) {
                panel.setVisible(true);
                panel.loadSettings();
            } else {
                panel.setVisible(false);
            }
        }
        for (int i = 0; i < frame.conductorPanels.size(); i++) {
            ConductorPanel panel = (ConductorPanel) frame.conductorPanels.get(i);
            if (panel.getMessage().equalsIgnoreCase(name)) {
                panel.setVisible(true);
                panel.updateCheckBoxes();
            } else {
                panel.setVisible(false);
            }
        }
        frame.repaint();
    }

//----------------------------------------------------------------------------
}
