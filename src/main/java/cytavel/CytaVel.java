/*
 * Builds and runs the symbol editor window. A menu bar and a wrapping toolbar drive a
 * SchematicEditor canvas and a PartEditPanel side panel, and both work on one shared SymbolModel.
 * Each button and menu item gets its own small listener object that holds a reference to this
 * frame. Those listeners read package-visible fields or call the static helpers at the end of the
 * class. At start a blank symbol is shown and the grid and snap are set; then a symbol named in
 * the SYMBOL setup file replaces it if its library has it. Open, save and delete pass a list to
 * SymbolEditDialog, and open takes the chosen symbol back out of that list.
 */
package cytavel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.undo.UndoManager;

import common.CadUtils;
import common.ColorSwatch;
import common.FileFormats;
import common.WrapFlowLayout;

public class CytaVel extends JFrame {

    private JMenuBar menuBar = new JMenuBar();
    private JButton normalButton = new JButton();
    private JButton panButton = new JButton();
    private JButton saveButton = new JButton();
    private JButton openButton = new JButton();
    private JButton redoButton = new JButton();
    private JButton undoButton = new JButton();
    private JButton drawArcButton = new JButton();
    private JButton drawCircleButton = new JButton();
    private JButton drawLineButton = new JButton();
    private JButton drawPolygonButton = new JButton();
    private JButton drawRectButton = new JButton();
    private JButton drawTextButton = new JButton();
    private JButton pinDownButton = new JButton();
    private JButton pinLeftButton = new JButton();
    private JButton pinRightButton = new JButton();
    private JButton pinUpButton = new JButton();
    /**
     * Offers only the part types whose ColorSwatch index is 6 to 9; the selected name is passed to
     * the canvas along with each drawing tool.
     */
    JComboBox symbolTypeBox = new JComboBox();
    /**
     * Raw list of grid size strings; initGridChoices fills it once and copies each entry into
     * zoomBox.
     */
    private ArrayList gridSizes = new ArrayList();
    JComboBox zoomBox = new JComboBox();
    private JToolBar mainToolBar = new JToolBar();
    private JToolBar drawToolBar = new JToolBar();
    private JToolBar gridToolBar = new JToolBar();
    private JLabel xLabel = new JLabel(" X:");
    private JLabel yLabel = new JLabel(" Y:");
    private JLabel snapLabel = new JLabel(" Snap:");
    private JLabel gridLabel = new JLabel(" Grid:");
    private JToolBar pinToolBar = new JToolBar();
    private JToolBar fileToolBar = new JToolBar();
    private JTextField xField = new JTextField();
    private JTextField yField = new JTextField();
    private JTextField gridField = new JTextField();
    private JTextField snapField = new JTextField();
    private JTextField angleField = new JTextField();
    /**
     * The canvas writes to the same coordinate, snap and angle fields that the toolbar shows, so
     * it must be declared after them, because field initializers run in declaration order.
     */
    SchematicEditor canvas = new SchematicEditor(xField, yField, snapField, angleField);
    /**
     * initPartTypes hands this same list to canvas.items, so the canvas and the type box renderer
     * share the same swatch objects.
     */
    private ArrayList entries = PCB.BoardUtils.createHighlightedMarkers();
    /**
     * Replaced whenever a symbol is created, opened or loaded from the setup file; each
     * replacement is passed on to the canvas through setSchematic and to libraryPanel through
     * setSymbol.
     */
    SymbolModel symbol = new SymbolModel();
    /**
     * Built with the canvas and the first symbol; reloadSymbol swaps in a new symbol through
     * setSymbol right after.
     */
    PartEditPanel libraryPanel = new PartEditPanel(canvas, symbol, snapField, angleField);
    Cursor panCursor;
    /**
     * Holds the root path, sub path, library name and symbol name read by loadSavedSymbol; the
     * delete dialog receives this object.
     */
    BuildSettings paths = new BuildSettings();
    UndoManager undoManager = new UndoManager();
    //===== layout splits
    private JSplitPane rightSplit = new JSplitPane();
    private JSplitPane mainSplit = new JSplitPane();

