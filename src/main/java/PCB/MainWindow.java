/*
 * Builds the PCB editor frame, with its menus, toolbars, combo boxes and the board canvas, and
 * attaches a listener object to each control. It keeps the layer list (ColorSwatch entries) that
 * the canvas also uses, and rebuilds the conductor combo, layer combo and Selectable menu whenever
 * that list or the layer count changes. A design is saved as one text entry inside a project zip
 * archive, which TrueZIP writes. The entry holds tagged sections: settings, colours, DRC values,
 * selectable flags, board outline, holes, traces, copper and drawings. loadFile reads those
 * sections back into the canvas maps and settings objects. Unit, grid and snap values are
 * converted between mm and mil, with 1 mm stored as 1000 internal units.
 */
package PCB;

import common.ArcShape;
import common.CadUtils;
import common.ColorSwatch;
import common.CryptoUtil;
import common.ElementLists;
import common.EllipseShape;
import common.LineShape;
import common.PathShape;
import common.RegistrationDialog;
import common.TextLabel;
import common.WrapFlowLayout;

import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsOutputOption;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import dalvofen.Footprint;
import dalvofen.PadArray;
import dalvofen.LineStyle;
import dalvofen.Pad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import welriren.WelriRenDialog;
import welriren.PartEntry;

import cytavel.BuildSettings;

/**
 * The frame owns the canvas and every control. The static methods at the end take the window as an
 * argument and work on its package-visible fields (canvas, layers, combos, viaSettings, drcRules,
 * toolState), so they can run from outside an instance.
 */
public class MainWindow extends JFrame {

    /**
     * These four text fields are handed to the canvas when it is built, on the next lines, and are
     * also placed in the settings toolbar. snapField is what applyGridValue and setUnit parse, so
     * it must hold a plain number in the current unit.
     */
    private JTextField xField = new JTextField();
    private JTextField yField = new JTextField();
    private JTextField snapField = new JTextField();
    private JTextField modeField = new JTextField();
    /**
     * Built with the four fields above before the constructor runs. Its swatches, pageSize and
     * rules are pointed at this window's objects later, so edits made here reach the canvas
     * without copying.
     */
    BoardCanvas canvas = new BoardCanvas(xField, yField, snapField, modeField);
    /**
     * The ordered list of ColorSwatch layers. canvas.swatches and canvas.routeCanvas.labels are
     * set to this same list. resetBoard, newDesign and the Color Setting load either replace it or
     * clear and refill it, and they reassign or reuse those canvas references to match.
     */
    ArrayList layers = BoardUtils.getFullMarkers();
    /**
     * Filled by collectItemNames in a fixed group order. Cleared at the start of each run.
     */
    private ArrayList layerNames = new ArrayList();
    /**
     * 0 while the UI is in mm and 1 while it is in mil. setUnit uses the old value to decide
     * whether the snap text needs converting.
     */
    private int unitMode = 0;
    /**
     * Collects one line per parsed section (PASS or FAIL, plus "Add <key>" per component).
     * buildSettingsText resets it to empty.
     */
    private String log = "";
    ActionListener layerListener;
    /**
     * DRC clearance values. buildSettingsText writes them under the Pad/Via/Trace/Hole/Copper keys
     * and parseDrc reads them back. The same object is handed to the DRC rule dialog and then to
     * canvas.rules.
     */
    SymbolLibraryIo drcRules = new SymbolLibraryIo();
    /**
     * Overwritten at the end of the constructor with the registration check result.
     */
    boolean initialized = true;
    /**
     * Pad text settings edited by TextSizeDialog. placeFootprint reads viaDiameter and traceWidth
     * from it to size a new footprint's label and pad font.
     */
    TrackSettings toolState = new TrackSettings();
    /**
     * width holds the via outer diameter and height holds the drill diameter, in internal units (1
     * mm = 1000). The file stores both divided by 1000. applyViaSettings copies them onto every
     * via node.
     */
    PageSize viaSettings = new PageSize();
    JSplitPane splitPane = new JSplitPane();
    /**
     * projectPath plus projectName name the zip archive. fileName is the entry inside it that was
     * last opened or saved. loadProjectSetup can replace the first two.
     */
    String projectPath = "";
    String projectName = "";
    String fileName = "";
    private JMenuBar menuBar = new JMenuBar();

    /**
     * Holds one checkbox per selectable object class. rebuildSelectableMenu fills it. The checkbox
     * texts are written to and read from the Selectable Setting section, so renaming an item
     * changes the file format.
     */
    private JMenu selectableMenu = new JMenu("Selectable");
    private JButton saveButton = new JButton();
    private JButton openButton = new JButton();
    private JButton undoButton = new JButton();

    private JButton arcButton = new JButton();
    private JButton circleButton = new JButton();
    private JButton lineButton = new JButton();
    private JButton polygonButton = new JButton();
    private JButton rectButton = new JButton();
    private JButton textButton = new JButton();

    private JButton normalButton = new JButton();
    private JButton panButton = new JButton();
    private JButton originButton = new JButton();

    private JButton footprintButton = new JButton();
    private JButton wireButton = new JButton();
    private JButton holeButton = new JButton();
    private JButton traceButton = new JButton();
    private JButton copperButton = new JButton();
    private JButton boardButton = new JButton();

    /**
     * The texts "Unit mm" and "Unit mil" are compared literally in setUnit and stored in saved
     * files, so they must stay as they are.
     */
    JComboBox unitCombo = new JComboBox(new String[]{"Unit mm", "Unit mil"});
    /**
     * Grid choices for mil and mm. initDefaults fills both lists, and setUnit swaps the grid
     * combo's items between them. Every entry must end in its unit suffix, because the numeric
     * part is parsed by cutting at "mm" or "mil".
     */
    private ArrayList milValues = new ArrayList();
    private ArrayList mmValues = new ArrayList();
    JComboBox gridCombo = new JComboBox();
    JComboBox layerCombo = new JComboBox();
    JComboBox conductorCombo = new JComboBox();
    private JLabel xLabel = new JLabel(" X:");
    private JLabel yLabel = new JLabel(" Y:");
    private JLabel snapLabel = new JLabel(" Snap:");
    private JLabel gridLabel = new JLabel(" Grid:");
    private JLabel modeLabel = new JLabel(" Mode:");
    private JToolBar mainToolBar = new JToolBar();
    private JToolBar settingsToolBar = new JToolBar();
    private JToolBar drawToolBar = new JToolBar();
    private JToolBar layerToolBar = new JToolBar();
    private JToolBar selectToolBar = new JToolBar();
    /**
     * Built from Pan_XY.png with its hotspot at the top-left corner and handed to the canvas as
     * editCursor.
     */
    private Cursor panCursor;

    /**
     * The order of steps matters. Menus and toolbars are built, then icons and the layer combo,
     * then defaults, then listeners. Saved settings come next, and the Selectable menu is built
     * from the resulting layer count. Finally the last project location, the backup timer and
     * registration are handled.
     */
    public MainWindow(String projectPathString, String aFileName) {
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());
        this.projectPath = projectPathString;
        this.projectName = aFileName;
        this.setJMenuBar(menuBar);
        JMenu menu = new JMenu("File");
        menuBar.add(menu);

        JMenuItem menuItemNew = new JMenuItem("New");
        JMenuItem menuItemOpen = new JMenuItem("Open");
        JMenuItem menuItemSaveAs = new JMenuItem("SaveAs");
        JMenuItem menuItemClose = new JMenuItem("Close");
        JMenuItem menuItemExportGerber = new JMenuItem("Export Gerber");
        JMenuItem menuItemExit = new JMenuItem("Exit");
        menu.add(menuItemNew);
        menu.add(menuItemOpen);
        menu.add(menuItemSaveAs);
        menu.add(menuItemClose);
        menu.add(menuItemExportGerber);
        menu.add(menuItemExit);
        // Close and Exit both get a CloseListener, so the two menu items behave the same.
        menuItemNew.addActionListener(new PCB.NewDesignListener(this));
        menuItemOpen.addActionListener(new PCB.OpenDesignListener(this));
        menuItemSaveAs.addActionListener(new PCB.SaveAsListener(this));
        menuItemClose.addActionListener(new PCB.CloseListener(this));
        menuItemExportGerber.addActionListener(new PCB.ShowReportListener(this));
        menuItemExit.addActionListener(new PCB.CloseListener(this));

        JMenu menuLibrary = new JMenu("Library");
        menuBar.add(menuLibrary);
        JMenuItem menuItemLibrary = new JMenuItem("Library Package");
        menuLibrary.add(menuItemLibrary);
        menuItemLibrary.addActionListener(new PCB.OpenLibraryAction(this));
        // Adds the Import menu between Library and Setting, because menus appear in the order they
        // are added.
        createImportMenu();

        JMenu menuSetting = new JMenu("Setting");
        menuBar.add(menuSetting);
        JMenuItem menuItemLayerColor = new JMenuItem("Layer color");
        JMenuItem menuItemText = new JMenuItem("Pad textSize/visible");
        JMenuItem menuItemHole = new JMenuItem("Via hole");
        JMenuItem menuItemSequency = new JMenuItem("Display Sequency");
        JMenuItem menuItemLayer = new JMenuItem("Add PCB Layer");
        menuSetting.add(menuItemLayerColor);
        menuSetting.add(menuItemText);
        menuSetting.add(menuItemHole);
        menuSetting.add(menuItemSequency);
        menuSetting.add(menuItemLayer);
        menuItemLayerColor.addActionListener(new PCB.EditLayerColorsListener(this));
        menuItemText.addActionListener(new PCB.EditPadTextListener(this));
        menuItemHole.addActionListener(new PCB.EditViaHoleListener(this));
        menuItemSequency.addActionListener(new PCB.EditDisplaySequenceListener(this));
        menuItemLayer.addActionListener(new PCB.AddLayerListener(this));

        JMenu menuDRC = new JMenu("DRC");
        menuBar.add(menuDRC);
        JMenuItem menuItemStartRun = new JMenuItem("Start run");
        JMenuItem menuItemReorder = new JMenuItem("Rules");
        JMenuItem menuItemCheckError = new JMenuItem("Check error");
        menuDRC.add(menuItemStartRun);
        menuDRC.add(menuItemReorder);
        menuDRC.add(menuItemCheckError);
        menuItemStartRun.addActionListener(new PCB.SettingsDialogListener(this));
        menuItemReorder.addActionListener(new PCB.EditDrcRulesListener(this));
        menuItemCheckError.addActionListener(new PCB.ClearDrcErrorsListener(this));

        menuBar.add(selectableMenu);
        JMenu menuHelp = new JMenu("Help");
        menuBar.add(menuHelp);
        JMenuItem aboutItem = new JMenuItem("Contents");
        JMenuItem SWItem = new JMenuItem("About");
        JMenuItem checkSoftItem = new JMenuItem("Check software update");
        JMenuItem checkLibraryItem = new JMenuItem("Check Library update");
        menuHelp.add(aboutItem);
        menuHelp.add(checkSoftItem);
        menuHelp.add(checkLibraryItem);
        menuHelp.add(SWItem);
        aboutItem.addActionListener(new PCB.ShowHelpListener(this));
        checkSoftItem.addActionListener(new PCB.EdaOpenListener(this));
        checkLibraryItem.addActionListener(new PCB.LibOpenListener(this));
        SWItem.addActionListener(new PCB.AboutDialogListener(this));
        // Runs before any toolbar, icon or file work and before the first save or load in this
        // window.
        BoardUtils.configureZipDriver();
        this.getContentPane().add(mainToolBar, BorderLayout.NORTH);
        mainToolBar.add(openButton);
        mainToolBar.add(saveButton);
        mainToolBar.add(undoButton);
        drawToolBar.add(layerCombo);
        // rectButton is added here and again below. A Swing container holds a component only once,
        // so the second add moves it after the polygon button.
        drawToolBar.add(rectButton);
        drawToolBar.add(arcButton);
        drawToolBar.add(lineButton);
        drawToolBar.add(polygonButton);
        drawToolBar.add(rectButton);
        drawToolBar.add(circleButton);
        drawToolBar.add(textButton);
        drawToolBar.add(holeButton);
        drawToolBar.add(boardButton);
        layerToolBar.add(conductorCombo);
        layerToolBar.add(footprintButton);
        layerToolBar.add(wireButton);
        layerToolBar.add(traceButton);
        layerToolBar.add(copperButton);
        selectToolBar.add(normalButton);
        selectToolBar.add(panButton);
        selectToolBar.add(originButton);

        settingsToolBar.add(unitCombo);
        settingsToolBar.add(gridLabel);
        settingsToolBar.add(gridCombo);
        settingsToolBar.add(snapLabel);
        settingsToolBar.add(snapField);
        settingsToolBar.add(xLabel);
        settingsToolBar.add(xField);
        settingsToolBar.add(yLabel);
        settingsToolBar.add(yField);
        settingsToolBar.add(modeLabel);
        settingsToolBar.add(modeField);
        unitCombo.setMaximumSize(new Dimension(70, 22));
        gridCombo.setMaximumSize(new Dimension(70, 22));
        xLabel.setPreferredSize(new Dimension(15, 22));
        yLabel.setPreferredSize(new Dimension(15, 22));
        gridLabel.setPreferredSize(new Dimension(30, 22));
        xField.setPreferredSize(new Dimension(80, 22));
        yField.setPreferredSize(new Dimension(80, 22));
        snapField.setPreferredSize(new Dimension(60, 22));
        modeLabel.setPreferredSize(new Dimension(40, 22));
        modeField.setPreferredSize(new Dimension(100, 22));
        layerCombo.setPreferredSize(new Dimension(140, 22));
        conductorCombo.setPreferredSize(new Dimension(170, 22));
        mainToolBar.add(drawToolBar);
        mainToolBar.add(selectToolBar);
        mainToolBar.add(layerToolBar);
        mainToolBar.add(settingsToolBar);
        // The main toolbar's layout is replaced after the sub-toolbars are added, so they wrap
        // onto more rows when the frame is narrow.
        WrapFlowLayout wrapFlowLayout = new WrapFlowLayout(0);
        mainToolBar.setLayout(wrapFlowLayout);

