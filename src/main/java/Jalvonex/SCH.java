/*
 * Runs the schematic-capture main window: it builds the menus and toolbars, keeps one
 * SchematicPanel per tab, and loads and saves projects as ".prj" zip archives whose
 * "Schematic.sch" entry holds every sheet as text. Loading goes from openProject to loadProject,
 * which splits the entry into sheet blocks, then to loadSheet, which hands each tagged block to
 * loadComponent, loadNetEntry or loadBusEntry; these fill each sheet's layers, pages, connections
 * and buses maps. Saving goes the other way: sheetText turns each tab into text, saveProject or
 * saveProjectCopy writes it into the archive through TrueZIP, and saveLibraryParts stores each
 * part's library files beside it. projectDir and projectName name the current archive for every
 * one of these steps. The loaded and newProjectCancelled flags pass results between calls.
 */
package Jalvonex;

import PCB.BoardUtils;
import PCB.MainWindow;

import common.CadUtils;
import common.ColorSwatch;
import common.CryptoUtil;
import common.FileFormats;
import common.RegistrationDialog;
import common.WrapFlowLayout;

import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsOutputOption;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;

import dalvofen.DalvoFen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.Timer;

import welriren.WelrirenApp;
import welriren.PartEntry;
import welriren.PartKinds;
import welriren.WelriRenDialog;

import sim.SimSettingsDialog;
import sim.SiUnits;
import sim.SimulationFrame;
import sim.SimulationSettings;

import cytavel.BuildSettings;
import cytavel.CytaVel;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public class SCH extends JFrame {
    /**
     * One list object is shared three ways: initLayerCombo reads its ColorSwatch indices, the
     * combo renderer gets it, and addNewSheet assigns this same reference to every new sheet's
     * items, so a change made through one sheet is seen by all of them.
     */
    private ArrayList markers = BoardUtils.createHighlightedMarkers();

    /**
     * Rebuilt from "Pan_XY.png" with hotspot (0,0) on every addNewSheet call and handed to that
     * sheet as its edit cursor.
     */
    Cursor panCursor;
    JTabbedPane sheetTabs = new JTabbedPane();
    /**
     * Filled in the constructor by PartLibraryIo.findLibraryDir from defaultLibraryPath.
     */
    String libraryDir = "";
    String defaultLibraryPath = "Component/reserve/port.lib";
    /**
     * Folder and file name of the open project archive, joined with File.separator wherever the
     * archive is opened; newProject empties only projectName, so the next chooser still starts in
     * the last folder.
     */
    String projectDir = "";
    String projectName = "";

    /**
     * Read only by placeSpicePart: when false, no part is placed once the selected sheet already
     * holds FileFormats.maxHistory parts or more.
     */
    boolean licensed = true;

    /**
     * Shared with every SpiceRunner; openSimSettings refills it from the project's settings file,
     * and its notes field holds the simulator folder chosen in setSpiceBinPath.
     */
    SimulationSettings simSettings = new SimulationSettings();
    /**
     * Both are replaced on each runSimulation call; an earlier thread keeps running on its own.
     */
    SpiceRunner spiceRunner = null;
    Thread spiceThread = null;
    /**
     * Passed to each SpiceRunner and wired to UpdateVoltagesListener in the constructor.
     */
    JButton updateVoltagesButton = new JButton();

    JSplitPane mainSplit = new JSplitPane();

    /**
     * True after loadProject read the whole archive entry without an exception; saveProjectAs then
     * copies the old archive with saveProjectCopy instead of writing a fresh one with saveProject.
     */
    private boolean loaded = false;
    /**
     * Created lazily by the first newProject call and started there.
     */
    private Timer backupTimer = null;
    /**
     * Set by newProject when the save prompt is cancelled; openProject checks it right after
     * calling newProject and stops.
     */
    private boolean newProjectCancelled = false;
    private JMenuBar menuBar;
    CytaVel cytaVel = null;
    DalvoFen dalvoFen = null;
    WelrirenApp welriRen = null;
    MainWindow pcbEditor = null;

    //**process selection bar
    JComboBox gridCombo = new JComboBox(new String[]{"Grid 50", "Grid 100", "Grid 200", "Grid 500"});
    JComboBox snapCombo = new JComboBox(new String[]{"Snap 1", "Snap 2", "Snap 5", "Snap 10", "Snap 20", "Snap 25", "Snap 50", "Snap 100"});
    /**
     * Filled by initLayerCombo with up to four names, one per marker index 6 to 9 that exists.
     */
    JComboBox layerCombo = new JComboBox();
    /**
     * "A3" is made the selected size by applyDefaultSheetSettings.
     */
    JComboBox paperCombo = new JComboBox(new String[]{"A0", "A1", "A2", "A3", "A4", "A", "B", "C", "D", "E"});
    //**

    private javax.swing.JButton normalButton = new javax.swing.JButton();
    private javax.swing.JButton panButton = new javax.swing.JButton();
    private javax.swing.JButton saveButton = new javax.swing.JButton();
    private javax.swing.JButton openButton = new javax.swing.JButton();
    private javax.swing.JButton redoButton = new javax.swing.JButton();
    private javax.swing.JButton undoButton = new javax.swing.JButton();
    private javax.swing.JButton arcButton = new javax.swing.JButton();
    private javax.swing.JButton circleButton = new javax.swing.JButton();
    private javax.swing.JButton lineButton = new javax.swing.JButton();
    private javax.swing.JButton polygonButton = new javax.swing.JButton();
    private javax.swing.JButton rectButton = new javax.swing.JButton();
    private javax.swing.JButton textButton = new javax.swing.JButton();
    private javax.swing.JButton vccCircleButton = new javax.swing.JButton();
    private javax.swing.JButton vccArrowButton = new javax.swing.JButton();
    private javax.swing.JButton gndButton = new javax.swing.JButton();
    private javax.swing.JButton sgndButton = new javax.swing.JButton();
    private javax.swing.JButton earthButton = new javax.swing.JButton();
    private javax.swing.JButton offpageButton = new javax.swing.JButton();
    private javax.swing.JButton blockButton = new javax.swing.JButton();
    private javax.swing.JButton wireButton = new javax.swing.JButton();
    private javax.swing.JButton traceButton = new javax.swing.JButton();
    private javax.swing.JButton nandButton = new javax.swing.JButton();
    private javax.swing.JToolBar mainToolBar = new javax.swing.JToolBar();
    private javax.swing.JToolBar drawToolBar = new javax.swing.JToolBar();
    private javax.swing.JToolBar wireToolBar = new javax.swing.JToolBar();
    private javax.swing.JToolBar selectToolBar = new javax.swing.JToolBar();
    private javax.swing.JToolBar symbolToolBar = new javax.swing.JToolBar();
    private javax.swing.JToolBar spiceToolBar = new javax.swing.JToolBar();
    private javax.swing.JButton sourceButton = new javax.swing.JButton();
    private javax.swing.JButton analogyButton = new javax.swing.JButton();
    private javax.swing.JButton digitalButton = new javax.swing.JButton();
    private javax.swing.JButton hybridButton = new javax.swing.JButton();
    private javax.swing.JButton meterButton = new javax.swing.JButton();
    /**
     * Set as the layout of mainToolBar once all the sub-toolbars and combos have been added, so
     * the rows wrap when the window narrows.
     */
    private WrapFlowLayout toolLayout = new WrapFlowLayout(FlowLayout.LEFT);

    /**
     * Order matters here: initLayerCombo and the first addNewSheet run before
     * applyDefaultSheetSettings, so that sheet is first built with the combos' initial items
     * ("Grid 50" gives 50, "Snap 1" gives 1) and only then set to snap 25 and A3. The combo
     * listeners are added after the defaults, so those setSelectedItem calls do not reach
     * GridListener, SnapListener or PaperListener.
     */
    public SCH() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLayout(new BorderLayout());

        menuBar = new JMenuBar();
        // The menu and button listeners are each built with this frame.
        SCH fr = this;
        setJMenuBar(menuBar);
        JMenu menu;
        JMenuItem item;
        fr.menuBar.add(menu = new JMenu("File"));
        JMenuItem newItem, openItem, saveAsItem, addSheetItem, propertiesItem, printItem, exitItem;
        menu.add(newItem = new JMenuItem("New"));
        menu.add(openItem = new JMenuItem("Open"));
        menu.add(saveAsItem = new JMenuItem("SaveAs"));
        menu.add(new JSeparator());
        menu.add(addSheetItem = new JMenuItem("Add Sheet"));
        menu.add(propertiesItem = new JMenuItem("Properties"));
        menu.add(printItem = new JMenuItem("print"));
        menu.add(new JSeparator());
        menu.add(exitItem = new JMenuItem("Exit"));
        newItem.addActionListener(new NewProjectAction(fr));
        openItem.addActionListener(new OpenProjectAction(fr));
        saveAsItem.addActionListener(new SaveProjectAsListener(fr));
        addSheetItem.addActionListener(new AddSheetListener(fr));
        propertiesItem.addActionListener(new NoOpAction(fr));
        printItem.addActionListener(new PrintSheetAction(fr));
        exitItem.addActionListener(new CloseWindowAction(fr));
        fr.menuBar.add(menu = new JMenu("Library"));
        menu.add(item = new JMenuItem("Library Package"));
        item.addActionListener(new AddRemoveLibraryListener(fr));
        fr.menuBar.add(menu = new JMenu("Export"));
        JMenuItem bomItem, libraryPackageItem;
        menu.add(bomItem = new JMenuItem("BOM"));
        menu.add(libraryPackageItem = new JMenuItem("Library package"));
        bomItem.addActionListener(new ExportBomListener(fr));
        libraryPackageItem.addActionListener(new ExportLibraryPackageAction(fr));
        fr.menuBar.add(menu = new JMenu("Generate"));
        menu.add(item = new JMenuItem("NetList to PCB"));
        item.addActionListener(new ExportNetListAction(fr));
        //**Spice
        fr.menuBar.add(menu = new JMenu("Spice"));
        JMenuItem runItem, stopItem, reloadItem, settingItem, clearOpItem, binPathItem;
        menu.add(runItem = new JMenuItem("Run"));
        menu.add(stopItem = new JMenuItem("Stop"));
        menu.add(reloadItem = new JMenuItem("Re-load data file"));
        menu.add(settingItem = new JMenuItem("Setting"));
        menu.add(clearOpItem = new JMenuItem("Clear OP data"));
        menu.add(binPathItem = new JMenuItem("XYCE bin path"));
        runItem.addActionListener(new RunSimulationAction(fr));
        stopItem.addActionListener(new StopSimulationAction(fr));
        reloadItem.addActionListener(new ShowSimulationDataAction(fr));
        settingItem.addActionListener(new OpenSimSettingsAction(fr));
        clearOpItem.addActionListener(new ClearOpDataAction(fr));
        binPathItem.addActionListener(new SetSpiceBinPathAction(fr));

        fr.menuBar.add(menu = new JMenu("Tool"));
        JMenuItem annotateItem, symbolItem, footprintItem, partItem, pcbItem;
        menu.add(annotateItem = new JMenuItem("Annotate"));
        menu.add(symbolItem = new JMenuItem("Symbol Editor"));
        menu.add(footprintItem = new JMenuItem("Footprint Editor"));
        menu.add(partItem = new JMenuItem("Part Editor"));
        menu.add(pcbItem = new JMenuItem("PCB Designer"));
        annotateItem.addActionListener(new AnnotateAction(fr));
        symbolItem.addActionListener(new OpenSymbolEditorAction(fr));
        footprintItem.addActionListener(new OpenDalvoFenAction(fr));
        partItem.addActionListener(new OpenWelrirenAction(fr));
        pcbItem.addActionListener(new OpenPcbAction(fr));
        fr.menuBar.add(menu = new JMenu("Help"));
        JMenuItem contentsItem, aboutItem, softwareUpdateItem, libraryUpdateItem;
        contentsItem = new JMenuItem("Contents");
        aboutItem = new JMenuItem("About");
        softwareUpdateItem = new JMenuItem("Check software update");
        libraryUpdateItem = new JMenuItem("Check Library update");
        menu.add(contentsItem);
        menu.add(softwareUpdateItem);
        menu.add(libraryUpdateItem);
        menu.add(aboutItem);
        contentsItem.addActionListener(new ShowHelpAction(fr));
        softwareUpdateItem.addActionListener(new CheckSoftwareUpdateAction(fr));
        libraryUpdateItem.addActionListener(new CheckLibraryUpdateAction(fr));
        aboutItem.addActionListener(new AboutDialogListener(fr));

        // Run before any project archive is opened or written by the load and save methods below.
        BoardUtils.configureZipDriver();

        Container cp = this.getContentPane();
//configure
        cp.add(mainToolBar, BorderLayout.NORTH);
        cp.add(mainSplit, BorderLayout.CENTER);
        // The sheet tabs take the left side; adjustDivider later puts the divider 10 pixels from
        // the right edge.
        mainSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        sheetTabs.setTabPlacement(JTabbedPane.BOTTOM);

//split
        mainSplit.setLeftComponent(sheetTabs);
        initLayerCombo();
        // The first sheet reads gridCombo and snapCombo while they still show their first items.
        addNewSheet();

        mainToolBar.add(openButton);
        mainToolBar.add(saveButton);
        mainToolBar.add(undoButton);
        mainToolBar.add(redoButton);
        mainToolBar.add(paperCombo);
        mainToolBar.add(gridCombo);
        mainToolBar.add(snapCombo);
        mainToolBar.add(selectToolBar);
        mainToolBar.add(layerCombo);
        mainToolBar.add(drawToolBar);
        mainToolBar.add(wireToolBar);
        mainToolBar.add(symbolToolBar);
        mainToolBar.add(blockButton);

        drawToolBar.add(rectButton);
        drawToolBar.add(polygonButton);
        drawToolBar.add(circleButton);
        drawToolBar.add(arcButton);
        drawToolBar.add(lineButton);
        drawToolBar.add(textButton);

        wireToolBar.add(nandButton);
        wireToolBar.add(wireButton);
        wireToolBar.add(traceButton);

        symbolToolBar.add(vccCircleButton);
        symbolToolBar.add(vccArrowButton);
        symbolToolBar.add(gndButton);
        symbolToolBar.add(sgndButton);
        symbolToolBar.add(earthButton);
        symbolToolBar.add(offpageButton);

        selectToolBar.add(normalButton);
        selectToolBar.add(panButton);

        // The toolbar's layout is replaced only after every child is in place.
        mainToolBar.setLayout(toolLayout);

        // Icons come from the class path; a missing resource makes ImageIcon fail on a null URL,
        // and the catch then skips every later icon as well as the window icon and title.
        try {
            ImageIcon ico = new ImageIcon(getClass().getResource("resources/Open.png"));
            openButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Save.png"));
            saveButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Undo.png"));
            undoButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Redo.png"));
            redoButton.setIcon(ico);

            ico = new ImageIcon(getClass().getResource("resources/Draw_Rect.png"));
            rectButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Circle.png"));
            circleButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Arc.png"));
            arcButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Line.png"));
            lineButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Polygon.png"));
            polygonButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Text.png"));
            textButton.setIcon(ico);

            ico = new ImageIcon(getClass().getResource("resources/Nandgate.png"));
            nandButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Wire.png"));
            wireButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Trace.png"));
            traceButton.setIcon(ico);

            ico = new ImageIcon(getClass().getResource("resources/VccCircle.png"));
            vccCircleButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/VccArrow.png"));
            vccArrowButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/GND.png"));
            gndButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/SGND.png"));
            sgndButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/EARTH.png"));
            earthButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Offpage.png"));
            offpageButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Draw_Block.png"));
            blockButton.setIcon(ico);

            ico = new ImageIcon(getClass().getResource("resources/Pan_XY1.png"));
            panButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/Normal1.png"));
            normalButton.setIcon(ico);

            this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("resources/SCH.png")));
            // The title starts with FileFormats.fileVersion.
            setTitle(FileFormats.fileVersion + " (Schematic Capture)");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The spice toolbar is added last, so it sits at the end of the wrapped toolbar row.
        initSpiceToolBar();
        mainToolBar.add(spiceToolBar);