    public CytaVel() {
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // This GroupLayout, sized 400 by 300, serves only the first pack; a BorderLayout replaces
        // it below.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(
                0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(
                0, 300, Short.MAX_VALUE));
        pack();
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

//======= add GUI items
        this.setLayout(new BorderLayout());
        setJMenuBar(menuBar);
//========= Add File menu actions
        JMenu fileMenu = new JMenu("File");
        menuBar.add(fileMenu);//file menu item
        JMenuItem newOption, openOption, saveOption, closeOption, deleteOption, exitOption;
        newOption = new JMenuItem("New");
        openOption = new JMenuItem("Open");
        saveOption = new JMenuItem("Save/SaveAs");
        deleteOption = new JMenuItem("Delete");
        closeOption = new JMenuItem("Close");
        exitOption = new JMenuItem("Exit");
        fileMenu.add(newOption);
        fileMenu.add(openOption);
        fileMenu.add(saveOption);
        fileMenu.add(deleteOption);
        fileMenu.add(closeOption);
        fileMenu.add(exitOption);
        //===== menu listeners
        newOption.addActionListener(new NewSymbolListener(this));
        openOption.addActionListener(new OpenSymbolMenuListener(this));
        saveOption.addActionListener(new SaveSymbolMenuListener(this));
        closeOption.addActionListener(new CloseSymbolListener(this));
        deleteOption.addActionListener(new DeleteSymbolMenuListener(this));
        exitOption.addActionListener(new DisposeListener(this));
//======= help menu entry
        JMenu helpMenu = new JMenu("Help");
        menuBar.add(helpMenu);
        JMenuItem helpOption, aboutOption;
        helpOption = new JMenuItem("Contents");
        aboutOption = new JMenuItem("About");
        helpMenu.add(helpOption);
        helpMenu.add(aboutOption);
        helpOption.addActionListener(new ShowHelpListener(this));
        aboutOption.addActionListener(new AboutDialogListener(this));
//======= main panel entries
        initPartTypes();
        // Puts a fresh default symbol on the canvas and panel before the split pane shows them and
        // before any saved symbol is looked up.
        reloadSymbol();//show an initial symbol
//======= set screen layout
        this.setSize(1900, 1000);
        mainSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mainSplit.setLeftComponent(libraryPanel);
        mainSplit.setRightComponent(canvas);
        //========== set initial size of divisions
        updateDividers();
        //====== add mainSplit here
        this.getContentPane().add(mainSplit, BorderLayout.CENTER);
        canvas.setBackground(Color.white);
        this.getContentPane().add(mainToolBar, BorderLayout.NORTH);
        mainToolBar.add(openButton);
        mainToolBar.add(saveButton);
        mainToolBar.add(undoButton);
        mainToolBar.add(redoButton);
        pinToolBar.add(pinDownButton);
        pinToolBar.add(pinLeftButton);
        pinToolBar.add(pinRightButton);
        pinToolBar.add(pinUpButton);
        fileToolBar.add(normalButton);
        fileToolBar.add(panButton);
        drawToolBar.add(drawRectButton);
        drawToolBar.add(drawPolygonButton);
        drawToolBar.add(drawCircleButton);
        drawToolBar.add(drawArcButton);
        drawToolBar.add(drawLineButton);
        drawToolBar.add(drawTextButton);
        mainToolBar.add(fileToolBar);
        gridToolBar.add(gridLabel);
        gridToolBar.add(zoomBox);
        gridToolBar.add(snapLabel);
        gridToolBar.add(gridField);
        mainToolBar.add(gridToolBar);
        mainToolBar.add(drawToolBar);
        mainToolBar.add(symbolTypeBox);
        mainToolBar.add(pinToolBar);
        mainToolBar.add(xLabel);
        mainToolBar.add(xField);
        mainToolBar.add(yLabel);
        mainToolBar.add(yField);
        zoomBox.setPreferredSize(new Dimension(80, 24));
        symbolTypeBox.setPreferredSize(new Dimension(140, 24));
        xField.setPreferredSize(new Dimension(60, 24));
        yField.setPreferredSize(new Dimension(60, 24));
        gridField.setPreferredSize(new Dimension(60, 24));
        WrapFlowLayout flow = new WrapFlowLayout(WrapFlowLayout.LEFT);
        mainToolBar.setLayout(flow);
        // ======== set icons for buttons
        try {
            ImageIcon openIcon = new ImageIcon(getClass().getResource("resources/Open.png"));
            openButton.setIcon(openIcon);
            ImageIcon saveIcon = new ImageIcon(getClass().getResource("resources/Save.png"));
            saveButton.setIcon(saveIcon);
            ImageIcon undoIcon = new ImageIcon(getClass().getResource("resources/Undo.png"));
            undoButton.setIcon(undoIcon);
            ImageIcon redoIcon = new ImageIcon(getClass().getResource("resources/Redo.png"));
            redoButton.setIcon(redoIcon);
            ImageIcon rectIcon = new ImageIcon(getClass().getResource("resources/Draw_rect.png"));
            drawRectButton.setIcon(rectIcon);
            ImageIcon polygonIcon = new ImageIcon(getClass().getResource("resources/Draw_polygon.png"));
            drawPolygonButton.setIcon(polygonIcon);
            ImageIcon circleIcon = new ImageIcon(getClass().getResource("resources/Draw_circle.png"));
            drawCircleButton.setIcon(circleIcon);
            ImageIcon lineIcon = new ImageIcon(getClass().getResource("resources/Draw_line.png"));
            drawLineButton.setIcon(lineIcon);
            ImageIcon arcIcon = new ImageIcon(getClass().getResource("resources/Draw_arc.png"));
            drawArcButton.setIcon(arcIcon);
            ImageIcon pinLeftIcon = new ImageIcon(getClass().getResource("resources/DrawPin_L.png"));
            pinLeftButton.setIcon(pinLeftIcon);
            ImageIcon pinRightIcon = new ImageIcon(getClass().getResource("resources/DrawPin_R.png"));
            pinRightButton.setIcon(pinRightIcon);
            ImageIcon pinUpIcon = new ImageIcon(getClass().getResource("resources/DrawPin_U.png"));
            pinUpButton.setIcon(pinUpIcon);
            ImageIcon pinDownIcon = new ImageIcon(getClass().getResource("resources/DrawPin_D.png"));
            pinDownButton.setIcon(pinDownIcon);
            ImageIcon textIcon = new ImageIcon(getClass().getResource("resources/Text.png"));
            drawTextButton.setIcon(textIcon);
            ImageIcon panIcon = new ImageIcon(getClass().getResource("resources/Pan_XY1.png"));
            panButton.setIcon(panIcon);
            ImageIcon normalIcon = new ImageIcon(getClass().getResource("resources/Normal1.png"));
            normalButton.setIcon(normalIcon);
            ImageIcon panCursorIcon = new ImageIcon(getClass().getResource("resources/Pan_XY.png"));
            // The hotspot is at (0, 0), the top-left corner of the image; the canvas then uses
            // this cursor as its editCursor.
            panCursor = Toolkit.getDefaultToolkit().createCustomCursor(panCursorIcon.getImage(), new Point(0, 0), "pan");
            canvas.editCursor = panCursor;
            this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("resources/SYM.png")));
            this.setTitle("JumboCAD EDA " + FileFormats.fileVersion + " (Symbol editor)");
        } catch (final Exception f) {
            f.printStackTrace();
        }
        // ======= initialize zoom and grid boxes
        initGridChoices();
        // ===== basic action listeners
        zoomBox.addActionListener(new ScaleChangeListener(this));
        gridField.addActionListener(new UpdateListener(this));
        // The grid field is applied both when Enter is pressed and when focus leaves it.
        gridField.addFocusListener(new FocusUpdateListener(this));
        openButton.addActionListener(new OpenSymbolButtonListener(this));
        saveButton.addActionListener(new SaveSymbolButtonListener(this));
        panButton.addActionListener(new CursorModeListener(this));
        normalButton.addActionListener(new ClearListener(this));
        undoButton.addActionListener(new UndoListener(this));
        redoButton.addActionListener(new RedoListener(this));
        pinDownButton.addActionListener(new AddPinDownListener(this));
        pinLeftButton.addActionListener(new AddPinLeftListener(this));
        pinRightButton.addActionListener(new AddPinRightListener(this));
        pinUpButton.addActionListener(new AddPinUpListener(this));
        drawRectButton.addActionListener(new DrawRectListener(this));
        drawCircleButton.addActionListener(new DrawCircleListener(this));
        drawArcButton.addActionListener(new DrawArcListener(this));
        drawLineButton.addActionListener(new DrawLineListener(this));
        drawPolygonButton.addActionListener(new DrawPolygonListener(this));
        drawTextButton.addActionListener(new DrawTextListener(this));