        // getResource returns null for a missing image, and ImageIcon then throws. The catch below
        // skips the rest of this block, including layer combo filling, the pan cursor and the
        // title.
        try {
            ImageIcon open = new ImageIcon(getClass().getResource(("/PCB/resources/Open.png")));
            openButton.setIcon(open);
            ImageIcon save = new ImageIcon(getClass().getResource(("/PCB/resources/Save.png")));
            saveButton.setIcon(save);
            ImageIcon undo = new ImageIcon(getClass().getResource(("/PCB/resources/Undo.png")));
            undoButton.setIcon(undo);
            ImageIcon drawRect = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Rect.png")));
            rectButton.setIcon(drawRect);
            ImageIcon drawCircle = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Circle.png")));
            circleButton.setIcon(drawCircle);
            ImageIcon drawArc = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Arc.png")));
            arcButton.setIcon(drawArc);
            ImageIcon drawLine = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Line.png")));
            lineButton.setIcon(drawLine);
            ImageIcon drawPolygon = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Polygon.png")));
            polygonButton.setIcon(drawPolygon);
            ImageIcon drawText = new ImageIcon(getClass().getResource(("/PCB/resources/Text.png")));
            textButton.setIcon(drawText);
            ImageIcon drawHole = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Hole.png")));
            holeButton.setIcon(drawHole);
            ImageIcon drawBoard = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Board.png")));
            boardButton.setIcon(drawBoard);
            ImageIcon drawWire = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Wire.png")));
            wireButton.setIcon(drawWire);
            ImageIcon drawTrace = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Trace.png")));
            traceButton.setIcon(drawTrace);
            ImageIcon drawCopper = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Copper.png")));
            copperButton.setIcon(drawCopper);
            ImageIcon drawFootPrint = new ImageIcon(getClass().getResource(("/PCB/resources/Draw_Footprint.png")));
            footprintButton.setIcon(drawFootPrint);
            ImageIcon pan = new ImageIcon(getClass().getResource(("/PCB/resources/Pan_XY1.png")));
            panButton.setIcon(pan);
            ImageIcon normal = new ImageIcon(getClass().getResource(("/PCB/resources/Normal1.png")));
            normalButton.setIcon(normal);
            ImageIcon origin = new ImageIcon(getClass().getResource(("/PCB/resources/Orign.png")));
            originButton.setIcon(origin);

            // The renderer shares the layers list. refreshLayerCombo runs before it is installed
            // so the combo already holds names when it first paints.
            LayerListRenderer renderer = new LayerListRenderer(layers);
            refreshLayerCombo();
            layerCombo.setRenderer(renderer);


            ImageIcon panIcon3 = new ImageIcon(getClass().getResource(("/PCB/resources/Pan_XY.png")));
            this.panCursor = Toolkit.getDefaultToolkit().createCustomCursor(panIcon3.getImage(), new Point(0, 0), "pan");
            canvas.editCursor = panCursor;


            setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(("/PCB/resources/PCB.png"))));
            this.setTitle("JumboCAD ED " + common.FileFormats.fileVersion + " (PCB Designer)");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Starts on "Board" when a layer with index 0 exists, otherwise on "Assy 0" when index
            // 12 exists. Either way the draw buttons are then enabled or disabled to match.
            // Exceptions, such as a missing item, are ignored.
            if (containsLayer(0)) {
                layerCombo.setSelectedItem("Board");
                updateToolButtons();
            }
            else {
                if (containsLayer(12)) {
                    layerCombo.setSelectedItem("Assy 0");
                }
                updateToolButtons();
            }
        }
        catch (Exception ex) {
        }
        // Fills the grid combo and sets grid 5 mm and snap 0.2 mm. This must come before
        // loadSettings, which may overwrite these values with saved ones.
        initDefaults();

        // The canvas gets the same list object, not a copy.
        this.canvas.swatches = layers;
        this.canvas.pageSize = viaSettings;
        // Kept in a field so that resetBoard and newDesign can detach it while the conductor combo
        // is refilled and attach it again afterwards.
        this.layerListener = new PCB.SelectConductorLayerListener(this);
        panButton.addActionListener(new PCB.PanModeListener(this));

        this.normalButton.addActionListener(new PCB.ResetEditStateListener(this));
        this.originButton.addActionListener(new PCB.SetOriginListener(this));
        this.openButton.addActionListener(new PCB.OpenDesignListener(this));
        this.saveButton.addActionListener(new PCB.SaveButtonListener(this));
        this.circleButton.addActionListener(new PCB.DrawCircleListener(this));
        this.arcButton.addActionListener(new PCB.DrawArcListener(this));
        this.lineButton.addActionListener(new PCB.DrawLineListener(this));
        this.polygonButton.addActionListener(new PCB.DrawPolygonListener(this));
        this.rectButton.addActionListener(new PCB.DrawRectListener(this));
        this.textButton.addActionListener(new PCB.DrawTextListener(this));
        this.holeButton.addActionListener(new PCB.DrawHoleListener(this));
        this.boardButton.addActionListener(new PCB.DrawBoardListener(this));
        this.footprintButton.addActionListener(new PCB.AddItemListener(this));
        this.undoButton.addActionListener(new PCB.UndoListener(this));
        this.wireButton.addActionListener(new PCB.AddTextListener(this));
        this.traceButton.addActionListener(new PCB.AddArcListener(this));
        this.copperButton.addActionListener(new PCB.CopperButtonListener(this));
        this.gridCombo.addActionListener(new PCB.GridSizeListener(this));
        this.unitCombo.addActionListener(new PCB.UnitSelectionListener(this));
        this.layerCombo.addActionListener(new PCB.UpdateToolButtonsListener(this));
        this.snapField.addActionListener(new PCB.UpdateListener(this));
        this.snapField.addFocusListener(new PCB.FocusRefreshListener(this));
        this.addComponentListener(new PCB.PcbResizeListener(this));
        // Two listeners react to conductor combo changes: the stored layerListener and an
        // ArrangeConductorListener.
        conductorCombo.addActionListener(layerListener);
        conductorCombo.addActionListener(new PCB.ArrangeConductorListener(this));
        canvas.addPropertyChangeListener(new PCB.ConductorComboSyncListener(this));
        // Runs after the listeners are attached, so selecting index 0 inside refreshConductorCombo
        // already notifies them.
        refreshConductorCombo();
        // loadSettings returns true only when it parsed a colour block into layers. Both combos
        // are then rebuilt from the changed list.
        if (loadSettings()) {
            refreshLayerCombo();
            refreshConductorCombo();
        }
        // Uses the layer count, which loadSettings may have set from the setup file.
        rebuildSelectableMenu(canvas.layerCount);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The canvas fills the left side of the split pane. adjustDivider later places the divider
        // 10 pixels from the frame's right edge.
        splitPane.setLeftComponent(canvas);
        canvas.setBackground(Color.black);
        canvas.setSize(1020, 750);
        // Values found in ProjectSetup.dat replace the project path and name passed to the
        // constructor.
        loadProjectSetup();
        // fires every ten minutes
        Timer timer = new Timer(600000, new PCB.SaveBackupListener(this));
        timer.start();
        this.canvas.unitMode = 4;
        boolean registered;

        // When the first check fails, a modal registration dialog is created and the check runs
        // again. Only the second result is kept.
        registered = CryptoUtil.isRegistered();
        if (!registered) {
            RegistrationDialog registrationDialog =
                    new RegistrationDialog(null, true);
            registered = CryptoUtil.isRegistered();
        }
        this.initialized = registered;
        // Records the PCB start in the run log through BoardUtils.
        BoardUtils.updateRunLog("PCB");
    }

    /**
     * Linear search of the layer list by ColorSwatch.index. It returns false for an empty list.
     */
    private boolean containsLayer(int index) {
        for (int i = 0; i < layers.size(); i++) {
            if (((ColorSwatch) layers.get(i)).index == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the Import menu with its single netlist entry, handled by ImportNetlistListener.
     */
    private void createImportMenu() {
        JMenu importMenu = new JMenu("Import");
        menuBar.add(importMenu);
        JMenuItem importNetlistItem = new JMenuItem("JumboCAD netlist V1.1");
        importMenu.add(importNetlistItem);
        importNetlistItem.addActionListener(new PCB.ImportNetlistListener(this));
    }

    /**
     * Rebuilds the conductor combo from the layer list, in list order. Index 19 gives "Top
     * Conductor" and index 24 gives "Bottom Conductor", and inner ids come from getInnerLayerId(n,
     * 3). selectConductorLayer parses these exact strings back, so their spacing must be kept.
     */
    final void refreshConductorCombo() {
        try {
            // Removing and re-adding items fires the combo's action listeners. resetBoard and
            // newDesign therefore detach layerListener around this call.
            this.conductorCombo.removeAllItems();
        }
        catch (Exception ex) {
        }
        try {
            int i;
            for (i = 0; i < layers.size(); i++) {
                int index;
                ColorSwatch item;
                item = (ColorSwatch) layers.get(i);
                index = item.index;
                if (index == 19) {
                    conductorCombo.addItem("Top Conductor");
                }
                if (index == 24) {
                    conductorCombo.addItem("Bottom Conductor");
                }
                // Inner layers 0 to 9 are named with a space ("Inner 3 Conductor") and 10 to 13
                // without one ("Inner12 Conductor"). Either way the number sits at characters 5
                // and 6, which selectConductorLayer relies on.
                for (int m = 0; m < 10; m++) {
                    if (index == BoardUtils.getInnerLayerId(m, 3)) {
                        conductorCombo.addItem("Inner " + Integer.toString(m) + " Conductor");
                    }
                }
                for (int n = 10; n < 14; n++) {
                    if (index == BoardUtils.getInnerLayerId(n, 3)) {
                        conductorCombo.addItem("Inner" + Integer.toString(n) + " Conductor");
                    }
                }
            }
            LayerListRenderer renderer = new LayerListRenderer(layers);
            conductorCombo.setRenderer(renderer);
            // Selects the first conductor. With no conductor layers this throws, and the empty
            // catch leaves the combo empty.
            conductorCombo.setSelectedIndex(0);
        }
        catch (Exception ex1) {
        }
    }

    /**
     * Disables the six drawing buttons while the selected layer name starts with "Board" or "Drill
     * Hole", and enables them otherwise. The hole and board buttons are not touched. It returns
     * early when nothing is selected, as happens while the combo is being refilled.
     */
    final void updateToolButtons() {
        String layerString = (String) layerCombo.getSelectedItem();
        if (layerString == null) {
            return;
        }
        // Matching is by name prefix, so a layer named "Board 2" would also disable drawing.
        if (layerString.startsWith("Board") || layerString.startsWith("Drill Hole")) {
            this.arcButton.setEnabled(false);
            this.lineButton.setEnabled(false);
            this.rectButton.setEnabled(false);
            this.polygonButton.setEnabled(false);
            this.textButton.setEnabled(false);
            this.circleButton.setEnabled(false);
        }
        else {
            this.arcButton.setEnabled(true);
            this.lineButton.setEnabled(true);
            this.rectButton.setEnabled(true);
            this.polygonButton.setEnabled(true);
            this.textButton.setEnabled(true);
            this.circleButton.setEnabled(true);
        }
    }

    /**
     * Orders the layer list into groups. Layers 18, 17 and 16 follow 19, layers 23, 22 and 21
     * follow 24, and for each inner group j the ids (j,2), (j,1) and (j,0) follow (j,3).
     * Afterwards the conductor combo selects the first conductor it finds. loadFile calls this
     * after parsing a Color Setting block. Any exception stops the reordering where it is.
     */
    private void reorderLayers() {
        try {
            int i;
            for (i = 0; i < layers.size(); i++) {
                ColorSwatch arCol = (ColorSwatch) layers.get(i);
                int index = arCol.index;
                if (index == 19) {
                    // i now names the slot right after layer 19, where the next moved layer goes.
                    i++;
                    int l;
                    for (l = 0; l < layers.size(); l++) {
                        ColorSwatch arCol1 = (ColorSwatch) layers.get(l);
                        int index1 = arCol1.index;
                        if (index1 == 18) {
                            // Removing an entry that sat before i moves every later entry down by
                            // one, so the insertion point is lowered first. Example: [A,19,B,18]
                            // with i=2. The 18 at 3 is removed, so nothing is adjusted, and it is
                            // inserted at 2, giving [A,19,18,B] with i=3.
                            layers.remove(l);
                            if (l < i) {
                                i--;
                            }
                            layers.add(i++, arCol1);
                            break;
                        }
                    }
                    for (l = 0; l < layers.size(); l++) {
                        ColorSwatch arCol1 = (ColorSwatch) layers.get(l);
                        int index1 = arCol1.index;
                        if (index1 == 17) {
                            layers.remove(l);
                            if (l < i) {
                                i--;
                            }
                            layers.add(i++, arCol1);
                            break;
                        }
                    }
                    for (l = 0; l < layers.size(); l++) {
                        ColorSwatch arCol1 = (ColorSwatch) layers.get(l);
                        int index1 = arCol1.index;
                        if (index1 == 16) {
                            layers.remove(l);
                            if (l < i) {
                                i--;
                            }
                            layers.add(i++, arCol1);
                            break;
                        }
                    }

                }
            }
            // Same scheme for the bottom group: 23, 22 and 21 are moved directly after layer 24.
            for (i = 0; i < layers.size(); i++) {
                ColorSwatch arCol = (ColorSwatch) layers.get(i);
                int index = arCol.index;
                if (index == 24) {
                    i++;
                    int l;
                    for (l = 0; l < layers.size(); l++) {
                        ColorSwatch arCol1 = (ColorSwatch) layers.get(l);
                        int index1 = arCol1.index;
                        if (index1 == 23) {
                            layers.remove(l);
                            if (l < i) {
                                i--;
                            }
                            layers.add(i++, arCol1);
                            break;
                        }
                    }
                    for (l = 0; l < layers.size(); l++) {
                        ColorSwatch arCol1 = (ColorSwatch) layers.get(l);
                        int index1 = arCol1.index;
                        if (index1 == 22) {
                            layers.remove(l);
                            if (l < i) {
                                i--;
                            }
                            layers.add(i++, arCol1);
                            break;
                        }
                    }
                    for (l = 0; l < layers.size(); l++) {
                        ColorSwatch arCol1 = (ColorSwatch) layers.get(l);
                        int index1 = arCol1.index;
                        if (index1 == 21) {
                            layers.remove(l);
                            if (l < i) {
                                i--;
                            }
                            layers.add(i++, arCol1);
                            break;
                        }
                    }

                }
            }

            int j;
            // Runs for inner groups 0 to 13. getInnerLayerId(j, 3) is treated as the anchor of
            // group j, and ids 2, 1 and 0 are placed after it in that order.
            for (j = 0; j < 14; j++) {
                for (i = 0; i < layers.size(); i++) {
                    ColorSwatch item = (ColorSwatch) layers.get(i);
                    int index = item.index;
                    if (index == BoardUtils.getInnerLayerId(j, 3)) {
                        i++;
                        int k;
                        for (k = 0; k < layers.size(); k++) {
                            ColorSwatch item1 = (ColorSwatch) layers.get(k);
                            int index1 = item1.index;
                            if (index1 == BoardUtils.getInnerLayerId(j, 2)) {
                                // When the item sits at or after the insertion point, removing it
                                // first leaves i valid. When it sits before, it is inserted first:
                                // k still names the old copy, because inserting at i > k leaves
                                // lower positions unchanged. Removing it then shifts the insertion
                                // point down by one, so i is stepped back.
                                if (k >= i) {
                                    layers.remove(k);
                                    layers.add(i++, item1);
                                }
                                else {
                                    layers.add(i++, item1);
                                    layers.remove(k);
                                    i--;
                                }
                                break;
                            }
                        }
                        for (k = 0; k < layers.size(); k++) {
                            ColorSwatch item1 = (ColorSwatch) layers.get(k);
                            int index1 = item1.index;
                            if (index1 == BoardUtils.getInnerLayerId(j, 1)) {
                                if (k >= i) {
                                    layers.remove(k);
                                    layers.add(i++, item1);
                                }
                                else {
                                    layers.add(i++, item1);
                                    layers.remove(k);
                                    i--;
                                }
                                break;
                            }
                        }
                        for (k = 0; k < layers.size(); k++) {
                            ColorSwatch item1 = (ColorSwatch) layers.get(k);
                            int index1 = item1.index;
                            if (index1 == BoardUtils.getInnerLayerId(j, 0)) {
                                if (k >= i) {
                                    layers.remove(k);
                                    layers.add(i++, item1);
                                }
                                else {
                                    layers.add(i++, item1);
                                    layers.remove(k);
                                    i--;
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // The first conductor found in list order wins: 19, 24, or any index from 26 to 96.
            // The combo is set to its name from getLayerName. If no combo item has that name, the
            // selection stays as it was.
            for (i = 0; i < layers.size(); i++) {
                ColorSwatch layer = (ColorSwatch) layers.get(i);
                int index = layer.index;
                if (index == 19) {
                    this.conductorCombo.setSelectedItem(BoardUtils.getLayerName(layer.index));
                    break;
                }
                if (index == 24) {
                    this.conductorCombo.setSelectedItem(BoardUtils.getLayerName(layer.index));
                    break;
                }
                if (index >= 26 && index <= 96) {
                    this.conductorCombo.setSelectedItem(BoardUtils.getLayerName(layer.index));
                    break;
                }
            }

        } catch(
                Exception ex
                )

        {
        }
    }

    /**
     * Lists every layer except those whose name contains one of the nine keywords below. Those
     * layers are reached through the conductor combo or the Selectable menu instead. The test is a
     * substring match, so for example any name containing "Ref" is left out.
     */
    final void refreshLayerCombo() {
        if (layerCombo.getItemCount() > 0) {
            layerCombo.removeAllItems();
        }
        int i;
        int size = layers.size();
        for (i = 0; i < size; i++) {
            ColorSwatch layer = (ColorSwatch) layers.get(i);
            String layerName = layer.name;
            // The empty statement below means a matching layer is skipped. Only the else branch
            // adds an item.
            if( layerName.contains("Copper") ||
                        layerName.contains("Pad") ||
                        layerName.contains("Via") ||
                        layerName.contains("Trace") ||
                        layerName.contains("Silkscreen") ||
                        layerName.contains("SolderMask") ||
                        layerName.contains("PasteMask") ||
                        layerName.contains("Ref") ||
                        layerName.contains("PinNo")
                               ) {
                    ;
            }
            else {
                layerCombo.addItem(layer.name);
            }
        }
    }

    /**
     * Fills both grid lists and sets mm defaults. Grid "5mm" maps to a grid step of 5000 and snap
     * 0.2 to a snap size of 200, which shows 1 mm = 1000 internal units.
     */
    private void initDefaults() {
        this.mmValues.add("0.02mm");
        this.mmValues.add("0.05mm");
        this.mmValues.add("0.075mm");
        this.mmValues.add("0.1mm");
        this.mmValues.add("0.2mm");
        this.mmValues.add("0.5mm");
        this.mmValues.add("1.0mm");
        this.mmValues.add("1.5mm");
        this.mmValues.add("2mm");
        this.mmValues.add("5mm");
        this.mmValues.add("10mm");
        this.milValues.add("1mil");
        this.milValues.add("2mil");
        this.milValues.add("5mil");
        this.milValues.add("10mil");
        this.milValues.add("20mil");
        this.milValues.add("25mil");
        this.milValues.add("50mil");
        this.milValues.add("100mil");
        this.milValues.add("200mil");
        this.milValues.add("250mil");
        this.milValues.add("300mil");
        this.milValues.add("500mil");
        // Only the mm list is loaded at start. setUnit swaps in the mil list later.
        for (int i = 0; i < mmValues.size(); i++) {
            gridCombo.addItem(mmValues.get(i));
        }
        // Selecting "Unit mm" here may notify nothing, because the unit combo's listener is
        // attached later in the constructor.
        unitCombo.setSelectedItem("Unit mm");
        gridCombo.setSelectedItem("5mm");

        this.snapField.setText("0.2");
        this.unitMode = 0;
        this.canvas.unitSystem = 0;
        this.canvas.setGridStep(5000);
        this.canvas.setSnapSize(200);
        this.canvas.view.tolerance = 0.005;
    }

    /**
     * Switches the grid combo and the snap field to the named unit. The snap text is converted
     * only when the unit really changes, judged by unitMode. The grid combo is refilled with the
     * other list, and the entry closest to the old grid step is selected.
     */
    private void setUnit(String units) {
        double grid_mm;
        int i;
        if (units.equals("Unit mm")) {
            // From mil to mm: the snap text is read as mil and stored as mil × 25.4 internal
            // units, then shown as that value / 1000 mm. Example: 10 mil gives a snap of 254 and
            // the field shows 0.254.
            if (this.unitMode == 1) {
                try {
                    double value = Double.parseDouble(snapField.getText());
                    int newSnap = (int) (value * 25.4);
                    this.canvas.setSnapSize(newSnap);
                    value = value * 25.4 / 1000;
                    this.snapField.setText(CadUtils.formatDecimal(value, 3));
                }
                catch (Exception ex) {
                }
            }
            canvas.unitSystem = 0;
            this.unitMode = 0;
            // The old grid step is worked out before the items are removed, because clearing the
            // combo drops its selection. Despite its name, grid_mm holds internal units. Example:
            // "5mil" gives 5 × 25.4 = 127.
            dfd:
            {
                String gridString = (String) gridCombo.getSelectedItem();
                if (gridString.endsWith("mm")) {
                    grid_mm = Double.parseDouble(gridString.substring(0, gridString.indexOf("mm"))) * 1000.0;
                    break dfd;
                }
                grid_mm = Double.parseDouble(gridString.substring(0, gridString.indexOf("mil"))) * 25.4;
            }
            int selectIndex;
            // Adding the first item to an emptied combo also selects it. That first item stays
            // selected when no mm entry is larger than the old step.
            gridCombo.removeAllItems();

            for (i = 0; i < this.mmValues.size(); i++) {
                String str = (String) this.mmValues.get(i);
                gridCombo.addItem(str);
            }

            // Picks the first mm entry strictly larger than the old step. Example: an old grid of
            // 5 mil (127) skips 0.02 to 0.1 mm (20 to 100) and selects "0.2mm" (200).
            for (i = 0; i < this.mmValues.size(); i++) {
                String str = (String) this.mmValues.get(i);
                int mi = str.indexOf("mm");
                int newStep = (int) (Double.parseDouble(str.substring(0, mi)) * 1000.0);
                selectIndex = i;
                if (newStep > grid_mm) {
                    this.gridCombo.setSelectedIndex(selectIndex);
                    return;
                }
            }
        }

        else {
            // From mm to mil: mm × 39.3700787 gives mil, and mil × 25.4, truncated to an int,
            // gives the snap. Example: 0.2 mm shows as 7.874 mil with a snap of about 200.
            // Truncation can make it one unit lower.
            if (this.unitMode == 0) {
                try {
                    double value = Double.parseDouble(this.snapField.getText());
                    value = value * 39.37007874015748;
                    int newSnap = (int) (value * 25.4);
                    this.canvas.setSnapSize(newSnap);
                    this.snapField.setText(CadUtils.formatDecimal(value, 3));
                }
                catch (Exception ex) {
                }
            }
            canvas.unitSystem = 1;
            this.unitMode = 1;
            dfm:
            {
                String gridString = (String) this.gridCombo.getSelectedItem();
                if (gridString.endsWith("mm")) {
                    grid_mm = Double.parseDouble(gridString.substring(0, gridString.indexOf("mm"))) * 1000.0;
                    break dfm;
                }
                grid_mm = Double.parseDouble(gridString.substring(0, gridString.indexOf("mil"))) * 25.4;
            }
            int selectIndex;
            this.gridCombo.removeAllItems();
            for (i = 0; i < this.milValues.size(); i++) {
                String str = (String) this.milValues.get(i);
                this.gridCombo.addItem(str);
            }
            // Finds the first mil entry larger than the old step and selects the entry before it,
            // or index 0. Example: an old grid of 5 mm (5000) first exceeds at 200 mil (5080,
            // index 8), so "100mil" (index 7) is selected. If no entry is larger, the first item
            // stays selected.
            for (i = 0; i < this.milValues.size(); i++) {
                String str = (String) this.milValues.get(i);
                int mi = str.indexOf("mil");
                int newStep = (int) (25.4 * Double.parseDouble(str.substring(0, mi)));
                selectIndex = i;
                if (newStep > grid_mm) {
                    if (selectIndex > 1) {
                        this.gridCombo.setSelectedIndex(selectIndex - 1);
                    }
                    else {
                        this.gridCombo.setSelectedIndex(0);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reads the snap field in the current unit and sets the canvas snap in internal units, rounded
     * to the nearest whole unit. Text that does not parse leaves the snap as it was.
     */
    final void applyGridValue() {
        try {
            int snap;
            double value;
            value = Double.parseDouble(this.snapField.getText());
            if (this.unitMode == 0) {
                // mm: 0.2 × 1000 = 200 after rounding.
                value = value * 1000.0;
                value = Math.rint(value);
                snap = (int) value;
            }
            else {
                // mil: 1 × 25.4 = 25.4, which rounds to 25. Any value that rounds to 0 or less is
                // raised to 1, so a tiny mil snap still gives a usable step.
                value = value * 25.4;
                value = (int) Math.rint(value);
                snap = (int) value;
                if (snap <= 0) {
                    this.canvas.setSnapSize(1);
                    return;
                }
            }
            this.canvas.setSnapSize(snap);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Builds layerNames from a deep copy of the layer list, so removing entries while grouping
     * does not touch the live list. The order is layers 6, 12, 13, 14 and 15 by name, then one
     * name for the top group, then one per inner group, then layer 9, then the bottom group.
     * Errors end the pass and leave a partial list.
     */
    final void collectItemNames() {
        layerNames.clear();
        try {
            ArrayList newLayers = (ArrayList) BoardUtils.deepCopy((Object) layers);
            int l;
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                int index = layer.index;
                // Each of these five scans takes only the first match and removes it from the
                // copy, so later scans cannot find it again.
                if (index == 6) {
                    layerNames.add(layer.name);
                    newLayers.remove(l);
                    break;
                }
            }
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                int index = layer.index;
                if (index == 12) {
                    layerNames.add(layer.name);
                    newLayers.remove(l);
                    break;
                }
            }
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                int index = layer.index;
                if (index == 13) {
                    layerNames.add(layer.name);
                    newLayers.remove(l);
                    break;
                }
            }
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                int index = layer.index;
                if (index == 14) {
                    layerNames.add(layer.name);
                    newLayers.remove(l);
                    break;
                }
            }
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                int index = layer.index;
                if (index == 15) {
                    layerNames.add(layer.name);
                    newLayers.remove(l);
                    break;
                }
            }


            // the top layer group goes first
            int index;
            // Adds the name of the first top-group layer found, then removes every other top-group
            // layer. The group therefore appears once, under that layer's name.
            l = 0;
            while (l < newLayers.size()) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                index = layer.index;
                if (BoardUtils.isTopLayer(index)) {
                    layerNames.add(BoardUtils.getLayerName(index));
                    newLayers.remove(l);
                    int n;
                    // drop the other layers of the top group
                    for (n = 0; n < newLayers.size(); n++) {
                        int index1;
                        layer = (ColorSwatch) newLayers.get(n);
                        index1 = layer.index;
                        if (BoardUtils.isTopLayer(index1)) {
                            newLayers.remove(n--);
                        }
                    }
                    break;
                }
                l++;
            }
            // inner layer groups
            for (l = 0; l < 14; l++) {
                // Each of the 14 passes adds at most one name: that of the first remaining inner
                // layer. It then removes every layer with the same name, so the next pass finds
                // the next group.
                int n = 0;
                while (n < newLayers.size()) {
                    ColorSwatch layer = (ColorSwatch) newLayers.get(n);
                    index = layer.index;
                    int m = BoardUtils.findInnerLayer(index);
                    if (m < 0) {
                        n++;
                        continue;
                    }
                    String stackupName = BoardUtils.getLayerName(index);
                    layerNames.add(stackupName);
                    // remove all inner layers of the same name
                    int o;
                    for (o = 0; o < newLayers.size(); o++) {
                        layer = (ColorSwatch) newLayers.get(o);
                        String stackupName1 = BoardUtils.getLayerName(layer.index);
                        if (stackupName1 == null) {
                            continue;
                        }
                        if (stackupName1.equals(stackupName)) {
                            newLayers.remove(o--);
                        }
                    }
                    break;
                }
            }
            // Layer 9 comes after the inner groups, ahead of the bottom group.
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                index = layer.index;
                if (index == 9) {
                    layerNames.add(layer.name);
                    newLayers.remove(l);
                    break;
                }
            }
            for (l = 0; l < newLayers.size(); l++) {
                ColorSwatch layer = (ColorSwatch) newLayers.get(l);
                index = layer.index;
                if (BoardUtils.isBottomLayer(index)) {
                    int m = index;
                    layerNames.add(BoardUtils.getLayerName(m));
                    newLayers.remove(l--);
                    int n;
                    for (n = 0; n < newLayers.size(); n++) {
                        layer = (ColorSwatch) newLayers.get(n);
                        if (BoardUtils.isBottomLayer(m)) {
                            newLayers.remove(n--);
                        }
                    }
                }
            }

        }
        catch (Exception ex) {
        }
    }

    /**
     * Switches to a fresh two-conductor board. It clears the canvas and loads the extended layer
     * set, then points the canvas and route canvas at that list. It sets layerCount to 2, refills
     * both combos with layerListener detached, selects the first layer and rebuilds layerNames.
     * The Selectable menu is not rebuilt here.
     */
    final void resetBoard() {
        try {
            this.canvas.clearBoard();
            this.layers = BoardUtils.getExtendedMarkers();
            this.canvas.routeCanvas.labels = this.layers;
            this.canvas.swatches = this.layers;
            this.canvas.layerCount = 2;
            // Refilling fires action events. Detaching layerListener keeps it from reacting to
            // half-built combo contents.
            this.conductorCombo.removeActionListener(this.layerListener);
            refreshConductorCombo();
            this.conductorCombo.addActionListener(this.layerListener);
            LayerListRenderer renderer = new LayerListRenderer(layers);
            refreshLayerCombo();
            this.layerCombo.setSelectedIndex(0);
            this.collectItemNames();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Passes a list holding the current file name to the chooser dialog. The save runs only if the
     * dialog leaves a second entry, which then becomes both the entry name written and the new
     * fileName.
     */
    final void promptSave() {
        ArrayList selected = new ArrayList();
        selected.add(fileName);
        FileChooserDialog dialog = new FileChooserDialog(this, true, this.projectPath,
                this.projectName, selected, "save");
        dialog.setSize(300, 500);
        dialog.setVisible(true);
        if (selected.size() > 1) {
            this.saveFile(this.projectPath, this.projectName, (String) selected.get(1));
            this.fileName = (String) selected.get(1);
        }
    }

    /**
     * Writes the settings and design text as entry aFileName inside the project archive
     * projectName in projectPath, which TrueZIP addresses like a directory.
     */
    final void saveFile(String projectPathString, String projectNameString,
            String aFileName) {
        // TrueZIP treats "archive/entry" as a path inside the zip, so aFileName becomes an entry
        // of the project archive.
        String projectStr = projectPathString + File.separator + projectNameString;
        TFile zip = new TFile(projectStr + "/" + aFileName);
        String contents = this.buildSettingsText();
        TFileWriter out = null;
        TConfig config = null;
        try {
            config = TConfig.get();
            // push gives the current thread its own configuration. config.close in the finally
            // block pops it again, so GROW does not stay on for later file work.
            config = TConfig.push();
            // GROW lets TrueZIP append the new entry to the existing archive instead of rewriting
            // the whole file.
            config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
            try {
                out = new TFileWriter(zip);
                out.write(contents);
                out.flush();
            }
            catch (Exception ex1) {
                JOptionPane.showMessageDialog(null, "Writing error ! " + projectStr);
            }
            finally {
                // If the writer could not be created, out is still null here. The catch absorbs
                // that, and the error was already shown above.
                try {
                    out.close();
                }
                catch (Exception ex1) {
                }
            }
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Writing error ! " + projectStr);
        }
        finally {
            try {
                config.close();
            }
            catch (Exception ex1) {
            }
        }
        try {
            // Commits all pending TrueZIP changes to the real zip file. Until then the archive on
            // disk may not contain the new entry.
            TVFS.umount();
        }
        catch (Exception ex) {
        }
    }

    private boolean loadSettings() {
        File directory = new File(".");
        FileInputStream stream = null;
        try {
            String aFileName = CadUtils.getSetupFilePath("PCB");
            File file = new File(aFileName);
            stream = new FileInputStream(aFileName);
            DataInputStream in = new DataInputStream(stream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            reader.readLine();
            reader.readLine();
            reader.readLine();
            String data = reader.readLine();
            if (data != null) {
                // Only this exact label is recognised. Text after the colon is parsed as the
                // conductor count, and trailing spaces make parseInt throw, which ends the method
                // with false.
                if (data.startsWith("No of Conductive Layer :")) {
                    String valueString = data.substring(data.indexOf(":") + 1);
                    int value = Integer.parseInt(valueString);
                    this.canvas.layerCount = value;
                }
            }
            String line;
            data = reader.readLine();
            if (data != null) {
                if (data.startsWith("UnitGridSnap :")) {
                    data = data.substring(data.indexOf(":") + 1);
                    // Values are separated by "$", for example "Unit mm$5mm$0.2". The three parts
                    // go straight into the unit combo, grid combo and snap field.
                    String[] items = data.split("\\$");
                    this.unitCombo.setSelectedItem(items[0]);
                    this.gridCombo.setSelectedItem(items[1]);
                    this.snapField.setText(items[2]);
                }
            }
            // look for the colour block within the next ten lines
            line = "";
            for (int l = 0; l < 10; l++) {
                data = reader.readLine();
                if (data != null) {
                    if (data.startsWith("<Color>")) {
                        line = "";
                        // Collects up to 200 lines. Reaching "</Color>" or the end of the file
                        // parses what was gathered. A block longer than 200 lines returns false
                        // without parsing.
                        for (int n = 0; n < 200; n++) {
                            data = reader.readLine();
                            if (data != null && !data.startsWith("</Color>")) {
                                line = line + data + "\n";
                                continue;
                            }
                            // The trailing newline is dropped so parseLayers does not see an empty
                            // last line.
                            if (line.endsWith("\n")) {
                                line = line.substring(0, line.length() - 1);
                            }
                            // parseLayers fills the existing layers list, which the canvas shares,
                            // so no references need to be reassigned.
                            BoardUtils.parseLayers(line, layers);
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            }
            catch (Exception ex) {
            }
        }
        return false;
    }

    private String selectableSettingsText() {
        String content = "";
        for (int i = 0; i < selectableMenu.getItemCount(); i++) {
            JCheckBoxMenuItem item = (JCheckBoxMenuItem) selectableMenu.getItem(i);
            String text = item.getName();
        }
        return content;
    }

    /**
     * Empties the canvas part, copper line and net maps and its drawing layers, and drops the
     * board outline. Each clear has its own try, so a failure in one does not stop the others.
     */
    final void clearCanvas() {
        BoardCanvas brd = canvas;
        try {
            brd.partMap.clear();
        }
        catch (Exception ex) {
        }
        try {
            brd.lineMap.clear();
        }
        catch (Exception ex) {
        }
        try {
            brd.netMap.clear();
        }
        catch (Exception ex) {
        }
        brd.board.selectedLine = null;
        try {
            brd.layers.clear();
        }
        catch (Exception ex) {
        }
        brd.repaint();
    }

    /**
     * Serialises the whole design into the text saved by saveFile. Section order and keys must
     * match what loadFile and its parse helpers expect. Any exception returns whatever was built
     * so far.
     */
    private String buildSettingsText() {
        String contents = "";
        try {
            this.log = "";
            // The first line is the PCB title from FileFormats. loadFile does not check it.
            contents = common.FileFormats.pcbTitle + "\n";
            contents = contents + "<Setting>\n";
            if (selectableSettingsText().length() > 0) {
                contents = contents + selectableSettingsText() + "\n";
            }
            contents = contents + "UnitGridSnap :" + (String) this.unitCombo.getSelectedItem()
                    + "$" + (String) this.gridCombo.getSelectedItem() + "$"
                    + this.snapField.getText() + "\n";

            // This spelling is the key loadFile checks for. loadSettings looks for a different
            // label in the setup file.
            contents = contents + "No. of conditive Layer :" + Integer.toString(canvas.layerCount) + "\n";
            // Stored in mm: a width of 800 internal units is written as 800 / 1000 = 0.8. loadFile
            // multiplies by 1000 again.
            contents = contents + "ViaDia=" + CadUtils.formatDecimal(viaSettings.width / 1000.0, 3) + "\n";
            contents = contents + "ViaDrillDia=" + CadUtils.formatDecimal(this.viaSettings.height / 1000.0, 3) + "\n";

            contents = contents + "</Setting>\n";

            contents = contents + "<Color Setting>\n";
            contents = contents + BoardUtils.serializeLayers(canvas.swatches) + "\n";
            contents = contents + "</Color Setting>\n";

            contents = contents + "<DRC Setting>\n";
            // Each key is paired with one drcRules field. parseDrc maps the same key back to the
            // same field, so a new rule needs a line here and a branch there.
            contents = contents + "PadPad=" + CadUtils.formatDecimal(drcRules.textHeightRatio, 3) + "\n";
            contents = contents + "PadVia=" + CadUtils.formatDecimal(drcRules.textWidthRatio, 3) + "\n";
            contents = contents + "PadTrace=" + CadUtils.formatDecimal(drcRules.pinLengthRatio, 3) + "\n";
            contents = contents + "PadHole=" + CadUtils.formatDecimal(drcRules.pinRadiusRatio, 3) + "\n";
            contents = contents + "PadCopper=" + CadUtils.formatDecimal(drcRules.pinSpacingRatio, 3) + "\n";
            contents = contents + "PadBoard=" + CadUtils.formatDecimal(drcRules.fontScale, 3) + "\n";

            contents = contents + "ViaVia=" + CadUtils.formatDecimal(drcRules.arcRatio, 3) + "\n";
            contents = contents + "ViaTrace=" + CadUtils.formatDecimal(drcRules.circleRatio, 3) + "\n";
            contents = contents + "ViaHole=" + CadUtils.formatDecimal(drcRules.gridRatio, 3) + "\n";
            contents = contents + "ViaCopper=" + CadUtils.formatDecimal(drcRules.lineWidthRatio, 3) + "\n";
            contents = contents + "ViaBoard=" + CadUtils.formatDecimal(drcRules.scaleX, 3) + "\n";

            contents = contents + "TraceTrace=" + CadUtils.formatDecimal(drcRules.offsetRatio, 3) + "\n";
            contents = contents + "TraceHole=" + CadUtils.formatDecimal(drcRules.boxRatio, 3) + "\n";
            contents = contents + "TraceCopper=" + CadUtils.formatDecimal(drcRules.offsetY, 3) + "\n";
            contents = contents + "TraceBoard=" + CadUtils.formatDecimal(drcRules.zoom, 3) + "\n";

            contents = contents + "HoleHole=" + CadUtils.formatDecimal(drcRules.halfScale, 3) + "\n";
            contents = contents + "HoleBoard=" + CadUtils.formatDecimal(drcRules.baseScale, 3) + "\n";

            contents = contents + "CopperHole=" + CadUtils.formatDecimal(drcRules.ratioQ, 3) + "\n";
            contents = contents + "CopperCopper=" + CadUtils.formatDecimal(drcRules.ratioP, 3) + "\n";
            contents = contents + "CopperBoard=" + CadUtils.formatDecimal(drcRules.maxScale, 3) + "\n";

            contents = contents + "</DRC Setting>\n";

            // One "text,true|false" line per checkbox, using the visible text, which
            // parseSelectable matches exactly.
            contents = contents + "<Selectable Setting>\n";
            for (int n = 0; n < this.selectableMenu.getItemCount(); n++) {
                JCheckBoxMenuItem item = (JCheckBoxMenuItem) selectableMenu.getItem(n);
                contents = contents + item.getText() + "," + Boolean.toString(item.isSelected()) + "\n";
            }
            contents = contents + "</Selectable Setting>\n";

            // Written only when an outline exists: the polygon text on one line, then its locked
            // flag on the next. loadFile expects at least those two lines.
            if (canvas.board.selectedLine != null) {
                ArrayList list = new ArrayList();
                list.add(canvas.board.selectedLine);
                String boardStr = CadUtils.serializePolygons(list, 0);
                if (contents.length() > 0) {
                    contents = contents + "<Board>\n";
                    contents = contents + boardStr + "\n";
                    if (canvas.board.selectedLine != null && canvas.board.selectedLine.locked == true) {
                        contents = contents + "true\n";
                    }
                    else {
                        contents = contents + "false\n";
                    }
                    contents = contents + "</Board>\n";
                }
            }

            // Holes are "$"-joined with four fields each. The section is left out when there are
            // no holes.
            String holesString = this.holeListText();
            if (holesString.length() > 0) {
                contents = contents + "<HoleList>\n";
                contents = contents + holesString + "\n";
                contents = contents + "</HoleList>\n";
            }

            // The canvas export methods produce their own tagged sections. Parts come last.
            String traceListText = canvas.exportTraces();
            if (traceListText.length() > 0) {
                contents = contents + traceListText + "\n";
            }

            String boardsText = canvas.exportNets() + "\n";
            if (boardsText.length() > 0) {
                contents = contents + boardsText + "\n";
            }

            String copperText = copperListText() + "\n";
            if (copperText.length() > 0) {
                contents = contents + copperText + "\n";
            }

            String circleText = canvas.exportCircleList() + "\n";
            if (circleText.length() > 0) {
                contents = contents + circleText + "\n";
            }

            String polygonText = canvas.exportPolygonList() + "\n";
            if (polygonText.length() > 0) {
                contents = contents + polygonText + "\n";
            }

            String textsText = canvas.exportTextList() + "\n";
            if (textsText.length() > 0) {
                contents = contents + textsText + "\n";
            }

            String drawText = canvas.exportArcList() + "\n";
            if (drawText.length() > 0) {
                contents = contents + drawText + "\n";
            }

            String partString = canvas.exportComponents() + "\n";
            if (partString.length() > 0) {
                contents = contents + partString + "\n";
            }
        }
        catch (Exception ex) {
        }
        return contents;
    }

    /**
     * Reads ProjectSetup.dat from the application data folder. A "LastProjectPath:" or
     * "LastProjectName:" line overrides the matching field. When a key repeats, the later line
     * wins.
     */
    final void loadProjectSetup() {
        String setupString = BoardUtils.readFileText(CadUtils.appDataFolder() + "\\ProjectSetup.dat");
        String[] lines = setupString.split("\n");
        String line;

        for (int n = 0; n < lines.length; n++) {
            line = lines[n];
            // The value is everything after the prefix, spaces included.
            if (line.startsWith("LastProjectPath:")) {
                this.projectPath = line.substring("LastProjectPath:".length());
            }
            else if (line.startsWith("LastProjectName:")) {
                this.projectName = line.substring("LastProjectName:".length());
            }
        }
    }

    /**
     * Opens entry aFileName of the project zip and reads it line by line, sending each tagged
     * section to its parser until "</PCB>" or the end of the file. Part, net and copper maps are
     * emptied first. Any exception aborts the rest of the read, but the via settings are still
     * applied to whatever was loaded.
     */
    final void loadFile(String projectPathString, String aProjectName,
            String aFileName) {
        int l;
        String line;
        String data;
        BufferedReader reader = null;
        InputStreamReader in = null;
        ZipEntry entry = null;
        ZipFile zip = null;
        InputStream stream = null;

        ArrayList partStrings = new ArrayList();

        try {
            String projectStr = projectPathString + File.separator + aProjectName;
            // ZipFile opens the archive on disk directly. A missing archive or entry throws, and
            // the catch only closes the streams.
            zip = new ZipFile(projectStr);
            entry = zip.getEntry(aFileName);
            stream = zip.getInputStream(entry);
            in = new InputStreamReader(stream);
            reader = new BufferedReader(in);

            PartEntry part = new PartEntry();
            boolean end = false;

            // These are the canvas's own maps, so parsing writes straight into the live design.
            // Drawn items in canvas.layers are not cleared here.
            Map partEntries = this.canvas.partMap;
            Map traces = this.canvas.netMap;
            Map allTexts = this.canvas.layers;
            partEntries.clear();
            traces.clear();
            this.canvas.lineMap.clear();

            while ((line = reader.readLine()) != null && end == false) {
                if (line.startsWith("</PCB>")) {
                    end = true;
                    break;
                }
                // The Setting, Color Setting, DRC, Selectable, Board and HoleList readers stop
                // after 1000 lines, or at the end of the file, without their closing tag. Any
                // lines beyond that are then handled by the main loop.
                if (line.startsWith("<Setting>")) {
                    data = "";
                    for (l = 0; l < 1000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</Setting>")) {

                            try {
                                // Lines are taken by position as written by buildSettingsText.
                                // Fewer than four lines throws at the missing index, and FAIL is
                                // logged. Values already applied before that point stay set.
                                String[] items = data.split("\n");
                                data = items[0];
                                if (data.startsWith("UnitGridSnap")) {
                                    data = data.substring(data.indexOf(":") + 1);
                                    String[] gridItems = data.split("\\$");
                                    // setUnit runs before the saved grid and snap are restored.
                                    // Its own snap conversion is then overwritten by the saved
                                    // text, and applyGridValue turns that text into the canvas
                                    // snap size.
                                    this.unitCombo.setSelectedItem(gridItems[0]);
                                    setUnit(gridItems[0]);
                                    this.gridCombo.setSelectedItem(gridItems[1]);
                                    this.snapField.setText(gridItems[2]);
                                    applyGridValue();
                                }
                                data = items[1];
                                if (data.startsWith("No. of conditive Layer")) {
                                    String valueString = data.substring(data.indexOf(":") + 1);
                                    int value = Integer.parseInt(valueString);
                                    // The Selectable menu is rebuilt only when the count differs,
                                    // so the checkboxes survive loading a file with the same
                                    // count.
                                    if (value != canvas.layerCount) {
                                        canvas.layerCount = value;
                                        this.rebuildSelectableMenu(value);
                                    }
                                }

                                data = items[2];
                                if (data.startsWith("ViaDia=")) {
                                    String valueString = data.substring(data.indexOf("=") + 1);
                                    double value = Double.parseDouble(valueString);
                                    // Converts the saved mm value back to internal units: 0.8
                                    // becomes 800.
                                    this.viaSettings.width = value * 1000;
                                }
                                data = items[3];
                                if (data.startsWith("ViaDrillDia=")) {
                                    String valueString = data.substring(data.indexOf("=") + 1);
                                    double value = Double.parseDouble(valueString);
                                    this.viaSettings.height = value * 1000;
                                }
                                this.log = this.log + "Reading setting --PASS\n";
                            }
                            catch (Exception ex) {
                                this.log = this.log + "Reading setting --FAIL\n";
                            }
                            break;
                        }
                        data = data + line + "\n";
                    }
                    data = "";
                    continue;
                }
                else if (line.startsWith("<Color Setting>")) {
                    data = "";
                    for (l = 0; l < 1000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</Color Setting>")) {
                            try {
                                // The shared layer list is cleared and refilled in place, then
                                // ordered into groups by reorderLayers before both combos are
                                // rebuilt.
                                this.layers.clear();
                                BoardUtils.parseLayers(data, layers);
                                this.reorderLayers();
                                this.refreshConductorCombo();
                                this.refreshLayerCombo();
                                // Points the canvas at viaSettings again, in case the Setting
                                // block changed its values.
                                this.canvas.pageSize = viaSettings;
                                this.log = this.log + "Reading setting --PASS\n";
                                break;
                            }
                            catch (Exception ex2) {
                                this.log = this.log + "Reading setting --FAIL\n";
                                break;
                            }
                        }
                        data = data + line + "\n";
                    }
                    data = "";
                    continue;
                }
                else if (line.startsWith("<DRC Setting>")) {
                    data = "";
                    for (l = 0; l < 1000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</DRC Setting>")) {
                            parseDrc(data);
                            break;
                        }
                        data = data + line + "\n";
                    }
                    data = "";
                    continue;
                }
                else if (line.startsWith("<Selectable Setting>")) {
                    data = "";
                    for (l = 0; l < 1000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</Selectable Setting>")) {
                            parseSelectable(data);
                            break;
                        }
                        data = data + line + "\n";
                    }
                    data = "";
                    continue;

                }
                if (line.startsWith("<Board>")) {
                    data = "";
                    for (l = 0; l < 1000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</Board>")) {
                            // Lines are split on "\n". itemArray[0] is the outline polygon and
                            // itemArray[1] is its locked flag.
                            String[] itemArray = data.split("\n");
                            if (itemArray.length >= 2) {
                                try {
                                    // put the parsed outline in a map keyed by layer
                                    Map outlines = Collections.synchronizedMap(new HashMap());
                                    ElementLists lists;
                                    // parsePolygons groups shapes by layer key. Only the first
                                    // shape under key 0 becomes the board outline.
                                    CadUtils.parsePolygons(itemArray[0], outlines);
                                    if (outlines.containsKey(0)) {
                                        lists = (ElementLists) outlines.get(0);
                                        this.canvas.board.selectedLine = (PathShape) lists.pins.get(0);
                                    }

                                    // If no layer-0 shape was found and no earlier outline exists,
                                    // this throws and FAIL is logged.
                                    boolean lock = Boolean.parseBoolean(itemArray[1]);
                                    this.canvas.board.selectedLine.locked = lock;
                                    this.log = this.log + "Reading board --PASS\n";
                                }
                                catch (Exception ex1) {
                                    this.log = this.log + "Reading board --FAIL\n";
                                }
                            }
                            break;
                        }
                        data = data + line + "\n";
                    }
                    data = "";
                    continue;

                }
                else if (line.startsWith("<HoleList>")) {
                    data = "";
                    for (l = 0; l < 1000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</HoleList>")) {
                            parseHoleList(data);
                            break;
                        }
                        data = data + line + "\n";
                    }
                    data = "";
                    continue;
                }
                else if (line.startsWith("<Component>")) {
                    // The opening tag line is kept as part of the component text handed to the
                    // parser.
                    data = line + "\n";
                    // Component, Net, TextList, CircleList and ArcList stop at "</PCB>" and then
                    // skip parsing their partial block. The outer loop ends too.
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</PCB>")) {
                            end = true;
                            break;
                        }
                        if (line.startsWith("</Component>")) {
                            break;
                        }
                        data = data + line + "\n";
                    }
                    if (end == false) {
                        part = PartLibraryIo.parseComponentWithFootprint(data);
                        // Parts are keyed by reference prefix plus number, so a later component with the same
                        // key replaces the earlier one.
                        String key = part.refPrefix + Integer.toString(part.refNumber);
                        partEntries.put(key, part);
                        this.log = this.log + "Add " + key + " Sucess !" + "\n";

                    }
                    continue;
                }
                else if (line.startsWith("<Trace>")) {
                    // Unlike the other sections, a trace block has no line limit and is parsed
                    // only when "</Trace>" was found.
                    ArrayList traceLines = new ArrayList();
                    boolean foughtEnd = false;
                    while ((line = reader.readLine()) != null) {
                        if (line.startsWith("</Trace>")) {
                            foughtEnd = true;
                            break;
                        }
                        traceLines.add(line);
                    }
                    if (foughtEnd) {
                        try {
                            // Parse errors are swallowed here, so a bad trace block loses only its
                            // own data.
                            parseTraceLines(traces, traceLines);
                        }
                        catch (Exception ex) {
                        }
                    }
                    continue;
                }
                else if (line.startsWith("<CopperList>")) {
                    data = "";
                    ArrayList texts = new ArrayList();
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</CopperList>")) {
                            parseCopperList(data);
                            break;
                        }
                        data = data + line + "\n";
                    }
                    continue;
                }
                else if (line.startsWith("<Net>")) {
                    data = "";
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</PCB>")) {
                            end = true;
                            break;
                        }
                        if (line.startsWith("</Net>")) {
                            break;
                        }
                        data = data + line + "\n";
                    }
                    if (end == false) {
                        PcbFileLoader.readPinNets(this.canvas.wireEditor, data);
                        this.log = this.log + "reading the rast" + "Net ";

                    }
                    continue;
                }
                else if (line.startsWith("<TextList>")) {
                    data = "";
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</PCB>")) {
                            end = true;
                            break;
                        }
                        if (line.startsWith("</TextList>")) {
                            break;
                        }
                        // Text, circle and arc lines are joined without newlines, so their parsers
                        // must find item boundaries within the joined text.
                        data = data + line;
                    }
                    if (end == false) {
                        CadUtils.parseTexts(data, allTexts);
                    }
                    continue;
                }
                else if (line.startsWith("<PolygonList>")) {
                    data = "";
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</PolygonList>")) {
                            // The trailing newline is dropped before the polygons are parsed.
                            if (data.endsWith("\n")) {
                                data = data.substring(0, data.length() - 1);
                            }
                            CadUtils.parsePolygons(data, allTexts);
                            break;
                        }
                        data = data + line + "\n";
                    }
                    continue;
                }
                else if (line.startsWith("<CircleList>")) {
                    data = "";
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</PCB>")) {
                            end = true;
                            break;
                        }
                        if (line.startsWith("</CircleList>")) {
                            break;
                        }
                        data = data + line;
                    }
                    if (end == false) {
                        CadUtils.parseCircles(data, allTexts);
                    }
                    continue;
                }
                else if (line.startsWith("<ArcList>")) {
                    data = "";
                    for (l = 0; l < 1000000; l++) {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (line.startsWith("</PCB>")) {
                            end = true;
                            break;
                        }
                        if (line.startsWith("</ArcList>")) {
                            break;
                        }
                        data = data + line;
                    }
                    if (end == false) {
                        CadUtils.parseArcs(data, allTexts);
                    }
                    continue;
                }
            }
            // Closes all four streams. The catch below does the same on failure.
            CadUtils.closeStreams(stream, reader, in, zip);
            this.canvas.repaint();
        }
        catch (Exception ex) {
            CadUtils.closeStreams(stream, reader, in, zip);
        }

        // This runs even after a failed read. applyViaSettings comes after the Setting block has
        // set viaSettings, so every loaded via takes the saved diameters.
        this.canvas.setState(1);
        this.applyViaSettings();
        this.canvas.repaint();

    }

    /**
     * Reads groups of four "$" fields (radius, x, y, TRUE or FALSE) into Hole objects on
     * board.texts, in the order holeListText writes them. Example: "0.5$1$2$FALSE" adds one hole
     * with radius 0.5 at (1, 2), not selected.
     */
    private void parseHoleList(String dataString) {
        String[] items = dataString.split("\\$");
        Hole hole;
        for (int m = 0; m < items.length; m++) {
            hole = new Hole();
            // The three m++ here plus the loop's own m++ advance by four per hole. A field that
            // does not parse throws out to loadFile, which ends the load.
            hole.radius = Double.parseDouble(items[m++]);
            hole.x = Double.parseDouble(items[m++]);
            hole.y = Double.parseDouble(items[m++]);
            hole.selected = false;
            if (items[m].trim().equals("TRUE")) {
                hole.selected = true;
            }
            canvas.board.texts.add(hole);
        }
        this.log = this.log + "Reading HoleList PASS\n";

    }

    /**
     * Each line is "layer$startIndex$hidden$width:shape", as copperListText writes it. The shape
     * text is parsed into a PathShape, whose geometry and flags are copied onto a LineShape. The
     * LineShape is then stored in canvas.lineMap under its layer, and each list is created on
     * first use.
     */
    private void parseCopperList(String aContents) {
        String data;
        String[] items = aContents.split("\n");
        String[] elements;
        LineShape shape;
        PathShape pathShape;
        Map copperLists = this.canvas.lineMap;
        for (int n = 0; n < items.length; n++) {
            data = items[n];

            // The first ":" splits the header from the shape text. A line without one makes
            // substring throw, which ends the load in loadFile.
            int index = data.indexOf(":");
            String dataString = data.substring(0, index);
            String pathString = data.substring(index + 1);
            shape = new LineShape();
            elements = dataString.split("\\$");
            // Example: "3$0$false$200:..." gives order 3, start index 0, not hidden, width 200,
            // and the shape goes into the list under key 3.
            shape.order = Integer.parseInt(elements[0]);
            shape.startIndex = Integer.parseInt(elements[1]);
            shape.hidden = Boolean.parseBoolean(elements[2]);
            shape.width = Integer.parseInt(elements[3]);
            pathShape = new PathShape();

            CadUtils.parseShape(pathString, pathShape);
            shape.path = pathShape.path;
            shape.points = pathShape.points;
            shape.handles = pathShape.handles;
            shape.selected = pathShape.selected;
            shape.visible = pathShape.visible;
            shape.locked = pathShape.locked;
            shape.layer = pathShape.layer;
            shape.hitRadius = pathShape.hitRadius;
            shape.rotation = pathShape.rotation;

            if (!copperLists.containsKey(shape.order)) {
                copperLists.put(shape.order, new ArrayList());
            }
            ArrayList list = (ArrayList) copperLists.get(shape.order);
            // The saved selected flag copied above is replaced: every loaded copper shape starts
            // selected.
            shape.selected = true;
            BoardUtils.rebuildShape(shape);
            list.add(shape);
        }
        this.canvas.repaint();
        this.log = this.log + "Reading Copper PASS\n";

    }

    /**
     * Each line is "text,state" as written by buildSettingsText. The first menu item with exactly
     * that text gets the state. Only the names listed below also update canvas.flags.
     * Unknown texts are ignored. A matching line without a comma fails the rest, and FAIL is
     * logged.
     */
    private void parseSelectable(String contents) {
        try {
            String[] items = contents.split("\n");
            int k;
            for (k = 0; k < items.length; k++) {
                // Example: "Drill Hole,false" unticks that checkbox and sets canvas.flags.hitHoles
                // to false.
                String[] dataItems = items[k].split(",");
                JCheckBoxMenuItem menuItem;
                for (int l = 0; l < this.selectableMenu.getItemCount(); l++) {
                    menuItem = (JCheckBoxMenuItem) selectableMenu.getItem(l);
                    String menuName = menuItem.getText();
                    if (menuName.equals(dataItems[0])) {
                        boolean selected = Boolean.parseBoolean(dataItems[1]);
                        menuItem.setSelected(selected);
                        if (menuName.equals("Board")) {
                            this.canvas.flags.hitPath = selected;
                        }
                        else if (menuName.equals("")) {
                        }
                        else if (menuName.startsWith("Copper Inner")) {
                        }
                        else if (menuName.equals("Copper Top")) {
                        }
                        else if (menuName.equals("FootPrint Bottom")) {
                            this.canvas.flags.hitLabels = selected;
                        }
                        else if (menuName.equals("FootPrint Top")) {
                            this.canvas.flags.hitText = selected;
                        }
                        else if (menuName.equals("Drill Hole")) {
                            this.canvas.flags.hitHoles = selected;
                        }
                        else if (menuName.equals("Line2D/Text")) {
                            this.canvas.flags.hitLayers = selected;
                        }
                        else if (menuName.equals("Ref")) {
                            this.canvas.flags.hitParts = selected;
                        }
                        else if (menuName.equals("Trace Bottom")) {
                        }
                        else if (menuName.startsWith("Trace Inner")) {
                        }
                        else if (menuName.equals("Trace Top")) {
                        }
                        // Only the first menu item with a matching text is updated.
                        break;
                    }
                }
            }
            this.log = this.log + "Reading Selectable setting --PASS\n";
        }
        catch (Exception ex) {
            this.log = this.log + "Reading Selectable setting --FAIL\n";
        }
    }

    /**
     * Each line "Key=value" sets the drcRules field paired with that key, as in buildSettingsText.
     * Unknown keys are ignored. One bad number stops the rest and logs FAIL. On success
     * canvas.rules is pointed at drcRules.
     */
    private void parseDrc(String dataString) {
        try {
            String[] items = dataString.split("\n");
            String item;
            for (int n = 0; n < items.length; n++) {
                item = items[n];
                if (item.startsWith("PadPad=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.textHeightRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("PadVia=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.textWidthRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("PadTrace=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.pinLengthRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("PadHole=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.pinRadiusRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("PadCopper=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.pinSpacingRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("PadBoard=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.fontScale = Double.parseDouble(valueString);
                }

                else if (item.startsWith("ViaVia=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.arcRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("ViaTrace=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.circleRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("ViaHole=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.gridRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("ViaCopper=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.lineWidthRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("ViaBoard=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.scaleX = Double.parseDouble(valueString);
                }
                else if (item.startsWith("TraceTrace=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.offsetRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("TraceHole=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.boxRatio = Double.parseDouble(valueString);
                }
                else if (item.startsWith("TraceCopper=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.offsetY = Double.parseDouble(valueString);
                }
                else if (item.startsWith("TraceBoard=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.zoom = Double.parseDouble(valueString);
                }
                else if (item.startsWith("HoleHole=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.halfScale = Double.parseDouble(valueString);
                }
                else if (item.startsWith("HoleBoard=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.baseScale = Double.parseDouble(valueString);
                }
                else if (item.startsWith("CopperHole=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.ratioQ = Double.parseDouble(valueString);
                }
                else if (item.startsWith("CopperCopper=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.ratioP = Double.parseDouble(valueString);
                }
                else if (item.startsWith("CopperBoard=")) {
                    String valueString = item.substring(item.indexOf("=") + 1);
                    this.drcRules.maxScale = Double.parseDouble(valueString);
                }
            }
            this.log = this.log + "Reading DRC setting --PASS\n";
            this.canvas.rules = this.drcRules;
        }
        catch (Exception ex) {
            this.log = this.log + "Reading DRC setting --FAIL\n";
        }
    }

    /**
     * Reads one "<Trace>" block. The first line is the net index, which selects or creates a
     * BoardLayer in allTraces. Each further line is "nodes$links" and builds one tree of PcbNodes.
     * Only one root node per line is added to that BoardLayer's tracks.
     */
    private static void parseTraceLines(Map allTraces, ArrayList wireData) {
        int traceIndex;
        BoardLayer arTrace = new BoardLayer();
        if (wireData.size() > 0) {
            try {
                // If the first line is not an integer, arTrace stays a new BoardLayer that is not
                // in the map, so the nodes read below are not kept.
                traceIndex = Integer.parseInt((String) wireData.get(0));
                arTrace = (BoardLayer) allTraces.get(traceIndex);
                if (arTrace == null) {
                    arTrace = new BoardLayer();
                    allTraces.put(traceIndex, arTrace);
                }
            }
            catch (Exception ex) {
            }
        }
        // A line without "$" leaves node or linkList empty, and that part is skipped.
        for (int k = 1; k < wireData.size(); k++) {
            String node = "";
            String linkList = "";
            String data;
            try {
                String textString = (String) wireData.get(k);
                String[] elements = textString.split("\\$");
                node = elements[0];
                linkList = elements[1];
            }
            catch (Exception ex1) {
            }
            PcbNode item;
            Map itemMap = Collections.synchronizedMap(new HashMap());
            // nodes
            if (node.length() > 0) {
                // Nodes are separated by ":". Each has ten fields: id, state, name, net id, pad
                // shape type, layer, width, x, y, locked. The id is only a key for the links
                // below.
                String[] items = node.split(":");
                String[] dataItems;
                for (int n = 0; n < items.length; n++) {
                    data = items[n];
                    dataItems = data.split(",");
                    traceIndex = Integer.parseInt(dataItems[0]);
                    item = new PcbNode();
                    item.clearParent(null);
                    item.state = Integer.parseInt(dataItems[1]);
                    item.name = dataItems[2];
                    item.netId = dataItems[3];
                    item.pad.setShapeType(Integer.parseInt(dataItems[4]));
                    item.layer = Integer.parseInt(dataItems[5]);
                    item.width = Double.parseDouble(dataItems[6]);
                    item.posX = Double.parseDouble(dataItems[7]);
                    item.posY = Double.parseDouble(dataItems[8]);
                    item.locked = Boolean.parseBoolean(dataItems[9]);
                    // The pad is centred on the node position so it draws where the node is.
                    item.pad.setCenter(item.posX, item.posY);
                    itemMap.put(traceIndex, item);
                }
            }
            // links
            if (linkList.length() > 0) {
                // Each link "p1,p2" makes node p2 a child of node p1. Links with a negative id are
                // skipped. An id with no matching node throws, which the inner catch absorbs.
                String[] items = linkList.split(":");
                for (int n = 0; n < items.length; n++) {
                    data = items[n];
                    String[] dataItems = data.split(",");
                    try {
                        int p1 = Integer.parseInt(dataItems[0]);
                        int p2 = Integer.parseInt(dataItems[1]);
                        if (p2 >= 0 && p1 >= 0) {
                            PcbNode p1obj = (PcbNode) itemMap.get(p1);
                            PcbNode p2obj = (PcbNode) itemMap.get(p2);
                            p1obj.addChild(p2obj);
                        }
                    }
                    catch (Exception ex1) {
                    }
                }
            }

            // Picks the first node without a parent in the map's iteration order and stops. One
            // tree per line is expected.
            Set keys = itemMap.keySet();
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                traceIndex = ((Integer) it.next()).intValue();
                item = (PcbNode) itemMap.get(traceIndex);
                if (item.isRoot() || item.getParent() == null) {
                    arTrace.tracks.add(item);
                    break;
                }
            }
        }
    }

    /**
     * Refills the Selectable menu for a layers: Board, Ref, both FootPrint sides, Line2D/Text and
     * Drill Hole, "Conductor Top" when a ≥ 2, "Conductor Bottom", then a − 2 inner items. Every
     * item starts ticked, with its own ClearSelectionMenuListener.
     */
    private void rebuildSelectableMenu(int a) {
        try {
            this.selectableMenu.removeAll();
        }
        catch (Exception ex) {
        }
        JCheckBoxMenuItem item;
        this.selectableMenu.add(new JCheckBoxMenuItem("Board"));

        this.selectableMenu.add(new JCheckBoxMenuItem("Ref"));
        this.selectableMenu.add(new JCheckBoxMenuItem("FootPrint Top"));
        this.selectableMenu.add(new JCheckBoxMenuItem("FootPrint Bottom"));
        this.selectableMenu.add(new JCheckBoxMenuItem("Line2D/Text"));
        this.selectableMenu.add(new JCheckBoxMenuItem("Drill Hole"));
        if (a >= 2) {
            this.selectableMenu.add(new JCheckBoxMenuItem("Conductor Top"));
        }
        this.selectableMenu.add(new JCheckBoxMenuItem("Conductor Bottom"));
        // Example: a = 4 adds "Conductor Inner 0" and "Conductor Inner 1". setSelectable parses
        // the number after "Inner".
        if (a > 2) {
            int c;
            String name;
            c = a - 2;
            for (int k = 0; k < c; k++) {
                // Inner numbers below 10 get a space after "Inner" and higher ones do not,
                // matching the conductor combo names.
                if (k < 10) {
                    name = "Inner " + Integer.toString(k);
                }
                else {
                    name = "Inner" + Integer.toString(k);
                }
                JCheckBoxMenuItem cb = new JCheckBoxMenuItem("Conductor " + name);
                this.selectableMenu.add(cb);
            }
        }

        // Clears the canvas edit state before the new checkboxes take effect.
        this.canvas.resetEditState();
        for (int i = 0; i < this.selectableMenu.getItemCount(); i++) {
            item = (JCheckBoxMenuItem) this.selectableMenu.getItem(i);
            item.setSelected(true);
            item.addActionListener(new PCB.ClearSelectionMenuListener(this, item));
        }
    }

    /**
     * Writes each hole as radius$x$y$TRUE|FALSE, joined by "$" in board.texts order. The final "$"
     * is then removed, so parseHoleList sees exactly four fields per hole. With no holes it
     * returns an empty string.
     */
    private String holeListText() {
        String contents = "";
        int n;
        Hole hole;
        for (n = 0; n < this.canvas.board.texts.size(); n++) {
            hole = (Hole) this.canvas.board.texts.get(n);
            contents = contents + CadUtils.formatDecimal(hole.radius, 3) + "$";
            contents = contents + CadUtils.formatDecimal(hole.x, 3) + "$";
            contents = contents + CadUtils.formatDecimal(hole.y, 3) + "$";
            if (hole.selected) {
                contents = contents + "TRUE$";
            }
            else {
                contents = contents + "FALSE$";
            }
        }
        if (contents.endsWith("$")) {
            contents = contents.substring(0, contents.length() - 1);
        }
        return contents;
    }

    /**
     * Writes each copper shape as "layer$startIndex$hidden$width:shape" on its own line, grouped
     * by lineMap key, and wraps them in CopperList tags. With no shapes it returns an empty
     * string, so no empty section is written.
     */
    private String copperListText() {
        String data = "";
        LineShape shape;
        Map copperLists = this.canvas.lineMap;
        int layerInt;
        ArrayList list;
        Iterator it = copperLists.keySet().iterator();
        while (it.hasNext()) {
            layerInt = ((Integer) it.next()).intValue();
            list = (ArrayList) copperLists.get(layerInt);
            for (int n = 0; n < list.size(); n++) {
                shape = (LineShape) list.get(n);
                // The map key, not shape.order, is written as the layer. parseCopperList reads it
                // back as order.
                data = data + Integer.toString(layerInt) + "$";
                data = data + Integer.toString(shape.startIndex) + "$";
                if (shape.hidden) {
                    data = data + "true$";
                }
                else {
                    data = data + "false$";
                }
                data = data + Integer.toString(shape.width) + ":";
                data = data + CadUtils.serializeShape(shape, layerInt) + "\n";

            }
        }
        if (data.length() > 0) {
            data = "<CopperList>\n" + data + "</CopperList>";
        }
        return data;
    }

    /**
     * Walks every node of every track tree in canvas.netMap, depth first, and sets each via's
     * outer diameter to viaSettings.width and its drill diameter to viaSettings.height.
     */
    final void applyViaSettings() {
        PcbNode item;
        Map traces = this.canvas.netMap;
        Iterator it = traces.keySet().iterator();
        int k;
        while (it.hasNext()) {
            k = ((Integer) it.next()).intValue();
            BoardLayer trace = (BoardLayer) traces.get(k);
            for (int l = 0; l < trace.tracks.size(); l++) {
                PcbNode itemOld = (PcbNode) trace.tracks.get(l);
                Enumeration traceIt = itemOld.depthFirstEnumeration();
                while (traceIt.hasMoreElements()) {
                    item = (PcbNode) traceIt.nextElement();
                    // state 2 marks a via
                    if (item != null && item.state == 2) {
                        item.pad.outerDiameter = this.viaSettings.width;
                        item.pad.innerDiameter = this.viaSettings.height;
                    }
                }
            }
        }
        this.canvas.repaint();
    }

    /**
     * Application entry point.
     *
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // The window is built and shown on the Swing event thread through StartupRunnable.
        java.awt.EventQueue.invokeLater(new PCB.StartupRunnable());
    }

    /**
     * Maps the conductor combo text to a layer. "Top" activates layer 19 with active layer 0, and
     * "Bottom" activates 24 with active layer 1. "Inner n" activates getInnerLayerId(n, 3) with
     * active layer n + 2.
     */
    static void selectConductorLayer(MainWindow window) {
        try {
            String layerName = (String) window.conductorCombo.getSelectedItem();
            if (layerName != null) {
                if (layerName.contains("Top")) {
                    BoardUtils.activateLayer(window.layers, 19);
                    window.canvas.board.activeLayer = 0;
                }
                else if (layerName.contains("Bottom")) {
                    BoardUtils.activateLayer(window.layers, 24);
                    window.canvas.board.activeLayer = 1;
                }
                else if (layerName.contains("Inner")) {
                    // Characters 5 and 6 hold the number with or without a leading space. "Inner 3
                    // Conductor" gives " 3", which becomes 3 and active layer 5. "Inner12
                    // Conductor" gives "12", which becomes active layer 14.
                    String number = layerName.substring(5, 7);
                    if (number.startsWith(" ")) {
                        number = number.substring(1);
                    }
                    int innerIndex = Integer.parseInt(number);
                    int layerId = BoardUtils.getInnerLayerId(innerIndex, 3);
                    BoardUtils.activateLayer(window.layers, layerId);
                    window.canvas.board.activeLayer = innerIndex + 2;
                }
                window.canvas.repaint();
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Asks whether to save, then clears the canvas and asks for 1 to 16 conductors. One uses the
     * basic layer set, two uses resetBoard, and more builds a set with buildMarkers. The
     * Selectable menu is rebuilt for the count. Cancel stops before anything is cleared.
     */
    static void newDesign(MainWindow window) {
        int answer = JOptionPane.showConfirmDialog(null, "Save current design ?");
        // Closing the question box is not Cancel, so it carries on without saving.
        if (answer != JOptionPane.CANCEL_OPTION) {
            if (answer == JOptionPane.YES_OPTION) {
                window.promptSave();
            }
            window.clearCanvas();
            try {
                String input = JOptionPane.showInputDialog("Input number of conductive layer (1-16).");
                int count;
                // Empty, non-numeric or out-of-range input leaves the canvas cleared but keeps the
                // old layer setup. A non-number throws and is caught below.
                if (input != null && input.length() > 0 && (count = Integer.parseInt(input)) > 0 && count <= 16) {
                    window.canvas.clearBoard();
                    if (count == 1) {
                        try {
                            window.canvas.clearBoard();
                            window.layers = BoardUtils.getBasicMarkers();
                            window.canvas.swatches = window.layers;
                            window.canvas.layerCount = 1;
                            window.canvas.routeCanvas.labels = window.layers;
                            // layerListener is detached while the combo is refilled, as in
                            // resetBoard.
                            window.conductorCombo.removeActionListener(window.layerListener);
                            window.refreshConductorCombo();
                            window.conductorCombo.addActionListener(window.layerListener);
                            window.refreshLayerCombo();
                            window.layerCombo.setSelectedIndex(0);
                            window.collectItemNames();
                        }
                        catch (Exception ex) {
                        }
                    }
                    else if (count == 2) {
                        window.resetBoard();
                    }
                    else {
                        // For three or more layers, the canvas and the window share the list from
                        // buildMarkers.
                        window.canvas.swatches = BoardUtils.buildMarkers(count);
                        window.canvas.routeCanvas.labels = window.canvas.swatches;
                        window.canvas.layerCount = count;
                        window.conductorCombo.removeActionListener(window.layerListener);
                        window.layers = window.canvas.swatches;
                        window.refreshConductorCombo();
                        window.conductorCombo.addActionListener(window.layerListener);
                        // The conductor combo gets a renderer built on the new list, because the
                        // one from refreshConductorCombo was made before this point.
                        LayerListRenderer renderer = new LayerListRenderer(window.canvas.swatches);
                        window.conductorCombo.setRenderer(renderer);
                        window.refreshLayerCombo();
                        window.layerCombo.setSelectedIndex(0);
                        window.collectItemNames();
                    }
                    window.rebuildSelectableMenu(count);
                }
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Resets to an empty two-conductor board before the chooser opens, so even a cancelled open
     * leaves the canvas empty. The first chosen entry is then read from the project archive.
     */
    static void openDesign(MainWindow window) {
        window.resetBoard();
        ArrayList selected = new ArrayList();
        FileChooserDialog dialog = new FileChooserDialog(window, true, window.projectPath,
                window.projectName, selected, "Open");
        dialog.setSize(300, 500);
        dialog.setVisible(true);
        if (selected.size() > 0) {
            window.fileName = (String) selected.get(0);
            window.loadFile(window.projectPath, window.projectName, window.fileName);
        }
    }

    /**
     * Opens the netlist dialog on the project archive path. When the dialog returns at least two
     * entries, the second is the netlist file whose components are loaded into the canvas. Pad
     * layers are then rebuilt and the view redrawn.
     */
    static void importNetlist(MainWindow window) {
        ArrayList selected = new ArrayList();
        String projectStr = window.projectPath + File.separator + window.projectName;
        NetlistDialog dialog = new NetlistDialog(new JFrame(), true, projectStr, selected);
        dialog.setSize(300, 500);
        dialog.setVisible(true);
        // The dialog is modal, so this runs after it closes. It disposes the temporary owner frame
        // created just for the dialog.
        dialog.getOwner().dispose();
        if (selected.size() >= 2) {
            PcbFileLoader builder = new PcbFileLoader();
            builder.loadComponents(window.canvas.partMap, window.canvas.wireEditor, window.canvas.routeCanvas,
                    window.projectPath, window.projectName, (String) selected.get(1), window.layers);
            window.canvas.setState(1);
            window.canvas.rebuildPadLayers();
            window.canvas.repaint();
        }
    }

    /**
     * The dialog receives the live layer list and the canvas, so colour edits apply to the shared
     * list directly.
     */
    static void editLayerColors(MainWindow window) {
        LayerSelectDialog frame = new LayerSelectDialog(window.layers, window.canvas);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        frame.setSize(420, 570);
    }

    /**
     * The dialog edits toolState and the part map. The canvas is then pointed at the same
     * toolState.
     */
    static void editPadText(MainWindow window) {
        TextSizeDialog dialog = new TextSizeDialog(new JFrame(), true, window.toolState, window.canvas.partMap);
        dialog.setSize(300, 200);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
        window.canvas.trackSettings = window.toolState;
        window.canvas.repaint();
    }

    /**
     * After the via dialog closes, every via on the board takes the current viaSettings.
     */
    static void editViaHole(MainWindow window) {
        ViaDialog dialog = new ViaDialog(new JFrame(), true, window.viaSettings);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
        window.applyViaSettings();
    }

    /**
     * The sequence dialog works on the shared layer list and the canvas.
     */
    static void editDisplaySequence(MainWindow window) {
        SequenceDialog dialog = new SequenceDialog(new JFrame(), window.canvas, true, window.layers);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
    }

    /**
     * After a Yes, raises the conductor count by one, inserts the new layer swatches and gives
     * each non-mirrored footprint's pads a shape on the new layer. For 1 to 2 layers the shape is
     * copied between bottom (24) and top (19). From 2 layers the new inner shape comes from the
     * bottom, and from 3 or more it comes from inner 0. The conductor combo is refilled even when
     * the answer is No.
     */
    static void addLayer(MainWindow window) {
        int answer = JOptionPane.showConfirmDialog(null,
                "After adding, you can't backward reduce the layer.\nContinue ?");
        if (answer == JOptionPane.YES_OPTION) {
            if (window.canvas.layerCount == 1) {
                window.canvas.layerCount++;
                // Each insert at position 4 pushes the earlier ones right, so positions 4 to 7 end
                // up holding 19, 17, 16, 18.
                window.layers.add(4, BoardUtils.createDefaultLayer(18));
                window.layers.add(4, BoardUtils.createDefaultLayer(16));
                window.layers.add(4, BoardUtils.createDefaultLayer(17));
                window.layers.add(4, BoardUtils.createDefaultLayer(19));
                window.canvas.swatches = window.layers;
                window.canvas.routeCanvas.labels = window.layers;
                window.rebuildSelectableMenu(window.canvas.layerCount);
                Map parts = window.canvas.partMap;
                for (Iterator it = parts.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    PartEntry part = (PartEntry) parts.get(key);
                    Footprint footprint = part.footprint;
                    if (footprint != null && !footprint.mirrored) {
                        ArrayList groups = footprint.padArrays;
                        for (int n = 0; n < groups.size(); n++) {
                            PadArray group = (PadArray) groups.get(n);
                            ArrayList pads = group.pads;
                            for (int k = 0; k < pads.size(); k++) {
                                Pad pad = (Pad) pads.get(k);
                                // A pad with a bottom shape gets a deep copy of it on the top
                                // layer. A pad with only a top shape gets a copy on the bottom.
                                LineStyle bottom = pad.properties.get(24);
                                if (bottom != null) {
                                    // copy the bottom pad to the new top layer
                                    try {
                                        pad.properties.put(19, (LineStyle) BoardUtils.deepCopy(bottom));
                                    }
                                    catch (Exception ex) {
                                    }
                                }
                                else {
                                    LineStyle top = pad.properties.get(19);
                                    if (top != null) {
                                        try {
                                            pad.properties.put(24, (LineStyle) BoardUtils.deepCopy(top));
                                        }
                                        catch (Exception ex) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Rebuilt again with the new count at the end of the Yes branch, which gives the
                // final menu.
                window.rebuildSelectableMenu(1);
            }
            else if (window.canvas.layerCount == 2) {
                window.canvas.layerCount++;
                // The mixed positions give this final order from position 4: (0,3), the old item
                // at 4, (0,0), (0,1), the old items at 5 and 6, then (0,2).
                window.layers.add(7, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(0, 2)));
                window.layers.add(5, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(0, 0)));
                window.layers.add(6, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(0, 1)));
                window.layers.add(4, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(0, 3)));
                window.canvas.swatches = window.layers;
                window.canvas.routeCanvas.labels = window.layers;
                window.rebuildSelectableMenu(window.canvas.layerCount);
                Map parts = window.canvas.partMap;
                for (Iterator it = parts.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    PartEntry part = (PartEntry) parts.get(key);
                    Footprint footprint = part.footprint;
                    if (footprint != null && !footprint.mirrored) {
                        ArrayList groups = footprint.padArrays;
                        for (int n = 0; n < groups.size(); n++) {
                            PadArray group = (PadArray) groups.get(n);
                            ArrayList pads = group.pads;
                            // Only the first pad of each group gets the inner 0 shape, copied from
                            // its bottom shape. replicateGroup is then called on the whole group.
                            if (pads.size() > 0) {
                                Pad pad = (Pad) pads.get(0);
                                // With no bottom shape, the deep copy gets null and may throw. The
                                // catch then leaves this group unchanged.
                                LineStyle bottom = pad.properties.get(24);
                                try {
                                    pad.properties.put(BoardUtils.getInnerLayerId(0, 3),
                                            (LineStyle) BoardUtils.deepCopy(bottom));
                                    BoardUtils.replicateGroup(group);
                                }
                                catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
                window.rebuildSelectableMenu(2);
            }
            else if (window.canvas.layerCount >= 3) {
                window.canvas.layerCount++;
                window.rebuildSelectableMenu(window.canvas.layerCount);
                // layerCount is already raised, so the new inner index is count − 3. Example:
                // going from 3 to 4 conductors adds inner group 1. Inserting each at 4 gives the
                // order (n,3), (n,1), (n,0), (n,2).
                window.layers.add(4, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(window.canvas.layerCount - 3, 2)));
                window.layers.add(4, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(window.canvas.layerCount - 3, 0)));
                window.layers.add(4, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(window.canvas.layerCount - 3, 1)));
                window.layers.add(4, BoardUtils.createDefaultLayer(BoardUtils.getInnerLayerId(window.canvas.layerCount - 3, 3)));
                window.canvas.swatches = window.layers;
                window.canvas.routeCanvas.labels = window.layers;
                Map parts = window.canvas.partMap;
                for (Iterator it = parts.keySet().iterator(); it.hasNext();) {
                    String key = (String) it.next();
                    PartEntry part = (PartEntry) parts.get(key);
                    Footprint footprint = part.footprint;
                    if (footprint != null && !footprint.mirrored) {
                        ArrayList groups = footprint.padArrays;
                        for (int n = 0; n < groups.size(); n++) {
                            PadArray group = (PadArray) groups.get(n);
                            ArrayList pads = group.pads;
                            if (pads.size() > 0) {
                                Pad pad = (Pad) pads.get(0);
                                // The new inner layer copies the inner 0 shape of the group's
                                // first pad.
                                LineStyle firstInner = pad.properties.get(BoardUtils.getInnerLayerId(0, 3));
                                try {
                                    pad.properties.put(BoardUtils.getInnerLayerId(window.canvas.layerCount - 3, 3),
                                            (LineStyle) BoardUtils.deepCopy(firstInner));
                                    BoardUtils.replicateGroup(group);
                                }
                                catch (Exception ex) {
                                }
                            }
                        }
                    }
                }
            }
            window.rebuildSelectableMenu(window.canvas.layerCount);
        }
        window.refreshConductorCombo();
    }

    /**
     * The rule dialog edits drcRules in place. canvas.rules is then pointed at the same object.
     */
    static void editDrcRules(MainWindow window) {
        DRCrule rulesDialog = new DRCrule(window.drcRules);
        rulesDialog.setVisible(true);
        rulesDialog.setSize(450, 520);
        window.canvas.rules = window.drcRules;
    }

    /**
     * The "Check error" item clears canvas.board.traces and repaints.
     */
    static void clearDrcErrors(MainWindow window) {
        window.canvas.board.traces.clear();
        window.canvas.repaint();
    }

    /**
     * Opens Help\PCB.chm under the working directory through rundll32's file handler, a Windows
     * command. Any failure is ignored silently.
     */
    static void showHelp(MainWindow window) {
        File directory = new File(".");
        try {
            String helpPath = directory.getCanonicalPath() + "\\Help\\PCB.chm";
            Runtime.getRuntime().exec(new String[]{"rundll32", "url.dll,FileProtocolHandler", helpPath});
        }
        catch (Exception ex) {
        }
    }

    /**
     * Places the split divider 10 pixels from the frame's right edge, so the canvas takes almost
     * all of the width. Nothing happens while the frame is 10 pixels wide or less.
     */
    static void adjustDivider(MainWindow window) {
        double width = window.getWidth();
        window.getHeight();
        double location = width - 10.0;
        if (location > 0.0) {
            window.splitPane.setDividerLocation((int) location);
        }
    }

    /**
     * Activates the named layer and puts the canvas into the given drawing state. States 24, 25,
     * 20, 22 and 21 also start a fresh draft (line, polygon, circle, arc, rectangle) with a line
     * width of 100 units, that is 0.1 mm.
     */
    static void startDrawing(MainWindow window, String layerName, int state) {
        // The layers are arranged for the named layer and the canvas gets the list with that
        // layer's position, before the drawing state is set.
        BoardUtils.arrangeByLayer(window.layers, layerName);
        window.canvas.setLayerSwatches(window.layers, BoardUtils.indexOfLayerName(layerName));
        BoardCanvas canvas = window.canvas;
        canvas.setState(state);
        // Each branch returns, so at most one new draft shape is made per call. Other states only
        // change the canvas state.
        if (state == 24) {
            canvas.linePath = new PathShape();
            canvas.linePath.hitRadius = 4;
            canvas.linePath.setLineWidth(100);
            return;
        }
        if (state == 25) {
            canvas.polygon = new PathShape();
            canvas.polygon.hitRadius = 5;
            canvas.polygon.setLineWidth(100);
            return;
        }
        if (state == 20) {
            canvas.pendingCircle = new EllipseShape();
            canvas.pendingCircle.setLineWidth(100);
            return;
        }
        if (state == 22) {
            canvas.pendingPolygon = new ArcShape();
            canvas.pendingPolygon.setSegments(100);
            return;
        }
        if (state == 21) {
            canvas.rectPath = new PathShape();
            canvas.rectPath.setLineWidth(100);
        }
    }

    /**
     * Needs at least one package library, otherwise an error is shown. The chosen part must have a
     * footprint. It is set up as the canvas's pending part, with label and pad text sized from
     * toolState, and put alone in route.tracks with state 1002 for placement.
     */
    static void placeFootprint(MainWindow window) {
        ArrayList selected = new ArrayList();
        BuildSettings selection = new BuildSettings();
        window.canvas.buildSettings = selection;
        ArrayList libraries = CadUtils.loadPackageList();
        if (libraries.size() == 0) {
            BoardUtils.showMissingLibraryError("");
            return;
        }
        WelriRenDialog dialog = new WelriRenDialog(new JFrame(), true, selected, selection, 0);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setSize(1000, 700);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
        PartEntry part;
        // A cancelled dialog or a part without a footprint leaves the canvas as it was.
        if (selected.size() > 0 && (part = (PartEntry) selected.get(0)).footprint != null) {
            part.symbol = null;
            window.canvas.buildSettings = selection;
            window.canvas.pendingPart = part;
            Footprint footprint = part.footprint;
            // On a one-layer board a mirrored footprint is mirrored using the canvas swatches
            // before placement.
            if (window.canvas.layerCount == 1 && footprint != null && footprint.mirrored) {
                BoardUtils.mirrorFootprint(footprint, window.canvas.swatches);
            }
            // Attribute entry 4 is created when missing, and its via list gets one TextLabel if
            // empty, so the label can always be sized below.
            if (!part.footprint.attributes.containsKey(4)) {
                part.footprint.attributes.put(4, new ElementLists());
            }
            ArrayList labels = part.footprint.attributes.get(4).vias;
            if (labels.size() <= 0) {
                labels.add(new TextLabel());
            }
            TextLabel label = (TextLabel) labels.get(0);
            label.setSize(window.toolState.viaDiameter);
            // Every pad's text uses LucidaSans, with the point size taken from
            // toolState.traceWidth.
            for (dalvofen.PadArray padArray : footprint.padArrays)
                for (dalvofen.Pad pad : padArray.pads)
                    pad.font = new java.awt.Font("LucidaSans", java.awt.Font.PLAIN, window.toolState.traceWidth);
            window.canvas.setState(1002);
            window.canvas.route.tracks.clear();
            window.canvas.route.tracks.add(part);
            window.canvas.repaint();
        }
    }

    /**
     * Gives listeners outside the class access to the private setUnit.
     */
    static void applyUnit(MainWindow window, String units) {
        window.setUnit(units);
    }

    /**
     * Sets the canvas hit-test flag that matches a Selectable menu item. Checks run in order and
     * the first match returns. "Ref" and "Board" match anywhere in the text. Inner conductors set
     * hitInnerLayers at their number.
     */
    static void setSelectable(MainWindow window, String itemText, boolean selected) {
        if (itemText.contains("Ref")) {
            window.canvas.flags.hitParts = selected;
            return;
        }
        if (itemText.contains("Board")) {
            window.canvas.flags.hitPath = selected;
            return;
        }
        if (itemText.startsWith("Line2D")) {
            window.canvas.flags.hitLayers = selected;
            return;
        }
        if (itemText.startsWith("Drill")) {
            window.canvas.flags.hitHoles = selected;
            return;
        }
        if (itemText.contains("FootPrint Top")) {
            window.canvas.flags.hitText = selected;
            return;
        }
        if (itemText.contains("FootPrint Bottom")) {
            window.canvas.flags.hitLabels = selected;
            return;
        }
        if (itemText.contains("Conductor Top")) {
            window.canvas.flags.hitInnerTracks = selected;
            return;
        }
        if (itemText.contains("Conductor Bottom")) {
            window.canvas.flags.hitInnerTexts = selected;
            return;
        }
        // innerPos must be above 0, so "Inner" has to follow other text. Example: "Conductor Inner
        // 3" has "Inner" at 10, gives " 3" and then index 3. "Conductor Inner10" gives 10.
        int innerPos = itemText.indexOf("Inner");
        if (innerPos > 0) {
            String number = itemText.substring(innerPos + 5);
            if (number.startsWith(" ")) {
                number = number.substring(1);
            }
            int innerIndex = Integer.parseInt(number);
            // Only items starting with "Conductor" change hitInnerLayers. A number beyond the
            // array size throws.
            if (itemText.startsWith("Conductor")) {
                window.canvas.flags.hitInnerLayers[innerIndex] = selected;
            }
        }
    }
}