//defaults
        applyDefaultSheetSettings();
//Listeners
        gridCombo.addActionListener(new GridListener(fr));
        snapCombo.addActionListener(new SnapListener(fr));
        paperCombo.addActionListener(new PaperListener(fr));

        nandButton.addActionListener(new PlaceLibraryPartListener(fr));
        panButton.addActionListener(new SetCursorListener(fr));
        normalButton.addActionListener(new ClearCursorListener(fr));

        wireButton.addActionListener(new DrawWireListener(fr));
        traceButton.addActionListener(new DrawBusListener(fr));

        // The save button gets two listeners, this one and SaveProjectAsButtonAction below; both
        // run on each click.
        saveButton.addActionListener(new NoOpListener(fr));

        rectButton.addActionListener(new DrawRectListener(fr));
        circleButton.addActionListener(new DrawCircleListener(fr));
        arcButton.addActionListener(new DrawArcListener(fr));
        lineButton.addActionListener(new DrawLineListener(fr));
        polygonButton.addActionListener(new DrawPolygonListener(fr));
        textButton.addActionListener(new DrawTextListener(fr));

        vccCircleButton.addActionListener(new PowerCircleListener(fr));
        vccArrowButton.addActionListener(new PowerArrowListener(fr));
        gndButton.addActionListener(new GroundListener(fr));
        sgndButton.addActionListener(new SignalGroundListener(fr));
        earthButton.addActionListener(new EarthListener(fr));
        offpageButton.addActionListener(new PlaceOffpageAction(fr));
        blockButton.addActionListener(new BlockToolAction(fr));

        openButton.addActionListener(new OpenProjectButtonAction(fr));
        saveButton.addActionListener(new SaveProjectAsButtonAction(fr));
        undoButton.addActionListener(new UndoAction(fr));
        redoButton.addActionListener(new RedoAction(fr));
        //**add to spice
        analogyButton.addActionListener(new PlaceAnalogyPartAction(fr));
        digitalButton.addActionListener(new PlaceDigitalPartAction(fr));
        hybridButton.addActionListener(new PlaceHybridPartAction(fr));
        sourceButton.addActionListener(new PlaceSourcePartAction(fr));
        meterButton.addActionListener(new PlaceMeterPartAction(fr));
        //**
        updateVoltagesButton.addActionListener(new UpdateVoltagesListener(this));
        // Window resizes are handed to ResizeListener.
        this.addComponentListener(new ResizeListener(this));

        // Looks up the library folder from the default library path.
        libraryDir = PCB.PartLibraryIo.findLibraryDir(defaultLibraryPath);
        // When not yet registered, a RegistrationDialog is shown and registration is checked again
        // afterwards; the outcome is applied to the sheets that exist at this point.
        if (CryptoUtil.isRegistered()) {
            setDemoLimitLifted(true);
        } else {
            new RegistrationDialog(null, true);
            if (CryptoUtil.isRegistered()) {
                setDemoLimitLifted(true);
            } else {
                setDemoLimitLifted(false);
            }
        }
        setSize(1024, 768);
        // This second sheet is built after the defaults were applied, so it reads "Grid 50" and
        // "Snap 25" from the combos; setDemoLimitLifted above set only the sheets that existed
        // before it.
        addNewSheet();

    }

    /**
     * All five buttons go on the toolbar before any icon is loaded, so a missing icon leaves later
     * buttons without a picture but still on the bar; hybridButton gets no icon here.
     */
    private void initSpiceToolBar() {
        try {
            spiceToolBar.add(sourceButton);
            spiceToolBar.add(analogyButton);
            spiceToolBar.add(digitalButton);
            spiceToolBar.add(hybridButton);
            spiceToolBar.add(meterButton);

            ImageIcon ico = new ImageIcon(getClass().getResource("resources/spice/Source.png"));
            sourceButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/spice/Analogy.png"));
            analogyButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/spice/Digital.png"));
            digitalButton.setIcon(ico);
            ico = new ImageIcon(getClass().getResource("resources/spice/Meter.png"));
            meterButton.setIcon(ico);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each of the four scans adds at most one name, for marker index 6, 7, 8 and 9 in that order,
     * whatever the list order is. setSelectedIndex(0) needs at least one of those indices to be
     * present; otherwise the combo is empty and the call throws.
     */
    private void initLayerCombo() {
        ColorSwatch m;
        for (int i = 0; i < markers.size(); i++) {
            m = (ColorSwatch) markers.get(i);
            if (m.index == 6) {
                layerCombo.addItem(BoardUtils.getAttributeName(6));
                break;
            }
        }
        for (int i = 0; i < markers.size(); i++) {
            m = (ColorSwatch) markers.get(i);
            if (m.index == 7) {
                layerCombo.addItem(BoardUtils.getAttributeName(7));
                break;
            }
        }
        for (int i = 0; i < markers.size(); i++) {
            m = (ColorSwatch) markers.get(i);
            if (m.index == 8) {
                layerCombo.addItem(BoardUtils.getAttributeName(8));
                break;
            }
        }
        for (int i = 0; i < markers.size(); i++) {
            m = (ColorSwatch) markers.get(i);
            if (m.index == 9) {
                layerCombo.addItem(BoardUtils.getAttributeName(9));
                break;
            }
        }
        // The renderer gets the same marker list the combo was filled from.
        LibraryCellRenderer lcr = new LibraryCellRenderer(markers);
        layerCombo.setRenderer(lcr);
        layerCombo.setSelectedIndex(0);
        String layer, name = layer = (String) layerCombo.getSelectedItem();
        int i = 0;
        String[] labels = new String[14];
        BoardUtils.fillAttributeNames(labels);
        for (i = 0; i < 14; i++) {
            if (labels[i].equals(layer)) {
                break;
            }
        }
    }

    /**
     * Only sheets present at the time of the call are set; a sheet added later takes its grid and
     * snap from the combos in addNewSheet instead. Here the grid is written straight to
     * view.gridSize rather than through setGridStep.
     */
    private void applyDefaultSheetSettings() {
        int count = sheetTabs.getTabCount();
        gridCombo.setSelectedItem("Grid 50");
        snapCombo.setSelectedItem("Snap 25");
        String str = (String) snapCombo.getSelectedItem();
        // "Snap 25" minus its five-character prefix gives 25, the snap size handed to each sheet.
        int snap = Integer.parseInt(str.substring(5));
        paperCombo.setSelectedItem("A3");
        for (int i = 0; i < count; i++) {
            SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
            sheet.setSnapSize(snap);
            sheet.view.gridSize = 50;
            sheet.unitMode = 1;
            sheet.paperSize = "A3";
            // pageRect is taken from BoardUtils.getPaperBounds for the same "A3" as paperSize,
            // keeping the two in step.
            sheet.pageRect = BoardUtils.getPaperBounds("A3");
        }

    }

    /**
     * Sets wireManager.unlimited on every sheet that exists when called.
     */
    private void setDemoLimitLifted(boolean flag) {
        for (int i = 0; i < sheetTabs.getTabCount(); i++) {
            SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
            sheet.wireManager.unlimited = flag;
        }
    }

    /**
     * Builds a sheet and appends it as a tab whose title is a JLabel with its own mouse listener.
     * Every failure, such as a missing cursor image, is swallowed, and then no sheet is added at
     * all; loadSheet relies on this method to grow the tab count.
     */
    final void addNewSheet() {
        File file1 = new File(".");
        Point hotspot;
        System.out.println("C1");
        try {
            ImageIcon ico = new ImageIcon(getClass().getResource("resources/Pan_XY.png"));
            ImageIcon ico1 = new ImageIcon(getClass().getResource("resources/Pen_wire.png"));
            System.out.println("C2");
            hotspot = new Point(0, 0);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            System.out.println("C3");
            Image img = ico.getImage();
            // The pan cursor is rebuilt on each call, and this sheet gets the new one as
            // editCursor below.
            panCursor = toolkit.createCustomCursor(img, hotspot, "pan");
            System.out.println("C4");
            Image img1 = ico1.getImage();
            System.out.println("C5");

            System.out.println("A1");
            SchematicPanel schview = new SchematicPanel();
            schview.setPanState(3);

            System.out.println("A2");
            // The grid and snap sizes come from whatever the combos show now, e.g. "Grid 200"
            // gives a grid step of 200.
            String gridStr = (String) gridCombo.getSelectedItem();
            int value = Integer.parseInt(gridStr.substring(5));
            System.out.println("A3");
            schview.setGridStep(value);
            String snapStr = (String) snapCombo.getSelectedItem();
            System.out.println("A4");
            int snap = Integer.parseInt(snapStr.substring(5));
            schview.setSnapSize(snap);
            System.out.println("A5");
            // New sheets start at 60 percent zoom.
            schview.zoomPercent = 60;
            schview.repaint();
            // Every sheet shares the frame's marker list.
            schview.items = markers;
            // The tab is added without a title; the JLabel set below takes that role.
            sheetTabs.addTab(null, schview);
            JLabel tabTitle = new JLabel("NewSheet");
            System.out.println("A6");
            // The new panel's tab position is found by comparing components, and that tab gets the
            // label.
            for (int i = 0; i < sheetTabs.getTabCount(); i++) {
                if (sheetTabs.getComponentAt(i).equals(schview)) {
                    sheetTabs.setTabComponentAt(i, tabTitle);
                    break;
                }
            }
            schview.editCursor = null;
            schview.editCursor = panCursor;
            // The label's mouse listener receives the frame, the label and the tab pane.
            tabTitle.addMouseListener(new TabLabelMouseListener(this, tabTitle, sheetTabs));
        } catch (Exception drrr) {
        }
    }

    /**
     * Empties every sheet in place: the tabs stay, and only their contents go. openProject calls
     * this before loading, and loadSheet then reuses the emptied tabs by their index.
     */
    final void newProject() {
        // The ten-minute (600000 ms) timer for BackupListener is started once; later calls reuse
        // it.
        if (backupTimer == null) {
            backupTimer = new Timer(600000, new BackupListener(this));
            backupTimer.start();
        }
        newProjectCancelled = false;
        int compCount = 0;
        int i = 0;
        int count = sheetTabs.getTabCount();
        for (i = 0; i < count; i++) {
            // pages holds the parts of a sheet, so compCount is the total part count over all
            // tabs.
            compCount += ((SchematicPanel) sheetTabs.getComponentAt(i)).pages.size();
        }
        // The save prompt appears only when some sheet has parts. No clears without saving;
        // Cancel keeps the design.
        if (compCount > 0) {
            int result;
            // Any answer other than YES or NO, including closing the dialog, counts as cancel.
            // After YES the clearing goes ahead once saveProjectAs returns.
            if ((result = JOptionPane.showConfirmDialog(null, "Save current design ?")) == JOptionPane.YES_OPTION) {
                saveProjectAs();
            } else if (result != JOptionPane.NO_OPTION) {
                newProjectCancelled = true;
                return;
            }
        }
        count = sheetTabs.getTabCount();
        for (i = 0; i < count; i++) {
            SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
            SchematicPanel schview = sheet;
            // The wire tool's in-progress drawing state (net, start and end nodes, current pin) is
            // reset too, so no half-drawn wire survives into the empty design.
            WireTool wireTool = sheet.wireManager;
            wireTool.nets.clear();
            wireTool.drawingNet = null;
            wireTool.startNode = null;
            wireTool.endNode = null;
            wireTool.currentPin = null;
            schview.buses.clear();
            schview.wireEditor.segments.clear();
            schview.connections.clear();
            // After clearing, key 0 again holds an empty NetEntry.
            schview.connections.put(0, new NetEntry());
            schview.pages.clear();
            schview.layers.clear();
            // The wire manager's parts, nets and buses are pointed back at this sheet's maps, so
            // both keep working on the same objects.
            schview.wireManager.parts = schview.pages;
            schview.wireManager.nets = schview.connections;
            schview.wireManager.buses = schview.buses;
            schview.repaint();
            sheet.selectedPart = null;
        }
        // projectDir is kept, so the next file chooser opens in the same folder.
        projectName = "";
    }

    /**
     * data is one sheet block as loadProject collects it: the first line is the tab index, then
     * tagged sub-blocks up to "</Sheet>". Each list block gathers its body lines until the closing
     * tag and hands them to its parser; i is left on the closing line, so the outer i++ moves past
     * it.
     */
    private void loadSheet(String data) {
        String[] lines = data.split("\n");
        String line, projectPath;
        int j = 0;
        String id = lines[0];
        // The number written by sheetText is the tab position, so the block goes back into the tab
        // it came from.
        int sheetNumber = Integer.parseInt(id);
        projectPath = projectDir + File.separator + projectName;
        // create missing sheets, at most 32
        for (int t = 0; t < 32; t++) {
            // Tabs are added until the index exists: sheet 2 with one tab present adds two tabs.
            // Past 32 additions, or if addNewSheet fails, getComponentAt below throws.
            if (sheetTabs.getTabCount() > sheetNumber) {
                break;
            }
            addNewSheet();
        }
        SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(sheetNumber);
        for (int i = 1; i < lines.length; i++) {
            line = lines[i];
            if (line.startsWith("</Sheet>")) {
                break;
            }
            if (line.startsWith("<ArcList>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    if (line.startsWith("</ArcList>")) {
                        CadUtils.parseArcs(lst, sheet.layers);
                        break;
                    }
                    lst += (line + "\n");
                }
                continue;

            }
            if (line.startsWith("<CircleList>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    if (line.startsWith("</CircleList>")) {
                        CadUtils.parseCircles(lst, sheet.layers);
                        break;
                    }
                    lst += (line + "\n");
                }
                continue;
            }
            if (line.startsWith("<PolygonList>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    // A polygon list also ends at a line starting with "/End".
                    if (line.startsWith("</PolygonList>") || line.startsWith("/End")) {
                        CadUtils.parsePolygons(lst, sheet.layers);
                        break;
                    }
                    lst += (line + "\n");
                }
                continue;
            }
            if (line.startsWith("<TextList>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    if (line.startsWith("</TextList>")) {
                        CadUtils.parseTexts(lst, sheet.layers);
                        break;
                    }
                    lst += (line + "\n");
                }
                continue;
            }
            if (line.startsWith("<Component>")) {
                String list = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    // For components i moves only when the closing tag is found; without one, the
                    // outer loop goes on from the component's second body line.
                    if (line.startsWith("</Component>")) {
                        i = j;
                        break;
                    }
                    list += (line + "\n");
                }
                try {
                    // A component that fails to parse is dropped silently, and the other blocks of
                    // the sheet still load.
                    loadComponent(list, projectPath, sheet);
                } catch (Exception drr) {
                }

                continue;
            }
            if (line.startsWith("<Bus>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    if (line == null && line.equals("</End")) {
                        break;
                    }
                    // For buses the closing line itself is part of the text given to loadBusEntry.
                    if (line.startsWith("</Bus>")) {
                        lst += line;
                        loadBusEntry(lst, sheet);
                        break;
                    }
                    lst += (line + "\n");
                }
                continue;
            }

            if (line.startsWith("<Net>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    if (line == null && line.equals("</End")) {
                        break;
                    }
                    // The net text stops before "</Net>"; a net that fails to parse is skipped.
                    if (line.startsWith("</Net>")) {
                        try {
                            loadNetEntry(lst, sheet);
                        } catch (Exception ddd) {

                        }
                        break;
                    }
                    lst += (line + "\n");
                }
            }
        }
        // Pin states are refreshed only once every component, bus and net of the sheet is in
        // place.
        sheet.wireManager.refreshPinStates();
    }

    /**
     * Reads one component block as a list of lines, each starting with a prefix. Ref, Alias and
     * Attr must come before "<SYMBOL>", because that branch uses them to name the symbol and set
     * its values; Displayflag needs the symbol to exist already.
     */
    private void loadComponent(String data, String projectPath, SchematicPanel sheet) {
        PartEntry component = new PartEntry();
        int key = 0;
        String[] lines = data.split("\n");
        String line, refStr = "", attr = "";
        int i = 0;
        int j = 0;
        for (i = 0; i < lines.length; i++) {
            line = lines[i];
            if (line.startsWith("Key:")) {
                // The key under which the component is stored in sheet.pages.
                key = Integer.parseInt(line.substring(4));
            } else if (line.startsWith("Path:")) {
                line = line.substring(5);
                // library zip name, entry and part name separated by '$'
                String[] array = line.split("\\$");
                try {
                    String zipName = array[0];
                    String entry = array[1];
                    String partName = array[2];
                    // For "Power.zip$Component/a.lib$P1", libPath becomes "Library/Power/" and the
                    // part P1 is read from entry "Library/Power/Component/a.lib" inside the
                    // project archive. Names not ending in ".zip" are ignored.
                    if (zipName.toLowerCase().endsWith(".zip")) {
                        String libPath = "Library/" + zipName.substring(0, zipName.length() - 4) + "/";
                        PartEntry libPart = PCB.PartLibraryIo.readComponent(projectPath, libPath + entry, partName);
                        // Only the file name after the last backslash is kept as libraryName.
                        libPart.libraryName = zipName.substring(zipName.lastIndexOf("\\") + 1);
                        libPart.partFile = entry;
                        // The library part's data is copied into component, then symbol and
                        // footprint are loaded from the same library folder.
                        PCB.PartLibraryIo.copyComponent(libPart, component);
                        PCB.PartLibraryIo.loadSymbol(projectPath,
                                "Library/" + zipName.substring(0, zipName.length() - 4), component);
                        PCB.PartLibraryIo.loadFootprint(projectPath,
                                "Library/" + zipName.substring(0, zipName.length() - 4), component);
                    }
                } catch (Exception ex) {
                }
            } else if (line.startsWith("Alias:")) {
                component.alias = line.substring(6);
            } else if (line.startsWith("Ref:")) {
                line = line.substring(4);
                String[] array = line.split("\\$");
                try {
                    component.refPrefix = array[0];
                    component.refNumber = Integer.parseInt(array[1]);
                    // refStr joins prefix and number, e.g. "R$12" gives "R12", and is used when
                    // the symbol block names the part.
                    refStr = array[0] + array[1];
                } catch (Exception ddd) {
                }
            } else if (line.startsWith("Attr:")) {
                attr = line.substring(5);
            } else if (line.startsWith("Displayflag:")) {
                // Five booleans in the order PartLibraryIo writes them: reference, value, part
                // name, pin name, pin number. If component.symbol is still null here, the
                // exception is caught and the flags are dropped.
                line = line.substring(12);
                String[] array = line.split("\\$");
                try {
                    SymbolModel symbol = component.symbol;
                    symbol.showPower = Boolean.parseBoolean(array[0]);
                    symbol.showGrid = Boolean.parseBoolean(array[1]);
                    symbol.showLabels = Boolean.parseBoolean(array[2]);
                    symbol.showPinNames = Boolean.parseBoolean(array[3]);
                    symbol.showPinNumbers = Boolean.parseBoolean(array[4]);
                } catch (Exception ddd) {
                }
            } else if (line.startsWith("<SYMBOL>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    if (line.startsWith("</SYMBOL>")) {
                        i = j;
                        break;
                    }
                    lst += (line + "\n");
                }
                // The symbol is built first; the reference name, attribute values and alias are
                // then spread over all its parts.
                parseSymbolData(lst, component);
                BoardUtils.setNameAndIndex(component, refStr);
                BoardUtils.setAllAttributeValues(component.symbol, attr);
                BoardUtils.setAllPartNames(component.symbol, component.alias);
            } else if (line.startsWith("<SPICE>")) {
                String lst = "";
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    if (line.startsWith("</SPICE>")) {
                        i = j;
                        break;
                    }
                    lst += (line + "\n");
                }
                // SPICE text is kept only for analog or digital parts; for any other type it is
                // read and discarded. componentType must be non-null.
                if (component.componentType.equalsIgnoreCase(PartKinds.ANALOG)) {
                    component.spiceModel = BoardUtils.parseSpiceEntry(lst);
                } else if (component.componentType.equalsIgnoreCase(PartKinds.DIGITAL)) {
                    component.spiceModel = BoardUtils.parseSpiceEntry(lst);
                }
            }
            // Runs after every line, so once the symbol exists the entry is put again under the
            // same key each time, which keeps the latest state; a component whose symbol is never
            // set is not stored at all.
            if (component.symbol != null) {
                sheet.pages.put(key, component);
            }
        }
    }

    /**
     * Creates the symbol if the Path line did not give one, then sets rotation from a "type:" line
     * and passes each "<GateArray>" body to parseSymbolParts.
     */
    private void parseSymbolData(String data, PartEntry component) {
        String line;
        String[] lines = data.split("\n");
        if (component.symbol == null) {
            component.symbol = new SymbolModel();
        }
        SymbolModel symbol = component.symbol;
        for (int i = 0; i < lines.length; i++) {
            line = lines[i];
            if (line.startsWith("type:")) {
                line = line.substring(5);
                symbol.rotation = Integer.parseInt(line);
            } else if (line.startsWith("</SYMBOL>")) {
                return;
            } else if (line.startsWith("<GateArray>")) {
                String lst = "";
                int j = 0;
                i++;
                for (j = i; j < lines.length; j++) {
                    line = lines[j];
                    i = j;
                    if (line.startsWith("</GateArray>")) {
                        parseSymbolParts(symbol, lst);
                        break;

                    }
                    lst += (line + "\n");
                }
            }
        }
    }

    /**
     * The first line is the layer index into symModel.layers; each following "<Gate>" is followed
     * by a line with the part index into that layer's parts, then the part's data up to "</Gate>".
     * Example: "0", "<Gate>", "2", "Pos:…", "</Gate>" updates part 2 of layer 0. Any bad index or
     * number stops the rest of the block.
     */
    private void parseSymbolParts(SymbolModel symModel, String data) {
        String[] lines = data.split("\n");
        try {
            int index = Integer.parseInt(lines[0]);
            SymbolLayer layer = (SymbolLayer) symModel.layers.get(index);
            for (int i = 1; i < lines.length; i++) {
                String line = lines[i];
                if (!line.startsWith("<Gate>")) {
                    continue;
                }
                // i is first moved onto the index line, then lines[i++] reads it and leaves i on
                // the first data line.
                i++;
                line = lines[i++];
                index = Integer.parseInt(line);
                SymbolGraphic part = (SymbolGraphic) layer.parts.get(index);
                String partData = "";
                int h = 0;
                for (h = i; h < lines.length; h++) {
                    line = lines[h];
                    i = h;
                    if (line.startsWith("</Gate>")) {
                        parseSymbolPart(symModel, part, partData);
                        break;
                    }
                    partData += (line + "\n");
                }
            }
        } catch (Exception ddd) {
        }
    }

    /**
     * Each prefix fills one group of fields from comma-separated values, and a failure inside a
     * group keeps the fields set before it: "Pos:1,2" sets posX and posY and then stops. Label
     * offsets are cut to int, so "12.7" becomes 12.
     */
    private void parseSymbolPart(SymbolModel symModel, SymbolGraphic part, String data) {
        String[] lines = data.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("Pos:")) {
                line = line.substring(4);
                String[] array = line.split(",");
                try {
                    part.posX = Double.parseDouble(array[0]);
                    part.posY = Double.parseDouble(array[1]);
                    // Pos is x, y, angle, locked, hidden.
                    part.setAngle(Double.parseDouble(array[2]));
                    part.locked = Boolean.valueOf(array[3]);
                    part.hidden = Boolean.valueOf(array[4]);
                } catch (Exception ddd) {
                }
            } else if (line.startsWith("Ref:")) {
                line = line.substring(4);

                String[] array = line.split(",");
                common.TextLabel section = part.typeText;
                try {
                    // Ref, Attr and Name lines share the layout x offset, y offset, size, angle.
                    section.offsetX = (int) Double.parseDouble(array[0]);
                    section.offsetY = (int) Double.parseDouble(array[1]);
                    section.setSize(Integer.parseInt(array[2]));
                    section.setAngle(Double.parseDouble(array[3]));
                } catch (Exception ddd) {
                }
            } else if (line.startsWith("Attr:")) {
                line = line.substring(5);

                String[] array = line.split(",");
                common.TextLabel section = part.attributeText;
                try {
                    section.offsetX = (int) Double.parseDouble(array[0]);
                    section.offsetY = (int) Double.parseDouble(array[1]);
                    section.setSize(Integer.parseInt(array[2]));
                    section.setAngle(Double.parseDouble(array[3]));
                    // The attribute label's current text is then written to every attribute value
                    // of the symbol.
                    BoardUtils.setAllAttributeValues(symModel, section.getText());
                } catch (Exception ddd) {
                }
            } else if (line.startsWith("Name:")) {
                line = line.substring(5);

                String[] array = line.split(",");
                common.TextLabel section = part.partNameText;
                try {
                    section.offsetX = (int) Double.parseDouble(array[0]);
                    section.offsetY = (int) Double.parseDouble(array[1]);
                    section.setSize(Integer.parseInt(array[2]));
                    section.setAngle(Double.parseDouble(array[3]));
                } catch (Exception ddd) {
                }
            } else if (line.startsWith("Visible:")) {
                line = line.substring(8);
                String[] array = line.split(",");
                try {
                    // Visible holds five booleans: enabled, pin numbers, name, value, flipped.
                    part.enabled = Boolean.parseBoolean(array[0]);
                    part.showPinNumbers = Boolean.parseBoolean(array[1]);
                    part.showName = Boolean.parseBoolean(array[2]);
                    part.showValue = Boolean.parseBoolean(array[3]);
                    part.flipped = Boolean.parseBoolean(array[4]);
                } catch (Exception ddd) {
                }
            }
        }
    }

    /**
     * The first line is "index,name"; with fewer than two fields neither is set. The second line
     * holds nodes, and the third holds links that build the node tree. Parse errors are thrown to
     * the caller.
     */
    private static void loadNetEntry(String data, SchematicPanel sheet) {
        NetEntry net = new NetEntry();
        String line;
        int i = 0;
        String[] lines = data.split("\n");
        line = lines[0];
        String[] array = line.split(",");
        if (array.length >= 2) {
            net.index = Integer.parseInt(array[i++]);
            net.name = array[i];
        }
        line = lines[1];
        array = line.split(":");
        ArrayList nodeList = new ArrayList();
        // Groups are split by ':' and each node takes nine comma fields: order, level, type,
        // value, x, y, id, index, label. The j++ inside the body plus the loop's own j++ step over
        // exactly nine fields, so a group of 18 fields gives two nodes.
        for (i = 0; i < array.length; i++) {
            String[] subArray = array[i].split(",");
            int j = 0;
            SchematicNode node;
            for (j = 0; j < subArray.length; j++) {
                node = new SchematicNode();
                node.order = Integer.parseInt(subArray[j++]);
                node.level = Integer.parseInt(subArray[j++]);
                node.type = Integer.parseInt(subArray[j++]);
                node.value = subArray[j++];
                node.x = Double.parseDouble(subArray[j++]);
                node.y = Double.parseDouble(subArray[j++]);
                node.id = Integer.parseInt(subArray[j++]);
                node.index = Integer.parseInt(subArray[j++]);
                node.label = subArray[j];
                nodeList.add(node);
            }
        }

        // child/parent index pairs
        line = lines[2];
        array = line.split(":");
        for (i = 0; i < array.length; i++) {
            String[] subArray = array[i].split(",");
            int i1 = Integer.parseInt(subArray[0]);
            int j = Integer.parseInt(subArray[1]);
            SchematicNode node1 = (SchematicNode) nodeList.get(i1);
            SchematicNode node2 = (SchematicNode) nodeList.get(j);
            node2.addChild(node1);
        }
        SchematicNode root = null;
        // The first node that reports itself as root becomes net.info, and the net is stored under
        // net.index, replacing any entry with that key, such as the empty key-0 NetEntry
        // newProject puts in. Without a root the net is not stored.
        for (i = 0; i < nodeList.size(); i++) {
            root = (SchematicNode) nodeList.get(i);
            if (root != null && !root.isRoot()) {
                continue;
            }
            net.info = root;
            sheet.connections.put(net.index, net);
            break;
        }
    }

    /**
     * Reads five lines: header, nodes, attribute points, point strings and tree links. Exceptions
     * are not caught here or in loadSheet's bus branch.
     */
    private static void loadBusEntry(String data, SchematicPanel sheet) {
        BusRecord bus = new BusRecord();
        String line;
        int i = 0;
        String[] lines = data.split("\n");
        line = lines[0];
        String[] array = line.split(",");
        // The header is source index, label text, label size, then x and y offset.
        if (array.length >= 4) {
            bus.sourceIndex = Integer.parseInt(array[i++]);
            bus.label.setText(array[i++]);
            bus.label.setSize(Integer.parseInt(array[i++]));
            bus.label.setOffset(Integer.parseInt(array[i++]), Integer.parseInt(array[i++]));
        }
        line = lines[1];
        array = line.split(":");
        ArrayList nodeList = new ArrayList();
        for (i = 0; i < array.length; i++) {
            String[] subArray = array[i].split(",");
            int j = 0;
            SchematicNode node;
            // Bus nodes use three fields each: order, x, y.
            for (j = 0; j < subArray.length; j++) {
                node = new SchematicNode();
                node.order = Integer.parseInt(subArray[j++]);
                node.x = Double.parseDouble(subArray[j++]);
                node.y = Double.parseDouble(subArray[j]);
                nodeList.add(node);
            }
        }
        line = lines[2];
        // "NULL" means no attribute points; otherwise triples order,x,y are stored by order, e.g.
        // "1,10,20" gives 1 → (10,20).
        if (!line.equalsIgnoreCase("NULL")) {
            array = line.split(",");
            for (i = 0; i < array.length;) {
                int order = Integer.parseInt(array[i++]);
                double x = Double.parseDouble(array[i++]);
                double y = Double.parseDouble(array[i++]);
                Point2D.Double point = new Point2D.Double(x, y);
                bus.attributes.put(order, point);
            }
        }
        line = lines[3];
        if (!line.equalsIgnoreCase("NULL")) {
            array = line.split(",");
            for (i = 0; i < array.length; i++) {
                bus.points.add(array[i]);
            }
        }
        // The bus is stored before its tree is linked, so a failure in the links line leaves it in
        // the map with info unset.
        sheet.buses.put(bus.sourceIndex, bus);
        line = lines[4];
        array = line.split(":");
        // Same "child,parent" pairs as for nets.
        for (i = 0; i < array.length; i++) {
            String[] subArray = array[i].split(",");
            int i1 = Integer.parseInt(subArray[0]);
            int j = Integer.parseInt(subArray[1]);
            SchematicNode node1 = (SchematicNode) nodeList.get(i1);
            SchematicNode node2 = (SchematicNode) nodeList.get(j);
            node2.addChild(node1);
        }
        SchematicNode root;
        for (i = 0; i < nodeList.size(); i++) {
            root = (SchematicNode) nodeList.get(i);
            if (!root.isRoot()) {
                continue;
            }
            bus.info = root;
            break;
        }
    }

    /**
     * Saves under a chosen name, appending ".prj" when missing. The path is split at its last
     * separator.
     */
    final void saveProjectAs() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new PrjFileChooserFilter(this));
        if (projectDir.length() > 0 && projectName.length() > 0) {
            chooser.setSelectedFile(new File(projectDir + File.separator + projectName));
        } else if (projectDir.length() > 0) {
            chooser.setSelectedFile(new File(projectDir));
        }
        int i, returnValue = chooser.showSaveDialog(null);
        String name, name1, dir;
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                // A path like "C:\work\amp" becomes "C:\work\amp.prj", split into dir "C:\work"
                // and name "amp.prj". When the separator is missing or at position 0, nothing is
                // saved and no message is shown.
                name = file.getCanonicalPath();
                chooser.setSelectedFile(null);
                name1 = name.toLowerCase();
                if (!name1.endsWith(".prj")) {
                    name += ".prj";
                }
                i = name.lastIndexOf(File.separator);
                if (i > 0) {
                    name1 = name.substring(i + 1);
                    dir = name.substring(0, i);
                    file = new File(dir + File.separator + name1);
                    // A file that exists but cannot be written skips the overwrite prompt and
                    // takes the new-file branch.
                    if (file.exists() & file.canWrite()) {
                        i = JOptionPane.showConfirmDialog(null, name + " exist\n Overwrite ?", "Warning !", JOptionPane.OK_CANCEL_OPTION);
                        if (i == JOptionPane.OK_OPTION) {
                            // Saving over the current project writes in place; any other target is
                            // either a copy of the loaded archive with the new text, or a fresh
                            // archive when nothing was loaded.
                            if (projectDir.equalsIgnoreCase(dir) && projectName.equalsIgnoreCase(name1)) {
                                saveProject(dir, name1);
                                saveProjectSetup();
                                JOptionPane.showMessageDialog(null, "sucess");
                            } else {
                                if (loaded) {
                                    if (!saveProjectCopy(projectDir, projectName, dir, name1)) {
                                        // The path is the exception message, shown by the error
                                        // dialog below.
                                        throw new RuntimeException(name);
                                    }
                                } else {
                                    saveProject(dir, name1);
                                }
                                projectDir = dir;
                                projectName = name1;
                                saveProjectSetup();
                                JOptionPane.showMessageDialog(null, "sucess");
                            }
                        }
                    } else {
                        if (loaded) {
                            if (!saveProjectCopy(projectDir, projectName, dir, name1)) {
                                throw new RuntimeException(name);
                            }
                        } else {
                            saveProject(dir, name1);
                        }
                        projectDir = dir;
                        projectName = name1;
                        saveProjectSetup();
                        JOptionPane.showMessageDialog(null, "sucess");
                    }
                }
            } catch (Exception dddd) {
                JOptionPane.showMessageDialog(null, "Error, save failed: " + dddd.getMessage());
            }
        }
        // Every sheet's status text shows the current project path, whether or not the dialog was
        // confirmed.
        for (i = 0; i < sheetTabs.getComponentCount(); i++) {
            try {
                SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
                sheet.statusText = projectDir + File.separator + projectName;
            } catch (Exception rrt) {
            }
        }
    }

    /**
     * Opens the archive as a zip file and collects the body of each "<Sheet>" block from its
     * "Schematic.sch" entry, closing line included and opening line left out, until "</End>".
     * Sheets collected before an exception are still loaded, but loaded is false then.
     */
    private void loadProject(String dir, String name) {
        String projectPath = dir + File.separator + name;
        String name1 = "Schematic.sch";
        String item = null;
        ArrayList sheetList = new ArrayList();
        InputStreamReader ins = null;
        BufferedReader reader = null;
        InputStream dis = null;
        ZipFile zipFile = null;
        ZipEntry entry = null;
        try {
            zipFile = new ZipFile(projectPath);
            entry = zipFile.getEntry(name1);
            dis = zipFile.getInputStream(entry);
            ins = new InputStreamReader(dis);
            reader = new BufferedReader(ins);

            String line;
            String lst;
            boolean terminated = false;
            // stop at the first sheet that has no closing tag
            while ((line = reader.readLine()) != null && !line.equals("</End>") && !terminated) {
                if (line.startsWith("<Sheet>")) {
                    lst = "";
                    boolean closed = false;
                    while ((line = reader.readLine()) != null && !line.equals("</End>")) {
                        if (line.startsWith("</Sheet>")) {
                            lst += line + "\n";
                            sheetList.add(lst);
                            closed = true;
                            break;
                        }
                        lst += line + "\n";
                    }
                    if (!closed) {
                        terminated = true;
                    }
                }
            }
            // Streams are closed before any sheet is parsed.
            CadUtils.closeStreams(dis, reader, ins, zipFile);
            loaded = true;
        } catch (Exception sss) {
            loaded = false;
            CadUtils.closeStreams(dis, reader, ins, zipFile);
        }
        int i = 0;
        // Blocks are loaded in file order; each one names its own tab index.
        for (i = 0; i < sheetList.size(); i++) {
            item = (String) sheetList.get(i);
            loadSheet(item);
        }
    }

    /**
     * For each part on each sheet, writes the component, symbol and footprint files into the
     * project archive under "Library/<library base name>/<relative path>". A failure skips the
     * rest of that part only.
     */
    private void saveLibraryParts(String projectPath) {
        int i, count = sheetTabs.getComponentCount();
        if (count > 0) {
            SchematicPanel sheet;
            for (i = 0; i < count; i++) {
                if (sheetTabs.getComponentAt(i) == null) {
                    continue;
                }
                sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
                Set keys = sheet.pages.keySet();
                int key;
                String name, path;
                for (Object key1 : keys) {
                    key = (Integer) key1;
                    try {
                        PartEntry comp = (PartEntry) sheet.pages.get(key);
                        path = BoardUtils.toRelativeZipPath(comp.partFile);
                        // The prefix check ignores case; "component/r.lib" becomes
                        // "Component/r.lib", replacing exactly the nine characters of "COMPONENT".
                        if (path.toUpperCase().startsWith("COMPONENT")) {
                            path = "Component" + path.substring(9);
                        }
                        name = "Library" + "/" + BoardUtils.getBaseName(comp.libraryName) + "/" + path;
                        PCB.PartLibraryIo.updateComponentFile(projectPath, name, comp, "replace");

                        path = BoardUtils.toRelativeZipPath(comp.symbolFile);
                        if (path.toUpperCase().startsWith("SYMBOL")) {
                            path = "SYMBOL" + path.substring(6);
                        }
                        path = "Library" + "/" + BoardUtils.getBaseName(comp.libraryName) + "/" + path;
                        // The symbol is written under the symbol name loadComponent reads it back
                        // by. The symbol's own value is restored afterwards.
                        String old = comp.symbol.partNumber;
                        comp.symbol.partNumber = comp.symbolName;
                        PCB.SymbolLibraryIo.updateSymbolFile(projectPath, path, comp.symbol, "replace");
                        comp.symbol.partNumber = old;
                        path = BoardUtils.toRelativeZipPath(comp.footprintFile);
                        if (path.toUpperCase().startsWith("FOOTPRINT")) {
                            path = "FOOTPRINT" + path.substring(9);
                        }
                        path = "Library" + "/" + BoardUtils.getBaseName(comp.libraryName) + "/" + path;
                        // The footprint is only written when the part holds none and the project
                        // archive has none either; it is then read from the library that
                        // findLibraryPath finds and written into the archive.
                        if (comp.footprint == null) {
                            name = "Library" + "/" + BoardUtils.getBaseName(comp.libraryName) + "/" + comp.footprintFile;
                            dalvofen.Footprint comp1 = BoardUtils.readFootprint(projectPath, name, comp.footprintName);
                            if (comp1 == null) {
                                name = CadUtils.findLibraryPath(comp.libraryName);
                                if (name.length() > 0) {
                                    comp1 = BoardUtils.readFootprint(name, comp.footprintFile, comp.footprintName);
                                    BoardUtils.editFootprintLibrary(projectPath, path, comp1, "replace");
                                }
                            }
                        }
                    } catch (Exception fff) {
                    }
                }
            }
        }
    }

    /**
     * Writes every tab's text into the archive's "Schematic.sch" entry, then the library files.
     * Each tab adds at least a newline, so any tab count above zero writes; two empty sheets give
     * "\n\n</End>".
     */
    private void saveProject(String dir, String name) {
        int i;
        String name1;
        String projectPath = dir + File.separator + name;
        TFile file;
        file = new TFile(projectPath + "/Schematic.sch");
        boolean save = false;
        name1 = "";
        try {
            for (i = 0; i < sheetTabs.getTabCount(); i++) {
                name1 += sheetText(i) + "\n";
            }
            if (name1.length() > 0) {
                name1 += "</End>";
                save = true;
            }
        } catch (Exception ddd) {
        }
        if (save) {
            Writer w = null;
            TConfig config = null;
            try {
                config = TConfig.get();
                // A pushed TConfig scopes the output option to this write; the finally block
                // closes it.
                config = TConfig.push();
                config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                try {
                    w = new TFileWriter(file);
                    w.write(name1);
                    w.flush();
                } catch (Exception ex) {
                    // A write failure leaves as a RuntimeException to the caller; saveLibraryParts
                    // is then not reached.
                    throw new RuntimeException(ex);
                } finally {
                    try {
                        w.close();
                    } catch (Exception ddd1) {
                    }
                }
            } finally {
                try {
                    config.close();
                } catch (Exception ddd) {
                }
            }
            try {
                // Unmounting makes TrueZIP write the pending changes into the archive file.
                TVFS.umount();
            } catch (Exception ex) {
            }
        }
        try {
            saveLibraryParts(projectPath);
        } catch (Exception dddd) {
        }
    }

    /**
     * Returns false when the schematic entry could not be written. The backup timer ignores the
     * result; Save As reports it.
     */
    boolean saveProjectCopy(String dir, String name, String dir1, String name1) {
        // The target is deleted and the source archive copied over it; a failed copy is ignored,
        // and the schematic entry is then written into the target either way.
        File source = new File(dir + File.separator + name);
        File target = new File(dir1 + File.separator + name1);
        if (target.exists()) {
            target.delete();
        }
        try {
            CadUtils.copyFile(source, target);
        } catch (Exception sddd) {
        }
        String path = dir1 + File.separator + name1;
        TFile file;
        file = new TFile(path + "/Schematic.sch");
        boolean save = false;
        String lst = "";
        try {
            for (int i = 0; i < sheetTabs.getTabCount(); i++) {
                lst += sheetText(i) + "\n";
            }
            if (lst.length() > 0) {
                lst += "</End>";
                save = true;
            }
        } catch (Exception ddd) {
        }

        if (save) {
            Writer w = null;
            TConfig config = null;
            try {
                config = TConfig.get();
                config = TConfig.push();
                config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                try {
                    w = new TFileWriter(file);
                    w.write(lst);
                    w.flush();
                } catch (Exception ex) {
                    // Returns false before the library files are written; the finally blocks still
                    // close the writer and the config.
                    return false;
                } finally {
                    try {
                        w.close();
                    } catch (Exception ddd1) {
                    }
                }
            } finally {
                try {
                    config.close();
                } catch (Exception ddd) {
                }
            }
            try {
                TVFS.umount();
            } catch (Exception ex) {
            }
        }
        try {
            saveLibraryParts(path);
        } catch (Exception ddd1) {
        }
        return true;
    }

    /**
     * Writes two lines, "LastProjectPath:" and "LastProjectName:", to ProjectSetup.dat in the app
     * data folder, replacing the file. If the writer cannot be opened, pw stays null and the close
     * step's exception is caught.
     */
    final void saveProjectSetup() {
        String path = CadUtils.appDataFolder();
        path += "\\ProjectSetup.dat";
        PrintWriter pw = null;
        final String CR = "\n";
        String lst = "";
        lst += ("LastProjectPath:" + projectDir + CR);
        lst += ("LastProjectName:" + projectName + CR);
        Writer bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(path));
            pw = new PrintWriter(bw);
            pw.write(lst);
            pw.flush();
        } catch (Exception ddd) {
        }
        try {
            pw.close();
            bw.close();
        } catch (Exception fff) {
        }
    }

    /**
     * Layout: shapes, then one entry per part with its key, then the wire editor and wire manager
     * text, with one trailing newline trimmed. Tab 1 with body "X" gives
     * "<Sheet>\n1\nX\n</Sheet>"; a sheet with no content gives "" and no block.
     */
    private String sheetText(int indx) {
        SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(indx);
        String lst = "";
        lst += CadUtils.serializeAll(sheet.layers);
        String list1;
        Set keys = sheet.pages.keySet();
        int key;
        PartEntry comp;
        for (Object key1 : keys) {
            key = (Integer) key1;
            try {
                comp = (PartEntry) sheet.pages.get(key);
                // A part that fails to format is left out of the sheet text.
                list1 = PCB.PartLibraryIo.formatComponentWithKey(comp, key);
                lst += list1 + "\n";
            } catch (Exception fff) {
            }
        }
        list1 = sheet.wireEditor.serialize();
        if (list1.length() > 0) {
            lst += list1 + "\n";
        }
        list1 = sheet.wireManager.serialize();
        if (list1.length() > 0) {
            lst += list1 + "\n";
        }
        if (lst.endsWith("\n")) {
            lst = lst.substring(0, lst.length() - 1);
        }
        if (lst.length() > 0) {
            lst = "<Sheet>" + "\n" + Integer.toString(indx) + "\n" + lst + "\n</Sheet>";
        }
        // Repaints the sheet after its text is built.
        sheet.repaint();
        return lst;
    }

    public static void main(String[] args) {
        // The window is built on the Swing event thread by AppLauncher.
        EventQueue.invokeLater(new AppLauncher());
    }

    /**
     * The chooser starts at the current archive, its folder, or the working folder. newProject
     * runs before loading, so an unsaved design can still be saved or the open cancelled.
     */
    void openProject() {
        JFileChooser chooser = new JFileChooser();
        if (projectDir.length() > 0 && projectName.length() > 0) {
            chooser.setSelectedFile(new File(projectDir + File.separator + projectName));
        } else if (projectDir.length() > 0) {
            chooser.setCurrentDirectory(new File(projectDir));
        } else {
            chooser.setCurrentDirectory(new File("."));
        }
        chooser.setFileFilter(new PrjFileFilter(this));
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            newProject();
            if (newProjectCancelled) {
                return;
            }
            try {
                String path = file.getCanonicalPath();
                // Only ".prj" paths are loaded; "C:\w\amp.prj" gives dir "C:\w" and name
                // "amp.prj", which are also written to the setup file.
                if (path.toLowerCase().endsWith(".prj")) {
                    // Directory and name are split at the last separator.
                    int i = path.lastIndexOf(File.separator);
                    if (i > 0) {
                        projectDir = path.substring(0, i);
                        projectName = path.substring(i + 1);
                        loadProject(projectDir, projectName);
                        saveProjectSetup();
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Error ! File must be in *.prj");
                }
            } catch (Exception ex) {
            }
        }
        for (int i = 0; i < sheetTabs.getComponentCount(); i++) {
            try {
                SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
                sheet.statusText = projectDir + File.separator + projectName;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The grid is hidden only while the SchematicPrintable is made, then shown again. Printing
     * starts only if the print dialog is confirmed; a PrinterException is ignored.
     */
    void printSheet() {
        SchematicPanel sheet = (SchematicPanel) sheetTabs.getSelectedComponent();
        sheet.showGrid = false;
        sheet.repaint();
        SchematicPrintable printable = new SchematicPrintable(sheet, sheet.paperSize);
        sheet.showGrid = true;
        sheet.repaint();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(printable);
        job.setCopies(1);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException ex) {
            }
        }
    }

    private void exportBom() {
        // The BOM frame is given all tabs and the project location.
        new BomExportFrame(sheetTabs, projectDir, projectName);
    }

    /**
     * Each call starts a new runner thread on the current settings and all tabs, then logs "SIM"
     * with updateRunLog.
     */
    void runSimulation() {
        spiceRunner = new SpiceRunner(simSettings, sheetTabs, projectDir, projectName, updateVoltagesButton);
        spiceThread = new Thread(spiceRunner);
        spiceThread.start();
        BoardUtils.updateRunLog("SIM");
    }

    void showSimulationData() {
        SimulationSettings settings = new SimulationSettings();
        String text = "";
        JTextArea area = new JTextArea();
        String path = projectDir + File.separator + projectName;
        // The result folder is the archive path with ".prj" replaced by "_sim": "C:\w\amp.prj"
        // gives "C:\w\amp_sim". Tran.out and AC.out are read from there into a new window with
        // fresh settings.
        if (path.toLowerCase().endsWith(".prj")) {
            text = path.substring(0, path.length() - 4) + "_sim";
        }
        SimulationFrame frame = new SimulationFrame(settings, text, area);
        frame.setVisible(true);
        frame.setSize(1920, 1000);
        frame.loadTransient(text + File.separator + "Tran.out");
        frame.loadAc(text + File.separator + "AC.out", new ArrayList());
        frame.loadSettings(settings, text);
    }

    void openSimSettings() {
        String path = projectDir + File.separator + projectName;
        String simDir = "";
        if (path.toLowerCase().endsWith(".prj")) {
            simDir = path.substring(0, path.length() - 4) + "_sim";
            // The settings file path joins "_sim\SimSetting.txt" with a backslash.
            String settingFile = path.substring(0, path.length() - 4) + "_sim\\SimSetting.txt";
            SiUnits.parseProperties(simSettings, settingFile);
        }
        // A temporary JFrame owns the dialog and is disposed once the dialog returns.
        SimSettingsDialog dialog = new SimSettingsDialog(new JFrame(), true, simSettings, simDir);
        dialog.setVisible(true);
        dialog.setSize(400, 400);
        dialog.getOwner().dispose();
    }

    /**
     * Removes the operating-point values from every sheet and repaints it.
     */
    void clearOpData() {
        for (int i = 0; i < sheetTabs.getTabCount(); i++) {
            SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
            sheet.opValues.clear();
            sheet.repaint();
        }
    }

    /**
     * The chooser starts in the folder held in simSettings.notes. A chosen folder is stored there
     * as a canonical path and written as "SpicePath:<folder>" to spice.dat in the app data folder,
     * which is created if missing; write failures are ignored.
     */
    void setSpiceBinPath() {
        JFileChooser chooser = new JFileChooser(".");
        chooser.setVisible(true);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setCurrentDirectory(new File(simSettings.notes));
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File selected = chooser.getSelectedFile();
            if (selected.isDirectory()) {
                try {
                    simSettings.notes = selected.getCanonicalPath();
                    String binPath = simSettings.notes;
                    String path = CadUtils.appDataFolder() + "\\spice.dat";
                    File folder = new File(CadUtils.appDataFolder());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    try {
                        PrintWriter writer = new PrintWriter(path, "UTF-8");
                        writer.println("SpicePath:" + binPath);
                        writer.close();
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                }
                return;
            }
            // Reached only when the selection is not a directory.
            JOptionPane.showMessageDialog(null, "Invalid SPICE directory");
        }
    }

    void annotate() {
        if (JOptionPane.showConfirmDialog(null, "Start annotate ?", "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            for (int i = 0; i < sheetTabs.getTabCount(); i++) {
                SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
                // After confirmation, each sheet's parts go through renumberDuplicateNames and the
                // sheet is repainted.
                BoardUtils.renumberDuplicateNames(sheet.pages);
                sheet.repaint();
            }
            JOptionPane.showMessageDialog(null, "Sucess !");
        }
    }

    /**
     * Opens "Help\SCH.chm" under the working folder through rundll32 url.dll's
     * FileProtocolHandler; any failure is ignored.
     */
    void showHelp() {
        File file = new File(".");
        try {
            String path = file.getCanonicalPath() + "\\Help\\SCH.chm";
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + path);
        } catch (Exception ex) {
        }
    }

    /**
     * Puts the divider 10 pixels left of the window's right edge: width 1024 gives 1014. A width
     * of 10 or less leaves it where it is.
     */
    void adjustDivider() {
        double width = getWidth();
        getHeight();
        double location = width - 10.0;
        if (location > 0.0) {
            mainSplit.setDividerLocation((int) location);
        }
    }

    /**
     * A library must exist first. The dialog fills picked and selection, and the first picked part
     * is loaded from selection.packagePath, given its reference prefix from the symbol, numbered
     * and handed to the selected sheet. Any exception drops the part silently.
     */
    void placeLibraryPart() {
        ArrayList picked = new ArrayList();
        BuildSettings selection = new BuildSettings();
        ArrayList libraries = CadUtils.loadPackageList();
        if (libraries.size() == 0) {
            BoardUtils.showMissingLibraryError("");
            return;
        }
        WelriRenDialog dialog = new WelriRenDialog(new JFrame(), true, picked, selection, 0);
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        dialog.setSize(1040, 700);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
        PartEntry part;
        if (picked.size() > 0 && (part = (PartEntry) picked.get(0)) != null) {
            try {
                PCB.PartLibraryIo.loadSymbol(selection.packagePath, "", part);
                PCB.PartLibraryIo.loadFootprint(selection.packagePath, "", part);
                part.refPrefix = part.symbol.typeCode;
                // Collects numbers already used with the same prefix on all sheets, the prefix the
                // part takes from its symbol.
                ArrayList usedNumbers = new ArrayList();
                for (int i = 0; i < sheetTabs.getTabCount(); i++) {
                    SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
                    Map parts = sheet.pages;
                    for (Iterator iterator = parts.keySet().iterator(); iterator.hasNext();) {
                        Integer key = (Integer) iterator.next();
                        PartEntry other = (PartEntry) parts.get(key.intValue());
                        if (other.refPrefix.equals(part.refPrefix) && !usedNumbers.contains(other.refNumber)) {
                            usedNumbers.add(Integer.valueOf(other.refNumber));
                        }
                    }
                }
                // first free reference number
                int number = 1;
                while (number < 100000) {
                    if (usedNumbers.contains(number)) {
                        number++;
                        continue;
                    }
                    part.refNumber = number;
                    part.symbol.typeCode = part.refPrefix;
                    BoardUtils.setAllPartNames(part.symbol, part.alias);
                    BoardUtils.selectOnlyAt(part.symbol, 0, 0);
                    SchematicPanel selected = (SchematicPanel) sheetTabs.getSelectedComponent();
                    // The part goes to the selected sheet through selectPart.
                    selected.selectPart(part);
                    break;
                }
                // The footprint is cleared and, for digital or analog parts only, the SPICE model
                // is loaded from the same package.
                part.footprint = null;
                if (part.componentType.equalsIgnoreCase(PartKinds.DIGITAL) || part.componentType.equalsIgnoreCase(PartKinds.ANALOG)) {
                    try {
                        part.spiceModel = BoardUtils.loadModelFromZip(selection.packagePath, part.spiceFile, part.spiceName);
                    } catch (Exception ex) {
                    }
                }
                // Attribute texts are set from the alias except when the symbol's rotation is 1.
                if (part.symbol != null && part.symbol.rotation != 1) {
                    BoardUtils.setAllAttributeTexts(part.symbol, part.alias);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * kind picks the reserve library, e.g. "source" gives "Component/reserve/spice_source.lib".
     * Numbering starts at 0 here, so with 0 and 1 in use the part gets 2.
     */
    void placeSpicePart(String kind) {
        ArrayList picked = new ArrayList();
        BuildSettings selection = new BuildSettings();
        String libPath = "Component/reserve/spice_" + kind + ".lib";
        WelriRenDialog dialog = new WelriRenDialog(new JFrame(), true, picked, selection, 0, libPath);
        dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        dialog.setSize(560, 700);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
        if (picked.size() > 0) {
            PartEntry part = (PartEntry) picked.get(0);
            part.footprint = null;
            if (part != null) {
                try {
                    String refName = part.refPrefix;
                    ArrayList usedNumbers = new ArrayList();
                    for (int i = 0; i < sheetTabs.getTabCount(); i++) {
                        SchematicPanel sheet = (SchematicPanel) sheetTabs.getComponentAt(i);
                        Map parts = sheet.pages;
                        for (Iterator iterator = parts.keySet().iterator(); iterator.hasNext();) {
                            Integer key = (Integer) iterator.next();
                            PartEntry other = (PartEntry) parts.get(key.intValue());
                            // Numbers are gathered from parts on all tabs with the same prefix.
                            if (other.refPrefix.equals(refName) && !usedNumbers.contains(other.refNumber)) {
                                usedNumbers.add(Integer.valueOf(other.refNumber));
                            }
                        }
                    }
                    for (int number = 0; number < 100000; number++) {
                        if (!usedNumbers.contains(number)) {
                            part.refNumber = number;
                            part.symbol.typeCode = part.refPrefix;
                            // The symbol's part number is set to the part's value before the
                            // attribute texts are filled.
                            part.symbol.partNumber = part.value;
                            BoardUtils.setAllAttributeTexts(part.symbol, part.alias);
                            BoardUtils.selectOnlyAt(part.symbol, 0, 0);
                            SchematicPanel selected = (SchematicPanel) sheetTabs.getSelectedComponent();
                            // When unlicensed, a sheet already holding FileFormats.maxHistory
                            // parts or more gets a message and the part is not placed.
                            if (!licensed && selected.pages.size() >= FileFormats.maxHistory) {
                                JOptionPane.showMessageDialog(null, "Excess Demo limit");
                                return;
                            }
                            selected.selectPart(part);
                            return;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

}