//======== initialize state
        canvas.unitMode = 0;
        canvas.view.mode = 1;
        // Grid size 50 matches the entry preselected in zoomBox and the grid step set in
        // initGridChoices.
        canvas.view.gridSize = 50;
        //update from disk if saved version exists
        loadSavedSymbol();
        //======= listen for window resize
        this.addComponentListener(new EditorResizeListener(this));
        //======= listen for editor resize
        canvas.addComponentListener(new CanvasResizeListener(this));
        libraryPanel.addComponentListener(new ResizeListener(this));
        // Of the three close-operation calls in this method, this last one is the one in effect,
        // so closing the frame exits the JVM.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }

    /**
     * The same list of sizes fills zoomBox. The preselected "50" must be one of these strings,
     * because setSelectedItem on a non-editable box ignores items it does not contain. The grid
     * field starts at 10, matching setSnapSize(10).
     */
    private void initGridChoices() {
        gridSizes.add("10");
        gridSizes.add("20");
        gridSizes.add("25");
        gridSizes.add("50");
        gridSizes.add("100");
        gridSizes.add("200");
        gridSizes.add("250");
        gridSizes.add("500");
        gridSizes.add("1000");
        gridField.setText("10");
        for (int i = 0; i < gridSizes.size(); i++) {
            String f = (String) gridSizes.get(i);
            zoomBox.addItem(f);
        }
        zoomBox.setSelectedItem("50");
        canvas.setGridStep(50);
        canvas.setSnapSize(10);
        canvas.view.tolerance = 0.5;
    }

    /**
     * Points the canvas at the shared swatch list and adds to symbolTypeBox, in list order, only
     * the names of swatches whose index is 6, 7, 8 or 9; the renderer still gets the whole list.
     */
    private void initPartTypes() {
        canvas.items = entries;
        for (int i = 0; i < entries.size(); i++) {
            ColorSwatch f;
            f = (ColorSwatch) entries.get(i);
            if (f.index == 6) {
                symbolTypeBox.addItem(f.name);
            } else if (f.index == 7) {
                symbolTypeBox.addItem(f.name);
            } else if (f.index == 8) {
                symbolTypeBox.addItem(f.name);
            } else if (f.index == 9) {
                symbolTypeBox.addItem(f.name);
            }
        }
        SymbolListRenderer listRenderer = new SymbolListRenderer(entries);
        symbolTypeBox.setRenderer(listRenderer);
    }

    /**
     * Fixes the left divider at 350 pixels and sets rightSplit to the frame width minus 530 (80 ×
     * 3.25 plus 10 × 27). For a 1900-pixel frame that gives 1370. Until the frame has a width, the
     * right divider is left alone.
     */
    final void updateDividers() {
        double w = this.getWidth();
        int h = this.getHeight();
        mainSplit.setDividerLocation(350);
        double dw = w - 80 * 3.25 - 10 * 27;
        if (w > 0) {
            rightSplit.setDividerLocation((int) dw);
        }
    }

    /**
     * Shows the first part of the first layer of a new model, so it relies on a new SymbolModel
     * always having at least one layer that holds at least one part.
     */
    private void loadDefaultSymbol() {
        int n;
        symbol = new SymbolModel();
        SymbolLayer sL = (SymbolLayer) symbol.layers.get(0);
        n = 0;
        SymbolGraphic p = (SymbolGraphic) sL.parts.get(n);
        canvas.setSchematic(symbol, p);
    }

    /**
     * Parses gridField as an integer and passes it to the canvas as the snap size; text such as
     * "1.5", or an empty field, fails to parse and leaves the snap size unchanged.
     */
    public final void applyGridField() {
        String s;
        int gS;
        try {
            s = gridField.getText();
            gS = Integer.parseInt(s);
            canvas.setSnapSize(gS);
        } catch (Exception e) {
        }
        
    }

    /**
     * Starts a blank symbol, shows it on the canvas and in libraryPanel, and repaints; it is used
     * at start-up and by File > New.
     */
    final void reloadSymbol() {
        symbol = new SymbolModel();
        loadDefaultSymbol();
        libraryPanel.setSymbol(symbol);
        canvas.repaint();
    }

    /**
     * Reads at most ten lines of the SYMBOL setup file, stopping early at end of file, at a line
     * starting with </End>, or at a Symbol name entry. Each recognised key stores the text after
     * the first colon of its line in paths, so "Root path:C:\lib" stores "C:\lib".
     */
    private void loadSavedSymbol() {

        FileInputStream fstream = null;
        DataInputStream in = null;
        BufferedReader br = null;

        File dir = new File(".");
        String fileName;
        File directoryA;
        try {
            //===== see if user has a root path
            fileName = CadUtils.getSetupFilePath("SYMBOL");
            directoryA = new File(fileName);
            boolean cacheFlag = false;
            if (directoryA.exists()) {
                fstream = new FileInputStream(directoryA);
                in = new DataInputStream(fstream);
                br = new BufferedReader(new InputStreamReader(in));
                //=====
                String strLine;
                int n = 0, r;
                while (n < 10) {
                    strLine = br.readLine();
                    if (strLine == null) {
                        break;
                    }
                    if (strLine.startsWith("</End>")) {
                        break;
                    } else if (strLine.startsWith("Root path:")) {
                        r = strLine.indexOf(":");
                        if (r > 0) {
                            paths.packagePath = strLine.substring(r + 1);
                        }
                    } else if (strLine.startsWith("Sub path:")) {
                        r = strLine.indexOf(":");
                        if (r > 0) {
                            paths.subPath = strLine.substring(r + 1);
                        }
                    } else if (strLine.startsWith("Library name")) {
                        r = strLine.indexOf(":");
                        if (r > 0) {
                            paths.libraryName = strLine.substring(r + 1);
                        }
                    } else if (strLine.startsWith("Symbol name:")) {
                        r = strLine.indexOf(":");
                        if (r > 0) {
                            paths.symbolName = strLine.substring(r + 1);
                            // Only a symbol name turns on the library lookup, and the loop stops
                            // at once, so keys after it are never read.
                            cacheFlag = true;
                            break;
                        }
                    }
                    n++;
                }//===========end loop
                SymbolModel p2;//new symbol
                //===== check symbol exists
                if (cacheFlag) {
                    p2 = PCB.SymbolLibraryIo.findSymbol(paths.packagePath, paths.subPath, paths.symbolName);
                    // When the library has no symbol of that name, findSymbol returns null and the
                    // default symbol stays.
                    if (p2 != null) {
                        symbol = p2;
                        // Uses the same steps as openSymbol: select at the origin, show the first
                        // graphic of the first layer, update the panel and set the canvas to state
                        // 1.
                        PCB.BoardUtils.selectOnlyAt(symbol, 0, 0);
                        SymbolLayer sL = (SymbolLayer) symbol.layers.get(0);
                        SymbolGraphic ps = (SymbolGraphic) sL.parts.get(0);
                        canvas.setSchematic(symbol, ps);
                        libraryPanel.setSymbol(symbol);
                        canvas.setState(1);
                    }
                }//===== end if cache
            }//===end directory check
        } catch (Exception err) {
        }
        //======= close the stream
        try {
            in.close();
            br.close();
            fstream.close();
        } catch (Exception err) {
        }
    }

    /**
     * * Main entry point **
     */
    public static void main(String[] args) {
        // Switches to the Nimbus look and feel if it is installed and keeps the default otherwise;
        // each failure is logged and start-up goes on.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(CytaVel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(CytaVel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(CytaVel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(CytaVel.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //======= launch GUI on EDT
        EventQueue.invokeLater(new Launcher());
    }

    // opens the symbol dialog and loads the chosen symbol into the editor
    static void openSymbol(CytaVel editor, BuildSettings settings) {
        ArrayList list = new ArrayList();
        SymbolEditDialog dialog = new SymbolEditDialog(new JFrame(), true, settings, list, 0);
        dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
        // Disposes the throwaway JFrame that was created only to own the dialog.
        dialog.getOwner().dispose();
        dialog.setSize(500, 700);
        dialog.setLocation(20, 20);
        // The dialog puts the chosen symbol into list. If the list is still empty after setVisible
        // returns, nothing was chosen and the editor is left unchanged.
        if (list.size() > 0) {
            editor.symbol = (SymbolModel) list.get(0);
            PCB.BoardUtils.selectOnlyAt(editor.symbol, 0, 0);
            SymbolLayer sL = (SymbolLayer) editor.symbol.layers.get(0);
            SymbolGraphic p = (SymbolGraphic) sL.parts.get(0);
            editor.canvas.setSchematic(editor.symbol, p);
            editor.libraryPanel.setSymbol(editor.symbol);
            editor.canvas.setState(1);
            editor.canvas.repaint();
            dialog.dispose();
        }
    }

    /**
     * Puts the canvas's current schematic into a one-element list and opens the dialog in mode 2
     * with the caller's settings; the list is not read afterwards.
     */
    static void saveSymbol(CytaVel editor, BuildSettings settings) {
        ArrayList list = new ArrayList();
        list.add(editor.canvas.schematic);
        SymbolEditDialog dialog = new SymbolEditDialog(new JFrame(), true, settings, list, 2);
        dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        dialog.setSize(800, 980);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
    }

    static void newSymbol(CytaVel editor) {
        editor.reloadSymbol();
    }

    /**
     * Works like saveSymbol, but uses mode 3 and the editor's own paths from the setup file
     * instead of settings passed in by the caller.
     */
    static void deleteSymbol(CytaVel editor) {
        ArrayList list = new ArrayList();
        list.add(editor.canvas.schematic);
        SymbolEditDialog dialog = new SymbolEditDialog(new JFrame(), true, editor.paths, list, 3);
        dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        dialog.setSize(600, 700);
        dialog.setVisible(true);
        dialog.getOwner().dispose();
    }

    // opens the help file with the system handler
    static void showHelp(CytaVel editor) {
        File dir = new File(".");
        try {
            // Builds the help path from the working directory with backslashes and opens it
            // through the rundll32 URL handler, so it works only on Windows; every failure is
            // ignored.
            String helpPath = dir.getCanonicalPath() + "\\help\\Symbol.chm";
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + helpPath);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true for any editor, including null.
     */
    static boolean isActive(CytaVel editor) {
        return true;
    }
}
