/*
 * Builds and runs a Swing window for editing one footprint. The constructor creates the menus, the
 * nested toolbars and a FootprintCanvas, and wires each control to a listener object that receives
 * this editor. It then starts a blank document and tries to reload the last footprint named in a
 * setup file. Most static helpers take the editor and act directly on its package-visible fields:
 * footprint, canvas.board, the two swatch lists, currentLayer, unitMode and the undo manager. When
 * they change the document they follow one pattern: choose a layer set by the mirrored flag, strip
 * the hidden entries from the combo copy, rebuild layerCombo, then update the pad buttons and the
 * SMD/through-hole menu items.
 */
package dalvofen;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DalvoFen extends javax.swing.JFrame
{
    /**
     * Full layer swatch list for the document type, from which newDocument creates attribute
     * entries. comboSwatches is built the same way but without indexes 2 and 5, and it feeds
     * layerCombo.
     */
    ArrayList layerSwatches;
    ArrayList comboSwatches;
    private javax.swing.JTextField xField;
    private javax.swing.JTextField yField;
    javax.swing.JTextField gridField;
    FootprintCanvas canvas;
    Footprint footprint;
    /**
     * Starts at 19, but newDocument, called from the constructor, sets it to 6 before the window
     * is shown. updateDrawButtons decides which tools are enabled from this value.
     */
    int currentLayer;
    protected javax.swing.undo.UndoManager undoManager;
    /**
     * 0 while the grid is in millimetres and 1 while it is in mils, as tested by applySnapSize,
     * switchSnapToMm and switchSnapToMil. initUnits sets it to 0.
     */
    public int unitMode;
    cytavel.BuildSettings buildSettings;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JButton openButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JButton redoButton;
    private javax.swing.JButton undoButton;
    javax.swing.JButton drawArcButton;
    javax.swing.JButton drawCircleButton;
    javax.swing.JButton drawLineButton;
    javax.swing.JButton drawPolygonButton;
    javax.swing.JButton drawRectButton;
    javax.swing.JButton textButton;
    private javax.swing.JButton roundPadButton;
    private javax.swing.JButton rectPadButton;
    private javax.swing.JButton ovalPadButton;
    private javax.swing.JButton smdRectPadButton;
    private javax.swing.JButton smdCirclePadButton;
    private javax.swing.JButton panButton;
    private javax.swing.JButton normalButton;
    javax.swing.JComboBox unitCombo;
    /**
     * Grid choices for each unit system, kept as display strings. initUnits fills both lists, but
     * only the millimetre list is loaded into gridCombo there.
     */
    ArrayList milValues;
    ArrayList mmValues;
    javax.swing.JComboBox gridCombo;
    javax.swing.JComboBox layerCombo;
    private javax.swing.JLabel xLabel;
    private javax.swing.JLabel yLabel;
    private javax.swing.JLabel snapLabel;
    private javax.swing.JLabel gridLabel;
    private javax.swing.JToolBar drawToolBar;
    private javax.swing.JToolBar padToolBar;
    private javax.swing.JToolBar panToolBar;
    private javax.swing.JToolBar coordToolBar;
    private javax.swing.JToolBar mainToolBar;
    private javax.swing.JToolBar gridToolBar;
    private javax.swing.JToolBar extraToolBar;
    /**
     * Built in the constructor's icon block. It stays null if any resource loaded before it is
     * missing, because that failure ends the block.
     */
    Cursor panCursor;
    private javax.swing.JMenuItem smdMenuItem;
    private javax.swing.JMenuItem throughHoleMenuItem;

    public DalvoFen()
    {
        layerSwatches = new ArrayList();
        comboSwatches = new ArrayList();
        xField = new javax.swing.JTextField();
        yField = new javax.swing.JTextField();
        gridField = new javax.swing.JTextField();
        // The three text fields are created before the canvas because the canvas constructor takes
        // them.
        canvas = new FootprintCanvas( xField, yField, gridField );
        footprint = new Footprint();
        currentLayer = 19;
        undoManager = new javax.swing.undo.UndoManager();
        unitMode = 0;
        buildSettings = new cytavel.BuildSettings();
        menuBar = new javax.swing.JMenuBar();
        openButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        undoButton = new javax.swing.JButton();
        drawArcButton = new javax.swing.JButton();
        drawCircleButton = new javax.swing.JButton();
        drawLineButton = new javax.swing.JButton();
        drawPolygonButton = new javax.swing.JButton();
        drawRectButton = new javax.swing.JButton();
        textButton = new javax.swing.JButton();
        roundPadButton = new javax.swing.JButton();
        rectPadButton = new javax.swing.JButton();
        ovalPadButton = new javax.swing.JButton();
        smdRectPadButton = new javax.swing.JButton();
        smdCirclePadButton = new javax.swing.JButton();
        panButton = new javax.swing.JButton();
        normalButton = new javax.swing.JButton();
        unitCombo = new javax.swing.JComboBox( new String[]{"Unit mm", "Unit mil"} );
        milValues = new ArrayList();
        mmValues = new ArrayList();
        gridCombo = new javax.swing.JComboBox();
        layerCombo = new javax.swing.JComboBox();
        xLabel = new javax.swing.JLabel( " X:" );
        yLabel = new javax.swing.JLabel( " Y:" );
        snapLabel = new javax.swing.JLabel( " Snap:" );
        gridLabel = new javax.swing.JLabel( " Grid:" );
        drawToolBar = new javax.swing.JToolBar();
        padToolBar = new javax.swing.JToolBar();
        panToolBar = new javax.swing.JToolBar();
        coordToolBar = new javax.swing.JToolBar();
        mainToolBar = new javax.swing.JToolBar();
        gridToolBar = new javax.swing.JToolBar();
        extraToolBar = new javax.swing.JToolBar();
        smdMenuItem = new javax.swing.JMenuItem( "Change to SMD" );
        throughHoleMenuItem = new javax.swing.JMenuItem( "Change to though hole" );

        setDefaultCloseOperation( javax.swing.WindowConstants.EXIT_ON_CLOSE );
        // This GroupLayout only gives pack a 400 by 300 empty frame. setLayout further down
        // installs a BorderLayout in its place, because JFrame.setLayout forwards to the content
        // pane.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 400, Short.MAX_VALUE )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup( javax.swing.GroupLayout.Alignment.LEADING )
            .addGap( 0, 300, Short.MAX_VALUE )
        );

        pack();
        // This second call replaces EXIT_ON_CLOSE, so closing the window disposes the frame rather
        // than running the exit close operation.
        setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );


        //
        //  MENU
        //

        setJMenuBar( menuBar );

        //  ...file menu

        JMenu menu = new JMenu( "File" );
        menuBar.add( menu );
        JMenuItem item1 = new JMenuItem( "New SMD" );
        JMenuItem item2 = new JMenuItem( "New though hole" );
        JMenuItem item3 = new JMenuItem( "Save/SaveAs" );
        JMenuItem item4 = new JMenuItem( "Open" );
        JMenuItem item5 = new JMenuItem( "Delete" );
        JMenuItem item6 = new JMenuItem( "Close" );
        JMenuItem item7 = new JMenuItem( "Exit" );

        // The order on screen differs from the creation order: Close (item6) is placed before
        // Delete (item5).
        menu.add( item1 );
        menu.add( item2 );
        menu.add( new JPopupMenu.Separator() );
        menu.add( item3 );
        menu.add( item4 );
        menu.add( item6 );
        menu.add( item5 );
        menu.add( new JPopupMenu.Separator() );
        menu.add( item7 );
        item1.addActionListener( new NewSmdListener( this ) );
        item2.addActionListener( new NewThroughHoleAction( this ) );
        item4.addActionListener( new OpenMenuListener( this ) );
        item3.addActionListener( new SaveMenuListener( this ) );
        item5.addActionListener( new DeleteMenuListener( this ) );
        item6.addActionListener( new CloseFootprintListener( this ) );
        item7.addActionListener( new ExitEditorListener( this ) );

        //  ...edit menu

        menu = new JMenu( "Edit" );
        menuBar.add( menu );

        // setSmdMenuEnabled keeps these two items mutually exclusive, with exactly one of them
        // enabled at a time.
        menu.add( smdMenuItem );
        menu.add( throughHoleMenuItem );

        smdMenuItem.addActionListener( new ConvertToSmdListener( this ) );
        throughHoleMenuItem.addActionListener( new ConvertToThroughHoleListener( this ) );

        //  ...auto create menu

        menu = new JMenu( "Auto Create" );
        menuBar.add( menu );
        // item1 and item2 are reused for new items. The File menu items created earlier keep their
        // own listeners.
        item1 = new JMenuItem( "From *.xls file" );
        menu.add( item1 );
        item1.addActionListener( new OpenAutoBuildAction( this ) );

        //  ...help menu

        menu = new JMenu( "Help" );
        menuBar.add( menu );
        item1 = new JMenuItem( "Contents" );
        item2 = new JMenuItem( "About" );
        menu.add( item1 );
        menu.add( item2 );
        item1.addActionListener( new ShowHelpListener( this ) );
        item2.addActionListener( new AboutDialogListener( this ) );

        canvas.undoManager = undoManager;                                       // Provide a link to the UndoManager

        // Initialise the main window
        setLayout( new BorderLayout() );
        setSize( 1024, 768 );
        this.getContentPane().add( mainToolBar, BorderLayout.NORTH );
        this.getContentPane().add( canvas, BorderLayout.CENTER );
        canvas.setBackground( Color.black );

        // Initialise the main toolbar
        mainToolBar.add( openButton );
        mainToolBar.add( saveButton );
        mainToolBar.add( undoButton );
        mainToolBar.add( redoButton );
        // The sub-toolbars are added as ordinary components of mainToolBar, so this order is also
        // their left-to-right order on screen.
        mainToolBar.add( gridToolBar );
        mainToolBar.add( panToolBar );
        mainToolBar.add( layerCombo );
        mainToolBar.add( drawToolBar );
        mainToolBar.add( padToolBar );
        mainToolBar.add( coordToolBar );

        // Initialise the grid toolbar
        gridToolBar.add( unitCombo );
        gridToolBar.add( gridLabel );
        gridToolBar.add( gridCombo );
        gridToolBar.add( snapLabel );
        gridToolBar.add( gridField );

        // Initialise the pan toolbar
        panToolBar.add( panButton );
        panToolBar.add( normalButton );

        // Initialise the extra toolbar
        mainToolBar.add( extraToolBar );

        // Initialise the coords toolbar
        coordToolBar.add( xLabel );
        coordToolBar.add( xField );
        coordToolBar.add( yLabel );
        coordToolBar.add( yField );

        // Initialise the drawTool toolbar
        drawToolBar.add( drawArcButton );
        drawToolBar.add( drawCircleButton );
        drawToolBar.add( drawRectButton );
        drawToolBar.add( drawLineButton );
        drawToolBar.add( drawPolygonButton );
        drawToolBar.add( textButton );

        // Initialise the pad toolbar
        padToolBar.add( roundPadButton );
        padToolBar.add( rectPadButton );
        padToolBar.add( ovalPadButton );
        padToolBar.add( smdRectPadButton );
        padToolBar.add( smdCirclePadButton );

        unitCombo.setPreferredSize( new java.awt.Dimension( 70, 24 ) );
        gridCombo.setPreferredSize( new java.awt.Dimension( 70, 24 ) );
        xLabel.setPreferredSize( new java.awt.Dimension( 15, 24 ) );
        yLabel.setPreferredSize( new java.awt.Dimension( 15, 24 ) );
        gridLabel.setPreferredSize( new java.awt.Dimension( 30, 24 ) );
        xField.setPreferredSize( new java.awt.Dimension( 50, 24 ) );
        yField.setPreferredSize( new java.awt.Dimension( 50, 24 ) );
        gridField.setPreferredSize( new java.awt.Dimension( 50, 24 ) );
        layerCombo.setPreferredSize( new java.awt.Dimension( 150, 24 ) );

        // This left-aligned layout replaces the toolbar's default layout after the children are
        // added. Layout is only applied when the frame is validated, so the order of these steps
        // does not matter.
        common.WrapFlowLayout tlayout = new common.WrapFlowLayout( FlowLayout.LEFT );
        mainToolBar.setLayout( tlayout );

        //
        //  BUTTONS
        //

        try
        {
            // If a resource is absent, getResource returns null and the ImageIcon constructor
            // fails. Every later step in this block is then skipped, including the remaining
            // icons, panCursor, the window icon and the title.
            ImageIcon icon1 = new ImageIcon( getClass().getResource( "resources/Open.png" ) );
            openButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Save.png" ) );
            saveButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Redo.png" ) );
            redoButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Undo.png" ) );
            undoButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_rect.png" ) );
            drawRectButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_circle.png" ) );
            drawCircleButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_arc.png" ) );
            drawArcButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_line.png" ) );
            drawLineButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_polygon.png" ) );
            drawPolygonButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Text.png" ) );
            textButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_roundPad.png" ) );
            roundPadButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_RectPad.png" ) );
            rectPadButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Draw_OvalPad.png" ) );
            ovalPadButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/SMDRectPad.png" ) );
            smdRectPadButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/SMDCirclePad.png" ) );
            smdCirclePadButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Pan_XY1.png" ) );
            panButton.setIcon( icon1 );
            icon1 = new ImageIcon( getClass().getResource( "resources/Normal1.png" ) );
            normalButton.setIcon( icon1 );
            // The pan cursor has its hotspot at the top-left corner of the image, and the canvas
            // keeps it as editCursor.
            panCursor = Toolkit.getDefaultToolkit()
                .createCustomCursor( ( new ImageIcon( getClass()
                .getResource( "resources/Pan_XY.png" ) ) ).getImage(),
                    new Point( 0, 0 ), "pan" );
            canvas.editCursor = panCursor;
            setIconImage(Toolkit.getDefaultToolkit().getImage( getClass().getResource("resources/FTP.png") ));
            setTitle("JumboCAD EDA "+common.FileFormats.fileVersion+" (Footprint editor)");
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        // ...and set the view to a default
        canvas.view.tolerance = 0.015;
        canvas.view.rotation = canvas.view.originX = 40000.0;
        canvas.view.zoom = canvas.view.originY = 20000.0;
        // This runs before any listener is attached to gridCombo or unitCombo. Filling and
        // selecting their items here therefore fires none of the listeners registered below.
        initUnits();

        //
        //  EVENT LISTENERS
        //
        panButton.addActionListener( new PanModeAction( this ) );
        normalButton.addActionListener( new CancelModeAction( this ) );
        openButton.addActionListener( new OpenButtonAction( this ) );
        saveButton.addActionListener( new SaveButtonAction( this ) );
        drawCircleButton.addActionListener( new DrawCircleAction( this ) );
        drawArcButton.addActionListener( new DrawArcAction( this ) );
        drawLineButton.addActionListener( new DrawLineAction( this ) );
        drawPolygonButton.addActionListener( new DrawPolygonAction( this ) );
        drawRectButton.addActionListener( new DrawRectAction( this ) );
        textButton.addActionListener( new PlaceTextListener( this ) );
        roundPadButton.addActionListener( new RoundPadAction( this ) );
        rectPadButton.addActionListener( new RectPadAction( this ) );
        ovalPadButton.addActionListener( new OvalPadAction( this ) );
        smdRectPadButton.addActionListener( new SmdRectPadAction( this ) );
        smdCirclePadButton.addActionListener( new SmdCirclePadAction( this ) );
        // gridField gets an action listener, which fires on Enter, and a focus listener. A typed
        // snap value therefore reaches snap-size handling either way.
        gridCombo.addActionListener( new UnitSpacingListener( this ) );
        unitCombo.addActionListener( new UnitToggleListener( this ) );
        layerCombo.addActionListener( new ActiveLayerListener( this ) );
        undoButton.addActionListener( new UndoListener( this ) );
        redoButton.addActionListener( new RedoListener( this ) );
        gridField.addActionListener( new SnapSizeListener( this ) );
        gridField.addFocusListener( new SnapSizeFocusListener( this ) );


        add( canvas, BorderLayout.CENTER );
        // newDocument replaces comboSwatches, so the renderer built after it gets the new list.
        newDocument();
        // The renderer receives the comboSwatches list that exists at this point, after
        // newDocument has replaced it.
        ColorListCellRenderer renderer = new ColorListCellRenderer( comboSwatches );
        layerCombo.setRenderer( renderer );
        // This runs last. If the setup file names a footprint that can be read, it replaces the
        // blank document just created.
        loadSettings();
    }


    /**
     * Fills both grid lists and starts in millimetres, with a 1.0mm grid and a 0.5 snap. The
     * canvas values 1000 and 500 use 1000 steps per millimetre, the same scale applySnapSize uses:
     * 0.5 × 1000 gives 500, and 1 mil × 25.4 gives 25.4 steps.
     */
    private void initUnits()
    {
        mmValues.add( "0.02mm" );
        mmValues.add( "0.05mm" );
        mmValues.add( "0.075mm" );
        mmValues.add( "0.1mm" );
        mmValues.add( "0.2mm" );
        mmValues.add( "0.5mm" );
        mmValues.add( "1.0mm" );
        mmValues.add( "1.5mm" );
        mmValues.add( "2mm" );
        mmValues.add( "5mm" );
        mmValues.add( "10mm" );
        milValues.add( "1mil" );
        milValues.add( "2mil" );
        milValues.add( "5mil" );
        milValues.add( "10mil" );
        milValues.add( "20mil" );
        milValues.add( "25mil" );
        milValues.add( "50mil" );
        milValues.add( "100mil" );
        milValues.add( "200mil" );
        milValues.add( "250mil" );
        milValues.add( "300mil" );
        milValues.add( "500mil" );

        // Only the eleven millimetre entries go into gridCombo; the twelve mil entries are not
        // loaded here.
        for( int i = 0; i < mmValues.size(); i++ )
        {
            gridCombo.addItem( mmValues.get( i ) );
        }

        unitCombo.setSelectedItem( "Unit mm" );
        gridCombo.setSelectedItem( "1.0mm" );
        gridField.setText( "0.5" );
        unitMode = 0;
        canvas.unitSystem = 0;
        canvas.setGridStep( 1000 );
        canvas.setSnapSize( 500 );
    }


    /**
     * Rebuilds layerCombo from comboSwatches, one layer name per swatch in list order. Every
     * entry must be a common.ColorSwatch or the cast throws. Clearing and adding can fire the
     * combo's action listeners.
     */
    final void refreshLayerCombo()
    {
        int size = comboSwatches.size();

        layerCombo.removeAllItems();

        for( int i = 0; i < size; i++ )
        {
            common.ColorSwatch swatch = (common.ColorSwatch)comboSwatches.get( i );
            String name = PCB.BoardUtils.getLayerNameByIndex( swatch.index );
            layerCombo.addItem( name );
        }
    }


    /**
     * Reads the "FOOTPRINT" setup file and, if it names a footprint, shows it. Any
     * failure, including a missing file, is swallowed and leaves the blank document in place.
     */
    private void loadSettings()
    {
        // These are declared outside the try so the close block below can reach them. When the
        // file is absent they stay null, and the close attempt throws and is swallowed.
        FileInputStream in = null;
        DataInputStream din = null;
        BufferedReader input = null;

        try
        {
            // ...get a reference to the text file and ensure it exists
            String path = common.CadUtils.getSetupFilePath( "FOOTPRINT" );
            File file = new File( path );

            if( file.exists() )
            {
                in = new FileInputStream( file );
                din = new DataInputStream( in );
                input = new BufferedReader( new InputStreamReader( din ) );
                String section = null;

                // Only the first ten lines are read. The loop stops at end of file, at "</End>",
                // or at the first "Footprint name:" line, which also marks that a footprint should be
                // loaded.
                for( int i = 0; i < 10; i++ )                                     // Search for the End tag
                {
                    String line = input.readLine();

                    if( line == null )                                  // ...check for an error or premature end of file
                    {
                        break;
                    }
                    else if( line.startsWith( "</End>" ) )            // ...End of file
                    {
                        break;
                    }
                    else if( line.startsWith( "Root path:" ) )        // ...extract the root path value
                    {
                        // The value is everything after the first colon, untrimmed. For example,
                        // "Root path:C:/lib" gives index 9 and the value "C:/lib". A space after
                        // the colon would be kept as part of the value.
                        int index = line.indexOf( ":" );

                        if( index > 0 )
                        {
                            buildSettings.packagePath = line.substring( index + 1 );
                        }
                    }
                    else if( line.startsWith( "Sub path:" ) )        // ...extract the sub path value
                    {
                        int index = line.indexOf( ":" );

                        if( index > 0 )
                        {
                            buildSettings.subPath = line.substring( index + 1 );
                        }
                    }
                    else if( line.startsWith( "Library name" ) )        // ...extract the library name
                    {
                        // The prefix test has no colon, so any line starting with "Library name"
                        // lands here. The value still starts after the first colon on the line.
                        int index = line.indexOf( ":" );

                        if( index > 0 )
                        {
                            buildSettings.libraryName = line.substring( index + 1 );
                        }
                    }
                    else if( line.startsWith( "Footprint name:" ) )     // ...extract the footprint name
                    {
                        int index = line.indexOf( ":" );

                        if( index > 0 )
                        {
                            buildSettings.footprintName = line.substring( index + 1 );
                            // A non-null section is the only signal that a footprint should be
                            // loaded. It is set only when this line appears within the first ten
                            // lines.
                            section = line;
                            // Reading stops here, so any Root path, Sub path or Library name lines
                            // after the footprint name are ignored.
                            break;
                        }
                    }
                }

                // Read in the last used footprint
                if( section != null )
                {
                    // The library argument joins subPath and libraryName with a slash; for
                    // example, "pkg" and "std" give "pkg/std". A null result skips all loading and
                    // leaves the blank document.
                    Footprint input2 = PCB.BoardUtils.readFootprint( buildSettings.packagePath, buildSettings.subPath + "/" + buildSettings.libraryName, buildSettings.footprintName );

                    if( input2 != null )
                    {
                        // hasSideLayer selects the layer set. true selects createDefaultLayers,
                        // the same set the SMD paths use.
                        if( PCB.BoardUtils.hasSideLayer( input2 ) )
                        {
                            layerSwatches = PCB.BoardUtils.createDefaultLayers();
                        }
                        else
                        {
                            layerSwatches = PCB.BoardUtils.createSpecialMarkers();
                        }

                        // ...draw the footprint
                        canvas.activeLayer = 6;

                        try
                        {

                            // The canvas gets a copy, which also becomes editor.footprint. If
                            // copying fails, the canvas keeps the blank document and only the
                            // repaint follows.
                            Footprint copy = (Footprint)PCB.BoardUtils.deepCopy( input2 );
                            canvas.setBoard( copy );
                            footprint = copy;
                            // mirrored is recomputed from the copy, and every step below depends
                            // on it: the combo layer set, the visible pad buttons and which Edit
                            // item is enabled.
                            footprint.mirrored = PCB.BoardUtils.hasSideLayer( copy );
                            comboSwatches = footprint.mirrored ? PCB.BoardUtils.createDefaultLayers() : PCB.BoardUtils.createSpecialMarkers();
                            // Indexes 2 and 5 are removed from the combo list before
                            // refreshLayerCombo builds names from it.
                            removeHiddenEntries( comboSwatches );
                            refreshLayerCombo();
                            updateButtonVisibility();
                            setSmdMenuEnabled( !footprint.mirrored );
                        }
                        catch( Exception ee )
                        {
                        }

                        canvas.repaint();
                    }
                }
            }
        }
        catch( Exception e )
        {
        }

        try                                 // Now close the streams
        {
            // Closing stops at the first failure. When the file was absent din is null, so none of
            // the streams is closed and the NullPointerException is swallowed.
            din.close();
            input.close();
            in.close();
        }
        catch( Exception e )
        {
        }
    }


    /**
     * true enables "Change to SMD" and disables the through-hole item; false does the reverse.
     */
    private void setSmdMenuEnabled( boolean status )
    {
        smdMenuItem.setEnabled( status );
        throughHoleMenuItem.setEnabled( !status );
    }


    /**
     * A true mirrored flag shows only the two SMD pad buttons; false shows only the round,
     * rectangular and oval pad buttons. footprint must not be null here.
     */
    final void updateButtonVisibility()
    {
        boolean mode = false;

        if( footprint.mirrored == true )
        {
            mode = true;
        }

        smdCirclePadButton.setVisible( mode );
        smdRectPadButton.setVisible( mode );
        roundPadButton.setVisible( !mode );
        rectPadButton.setVisible( !mode );
        ovalPadButton.setVisible( !mode );
    }


    /**
     * Resets to a blank through-hole document: it clears the undo history with a limit of 100,
     * builds both swatch lists with createSpecialMarkers, selects layer 6 and sets mirrored to
     * false. It then adds an empty ElementLists to footprint.attributes for each swatch whose
     * index is 2, 4, 5, 6, 7, 8, 9, 10 or 11. Indexes missing from the swatch list get no entry.
     */
    final void newDocument()
    {
        DalvoFen parent = this;
        undoManager.discardAllEdits();
        undoManager.setLimit( 100 );
        layerSwatches = PCB.BoardUtils.createSpecialMarkers();
        comboSwatches = PCB.BoardUtils.createSpecialMarkers();
        removeHiddenEntries( comboSwatches );
        refreshLayerCombo();
        currentLayer = 6;
        footprint = new Footprint();
        footprint.mirrored = false;
        updateButtonVisibility();
        setSmdMenuEnabled( true );

        // The loop runs over the full layerSwatches list, not comboSwatches, so the hidden indexes
        // 2 and 5 still receive attribute lists.
        for( int i = 0; i < parent.layerSwatches.size(); i++ )
        {
            common.ColorSwatch data = (common.ColorSwatch)parent.layerSwatches.get( i );
            Map map = parent.footprint.attributes;

            // Index 4 gets a "U?" TextLabel of size 1300 as the first entry in its vias list.
            // footprint.units is then read back from that label, so both start as "U?".
            if( data.index == 4 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
                // The int key is autoboxed, so get(4) returns the same list that was just put.
                temp = (common.ElementLists)map.get( 4 );
                common.TextLabel label = new common.TextLabel();
                label.setText( "U?" );
                label.setSize( 1300 );
                temp.vias.add( label );
                parent.footprint.units = ( (common.TextLabel)temp.vias.get( 0 ) ).getText();
            }

            if( data.index == 5 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 2 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 6 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 7 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 8 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 11 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 9 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }

            if( data.index == 10 )
            {
                common.ElementLists temp = new common.ElementLists();
                map.put( data.index, temp );
            }
        }

        canvas.setBoard( footprint );
        // The selection is made by layer name, which must match an entry built by
        // refreshLayerCombo. On this non-editable combo, a name that is not in the list leaves the
        // selection unchanged.
        layerCombo.setSelectedItem( PCB.BoardUtils.getLayerNameByIndex( 6 ) );
        canvas.setBoard( footprint );
        canvas.toggleEditMode( 1 );
    }


    /**
    *   Remove the auxiliary layers that should not be selectable by users
    *   from the list.
    */
    private static void removeHiddenEntries( ArrayList list )
    {
        // Removing an entry shifts later entries left, so the i-- before i++ re-tests the same
        // position. Trace with [2, 5, 6]: 2 is removed at 0, leaving [5, 6]; 5 is removed at 0,
        // leaving [6]; 6 stays, i becomes 1 and the loop ends. Every entry with index 2 or 5 is
        // removed, not just the first.
        int i = 0;

        while( i < list.size() )
        {
            common.ColorSwatch data = (common.ColorSwatch)list.get( i );

            if( data.index == 5 )
            {
                list.remove( i );                                       // ...do not display this option
                i--;
            }
            else if( data.index == 2 )
            {
                list.remove( i );                                       // ...do not display this option
                i--;
            }

            i++;
        }
    }


    // Main method, starts a new blank footprint design
    public static void main( String args[] )
    {
        try
        {
            // Nimbus is used if it is installed; otherwise the default look and feel remains. Each
            // of the four failures below is logged and startup continues.
            for( javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels() )
            {
                if( "Nimbus".equals( info.getName() ) )
                {
                    javax.swing.UIManager.setLookAndFeel( info.getClassName() );
                    break;
                }
            }
        }
        catch( ClassNotFoundException ex )
        {
            java.util.logging.Logger.getLogger( DalvoFen.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
        }
        catch( InstantiationException ex )
        {
            java.util.logging.Logger.getLogger( DalvoFen.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
        }
        catch( IllegalAccessException ex )
        {
            java.util.logging.Logger.getLogger( DalvoFen.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
        }
        catch( javax.swing.UnsupportedLookAndFeelException ex )
        {
            java.util.logging.Logger.getLogger( DalvoFen.class.getName() ).log( java.util.logging.Level.SEVERE, null, ex );
        }

        // Window creation is deferred to the event dispatch thread through the Launcher runnable.
        java.awt.EventQueue.invokeLater( new Launcher() );
    }


    /**
     * Starts a blank SMD document: default layers, mirrored set to true, units "U?", and a "U?"
     * label of size 800 in layer 4's vias list. Unlike newDocument, only layer 4 gets an attribute
     * list. The layer-6 combo selection is made before the new footprint is assigned, and the SMD
     * menu item is disabled.
     */
    static void newSmdFootprint( DalvoFen editor )
    {
        editor.undoManager.discardAllEdits();
        editor.undoManager.setLimit( 100 );
        editor.layerSwatches = PCB.BoardUtils.createDefaultLayers();
        editor.comboSwatches = PCB.BoardUtils.createDefaultLayers();
        removeHiddenEntries( editor.comboSwatches );
        editor.refreshLayerCombo();
        editor.currentLayer = 6;
        editor.layerCombo.setSelectedItem( PCB.BoardUtils.getLayerNameByIndex( 6 ) );
        editor.footprint = new Footprint();
        editor.footprint.mirrored = true;
        editor.footprint.units = "U?";

        // The layer-4 list is created only if the new Footprint does not already have one. The
        // cast below relies on the entry being an ElementLists.
        if( !editor.footprint.attributes.containsKey( 4 ) )
        {
            editor.footprint.attributes.put( 4, new common.ElementLists() );
        }

        common.ElementLists lists = (common.ElementLists)editor.footprint.attributes.get( 4 );
        common.TextLabel label = new common.TextLabel( "U?" );
        label.setSize( 800 );
        lists.vias.add( label );
        editor.updateButtonVisibility();
        editor.setSmdMenuEnabled( false );
        editor.canvas.setBoard( editor.footprint );
        editor.canvas.toggleEditMode( 1 );
    }


    /**
     * Shows FootprintChooserDialog in mode 0, owned by a throwaway frame that is disposed
     * afterwards. Only the first entry of result is used; it becomes both editor.footprint and the
     * canvas board. An empty result leaves the editor as it was.
     */
    static void openFootprint( DalvoFen editor )
    {
        ArrayList result = new ArrayList();
        JFrame owner = new JFrame();
        FootprintChooserDialog dialog = new FootprintChooserDialog( owner, true, editor.buildSettings, result, 0 );
        dialog.setSize( 600, 600 );
        dialog.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        dialog.setVisible( true );
        owner.dispose();

        if( result.size() > 0 )
        {
            editor.footprint = (Footprint)result.get( 0 );
            editor.footprint.mirrored = PCB.BoardUtils.hasSideLayer( editor.footprint );
            // layerSwatches and comboSwatches each come from their own call, and only the combo
            // list is trimmed of indexes 2 and 5.
            editor.layerSwatches = editor.footprint.mirrored ? PCB.BoardUtils.createDefaultLayers() : PCB.BoardUtils.createSpecialMarkers();
            editor.comboSwatches = editor.footprint.mirrored ? PCB.BoardUtils.createDefaultLayers() : PCB.BoardUtils.createSpecialMarkers();
            removeHiddenEntries( editor.comboSwatches );
            editor.refreshLayerCombo();
            editor.updateButtonVisibility();
            editor.setSmdMenuEnabled( !editor.footprint.mirrored );
            editor.canvas.setBoard( editor.footprint );
            editor.canvas.repaint();
        }
    }


    /**
     * Uses mode 2 with a 260 by 700 dialog. canvas.board is the object that convertToSmd and
     * convertToThroughHole edit in place.
     */
    static void saveFootprint( DalvoFen editor )
    {
        ArrayList list = new ArrayList();
        // Saves what the canvas holds.
        list.add( editor.canvas.board );
        JFrame owner = new JFrame();
        FootprintChooserDialog dialog = new FootprintChooserDialog( owner, true, editor.buildSettings, list, 2 );
        dialog.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        dialog.setSize( 260, 700 );
        dialog.setVisible( true );
        owner.dispose();
    }


    /**
     * Uses mode 3. The dialog receives a list holding only the current canvas board.
     */
    static void deleteFootprint( DalvoFen editor )
    {
        ArrayList list = new ArrayList();
        list.add( editor.canvas.board );
        JFrame owner = new JFrame();
        FootprintChooserDialog dialog = new FootprintChooserDialog( owner, true, editor.buildSettings, list, 3 );
        dialog.setSize( 600, 700 );
        dialog.setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
        dialog.setVisible( true );
        owner.dispose();
    }


    /**
     * Only the canvas is reset, to a new Footprint. editor.footprint, both swatch lists,
     * layerCombo and the undo history keep their values.
     */
    static void closeFootprint( DalvoFen editor )
    {
        FootprintCanvas canvas = editor.canvas;
        canvas.board = new Footprint();
        canvas.setBoard( canvas.board );
    }


    /**
     * Only this frame is disposed; the close operation set in the constructor is not involved
     * here.
     */
    static void exitEditor( DalvoFen editor )
    {
        editor.dispose();
    }


    /**
     * Turns the canvas board into an SMD footprint in place. It clears the undo history, switches
     * both swatch lists to createDefaultLayers, selects layer 6, drops attribute lists 10 and 11,
     * and strips each pad's drill and through-hole layers. Finally it marks the board mirrored and
     * makes it editor.footprint. updateButtonVisibility reads editor.footprint, so it must run
     * after that assignment.
     */
    static void convertToSmd( DalvoFen editor )
    {
        editor.undoManager.discardAllEdits();
        editor.undoManager.setLimit( 100 );
        editor.layerSwatches = PCB.BoardUtils.createDefaultLayers();
        editor.comboSwatches = PCB.BoardUtils.createDefaultLayers();
        removeHiddenEntries( editor.comboSwatches );
        editor.refreshLayerCombo();
        editor.currentLayer = 6;
        editor.layerCombo.setSelectedItem( PCB.BoardUtils.getLayerNameByIndex( 6 ) );
        editor.currentLayer = 6;
        // Works on canvas.board rather than editor.footprint. The two can differ, for example
        // after closeFootprint, and they are joined again at the end.
        Map attributes = editor.canvas.board.attributes;

        // containsKey autoboxes 10, and remove uses Integer.valueOf so the Object overload of
        // Map.remove is the one called.
        if( attributes.containsKey( 10 ) )
        {
            attributes.remove( Integer.valueOf( 10 ) );
        }

        if( attributes.containsKey( 11 ) )
        {
            attributes.remove( Integer.valueOf( 11 ) );
        }

        ArrayList pads = editor.canvas.board.padArrays;

        // ...drop the drill and the through hole layers of every pad
        for( int i = 0; i < pads.size(); i++ )
        {
            PadArray pad = (PadArray)pads.get( i );
            Pad stack = pad.pads.get( 0 );
            // A drill of 0 and no shapes on layer 24 or on getInnerLayerId(0, 3) leave only the
            // pad's other layers. Only the first stack of each pad is changed.
            stack.width = 0.0;

            if( stack.properties.containsKey( 24 ) )
            {
                stack.properties.remove( Integer.valueOf( 24 ) );
            }

            if( stack.properties.containsKey( PCB.BoardUtils.getInnerLayerId( 0, 3 ) ) )
            {
                stack.properties.remove( Integer.valueOf( PCB.BoardUtils.getInnerLayerId( 0, 3 ) ) );
            }

            // replicateGroup runs once per pad array, after that array's first stack has been
            // changed.
            PCB.BoardUtils.replicateGroup( pad );
        }

        editor.canvas.repaint();
        editor.setSmdMenuEnabled( false );
        editor.canvas.board.mirrored = true;
        editor.footprint = editor.canvas.board;
        editor.updateButtonVisibility();
    }


    /**
     * The reverse of convertToSmd on the same board. It uses the special-marker layer set and adds
     * empty lists for attributes 10 and 11 only where they are absent. Every pad's first stack
     * gets width 900 and, where missing, copies of its layer-19 shape on the through-hole layers.
     * mirrored is then cleared. Unlike convertToSmd, layerCombo's selection is not set here.
     */
    static void convertToThroughHole( DalvoFen editor )
    {
        editor.undoManager.discardAllEdits();
        editor.undoManager.setLimit( 100 );
        editor.layerSwatches = PCB.BoardUtils.createSpecialMarkers();
        editor.comboSwatches = PCB.BoardUtils.createSpecialMarkers();
        removeHiddenEntries( editor.comboSwatches );
        editor.refreshLayerCombo();
        editor.currentLayer = 6;
        Map attributes = editor.canvas.board.attributes;

        if( !attributes.containsKey( 10 ) )
        {
            attributes.put( 10, new common.ElementLists() );
        }

        if( !attributes.containsKey( 11 ) )
        {
            attributes.put( 11, new common.ElementLists() );
        }

        ArrayList pads = editor.canvas.board.padArrays;

        // ...give every pad a drill and copy its shape to the through hole layers
        for( int i = 0; i < pads.size(); i++ )
        {
            PadArray pad = (PadArray)pads.get( i );
            Pad stack = pad.pads.get( 0 );
            // 900.0 overwrites any width already on the stack, including a nonzero value.
            stack.width = 900.0;
            // The shape on layer 19 is the source copied to layer 24 and to getInnerLayerId(0, 3).
            // Layers that already have a shape keep it.
            LineStyle shape = stack.properties.get( 19 );

            // A failure while copying is swallowed for this pad only. replicateGroup still runs
            // for it and the loop continues with the next pad.
            try
            {
                if( !stack.properties.containsKey( 24 ) )
                {
                    stack.properties.put( 24, (LineStyle)PCB.BoardUtils.deepCopy( shape ) );
                }

                if( !stack.properties.containsKey( PCB.BoardUtils.getInnerLayerId( 0, 3 ) ) )
                {
                    stack.properties.put( PCB.BoardUtils.getInnerLayerId( 0, 3 ), (LineStyle)PCB.BoardUtils.deepCopy( shape ) );
                }
            }
            catch( Exception e )
            {
            }

            PCB.BoardUtils.replicateGroup( pad );
        }

        editor.canvas.repaint();
        editor.setSmdMenuEnabled( true );
        editor.canvas.board.mirrored = false;
        editor.footprint = editor.canvas.board;
        editor.updateButtonVisibility();
    }


    // Open the help file with the Windows shell handler
    static void showHelp( DalvoFen editor )
    {
        // The path is the canonical working directory plus help\DalvoFen.chm, so the help file is
        // located relative to the directory the program was started from.
        File workDir = new File( "." );

        try
        {
            String path = workDir.getCanonicalPath() + "\\help\\DalvoFen.chm";
            // Passing an argument array to exec keeps a path containing spaces as one argument.
            // Any exception, such as rundll32 not being found, is swallowed and the menu item does
            // nothing.
            Runtime.getRuntime().exec( new String[]{ "rundll32", "url.dll,FileProtocolHandler", path } );
        }
        catch( Exception e )
        {
        }
    }


    // Move the reference, pad, device and selected layers to the front of the list
    static void reorderLayers( ArrayList list, String layerName )
    {
        // Rebuilds the list as: index 4, then 5, then 2, then the layer matching layerName, then
        // every remaining entry in its original order. Trace with indexes [6, 2, 4, 7] and the
        // name of 7: 4 moves first, 5 is absent, 2 moves next, 7 follows, and 6 ends the list,
        // giving [4, 2, 7, 6].
        try
        {
            ArrayList copy = (ArrayList)PCB.BoardUtils.deepCopy( list );
            int layer = PCB.BoardUtils.indexOfLayerName( layerName );
            // Clearing happens only after the copy and the name lookup succeed, so if either
            // throws, the caller's list keeps its old order.
            list.clear();

            for( int i = 0; i < copy.size(); i++ )
            {
                common.ColorSwatch data = (common.ColorSwatch)copy.get( i );

                if( data.index == 4 )
                {
                    list.add( data );
                    // Removing and then breaking is safe because i is not used again. Only the
                    // first match in each pass moves.
                    copy.remove( i );
                    break;
                }
            }

            for( int i = 0; i < copy.size(); i++ )
            {
                common.ColorSwatch data = (common.ColorSwatch)copy.get( i );

                if( data.index == 5 )
                {
                    list.add( data );
                    copy.remove( i );
                    break;
                }
            }

            for( int i = 0; i < copy.size(); i++ )
            {
                common.ColorSwatch data = (common.ColorSwatch)copy.get( i );

                if( data.index == 2 )
                {
                    list.add( data );
                    copy.remove( i );
                    break;
                }
            }

            for( int i = 0; i < copy.size(); i++ )
            {
                common.ColorSwatch data = (common.ColorSwatch)copy.get( i );

                if( data.index == layer )
                {
                    list.add( data );
                    copy.remove( i );
                    break;
                }
            }

            for( int i = 0; i < copy.size(); i++ )
            {
                list.add( (common.ColorSwatch)copy.get( i ) );
            }
        }
        catch( Exception e )
        {
        }
    }


    /**
     * Sets the draw and text tools from currentLayer, checking four cases in order. The pad-layer
     * group disables everything; layer 4 allows text only; layers other than 7, 8, 10 and 11 allow
     * everything; those four allow every draw tool but not text. For example, 22 disables all
     * tools, 4 leaves only text, and 8 disables only text.
     */
    static void updateDrawButtons( DalvoFen editor )
    {
        // && binds tighter than ||, so this is three tests: layers 16 to 19, layers 21 to 24, or
        // the layer from getInnerLayerId(0, 3). None of these layers allows any draw tool or text.
        if( editor.currentLayer <= 19 && editor.currentLayer >= 16
            || editor.currentLayer <= 24 && editor.currentLayer >= 21 || editor.currentLayer == PCB.BoardUtils.getInnerLayerId( 0, 3 ) )
        {
            editor.drawArcButton.setEnabled( false );
            editor.drawLineButton.setEnabled( false );
            editor.drawPolygonButton.setEnabled( false );
            editor.drawCircleButton.setEnabled( false );
            editor.drawRectButton.setEnabled( false );
            editor.textButton.setEnabled( false );
            return;
        }

        if( editor.currentLayer == 4 )
        {
            editor.drawArcButton.setEnabled( false );
            editor.drawLineButton.setEnabled( false );
            editor.drawPolygonButton.setEnabled( false );
            editor.drawCircleButton.setEnabled( false );
            editor.drawRectButton.setEnabled( false );
            editor.textButton.setEnabled( true );
            return;
        }

        // Reached only for a layer outside the pad group that is not 4.
        if( editor.currentLayer != 8 && editor.currentLayer != 11 && editor.currentLayer != 7
            && editor.currentLayer != 10 )
        {
            editor.drawArcButton.setEnabled( true );
            editor.drawLineButton.setEnabled( true );
            editor.drawCircleButton.setEnabled( true );
            editor.drawPolygonButton.setEnabled( true );
            editor.drawRectButton.setEnabled( true );
            editor.textButton.setEnabled( true );
            return;
        }

        editor.drawArcButton.setEnabled( true );
        editor.drawLineButton.setEnabled( true );
        editor.drawPolygonButton.setEnabled( true );
        editor.drawCircleButton.setEnabled( true );
        editor.drawRectButton.setEnabled( true );
        editor.textButton.setEnabled( false );
    }


    /**
     * Acts only while unitMode is 1 and treats the field as mils. For example, "10" gives 254.0,
     * so the snap becomes 254 (the cast truncates) and 0.254 is passed to formatDecimal with three
     * decimals as the new millimetre text. unitMode itself is not changed here.
     */
    static void switchSnapToMm( DalvoFen editor )
    {
        if( editor.unitMode == 1 )
        {
            try
            {
                // Text that does not parse throws NumberFormatException, which is swallowed,
                // leaving both the snap and the text unchanged.
                double value = Double.parseDouble( editor.gridField.getText() ) * 25.4;
                editor.canvas.setSnapSize( (int)value );
                editor.gridField.setText( common.CadUtils.formatDecimal( value / 1000.0, 3 ) );
            }
            catch( Exception e )
            {
            }
        }
    }


    /**
     * Acts only while unitMode is 0, with the field holding millimetres. Multiplying by
     * 39.37007874015748, the mils in one millimetre, gives mils; for example, "2" gives about
     * 78.74, which is shown with three decimals. The snap is that value × 25.4, about 2000,
     * truncated by the cast.
     */
    static void switchSnapToMil( DalvoFen editor )
    {
        if( editor.unitMode == 0 )
        {
            try
            {
                double value = Double.parseDouble( editor.gridField.getText() ) * 39.37007874015748;
                editor.canvas.setSnapSize( (int)( value * 25.4 ) );
                editor.gridField.setText( common.CadUtils.formatDecimal( value, 3 ) );
            }
            catch( Exception e )
            {
            }
        }
    }


    /**
     * Converts the field to canvas steps with Math.rint, which rounds half to even. Millimetres
     * are multiplied by 1000, so "0.5" gives 500; mils by 25.4, so "10" gives 254. Only the mil
     * branch clamps: "0.01" rounds 0.254 to 0 and becomes 1. The millimetre branch passes its
     * rounded result without a check. Non-numeric text throws, is swallowed, and leaves the snap
     * as it was.
     */
    static void applySnapSize( DalvoFen editor )
    {
        try
        {
            double value = Double.parseDouble( editor.gridField.getText() );

            if( editor.unitMode == 0 )
            {
                editor.canvas.setSnapSize( (int)Math.rint( value * 1000.0 ) );
                return;
            }

            int size = (int)Math.rint( value * 25.4 );

            if( size <= 0 )
            {
                editor.canvas.setSnapSize( 1 );
                return;
            }

            editor.canvas.setSnapSize( size );
        }
        catch( Exception e )
        {
        }
    }


}  // End of Footprint Editor class
