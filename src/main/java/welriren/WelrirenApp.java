package welriren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import PCB.BoardUtils;
import PCB.PartLibraryIo;
import common.CadUtils;
import cytavel.BuildSettings;
import cytavel.SchematicEditor;
import cytavel.SymbolEditDialog;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;
import dalvofen.Footprint;
import dalvofen.FootprintChooserDialog;

/**
 * The part editor (SCH Tool > Part Editor). It links a part to a symbol, footprint, SPICE model
 * and datasheet from the library packages, sets its type and SPICE pin sequence, and saves it into
 * a part library through WelriRenDialog.
 */
public final class WelrirenApp extends JFrame {
	PartEntry currentPart = new PartEntry();
	SelectionState selection = new SelectionState();
	// the part package and library, and the part's links as WelriRenDialog saves them
	BuildSettings settings = new BuildSettings();
	// the install library folder that holds Recognition\Spice_pinSeq.txt
	TextHolder databaseInfo = new TextHolder();
	SchematicEditor symbolView = new SchematicEditor(new JTextField(), new JTextField());
	JComboBox symbolCombo = new JComboBox();
	JComboBox mainTypeCombo = new JComboBox();
	JComboBox subTypeCombo = new JComboBox();
	// the SPICE model text; a highlighted .model line is what SaveSelectedModelListener stores
	JTextArea commentArea = new JTextArea();
	JTextArea pinSequenceField = new JTextArea();
	JTextField pdfZipField = new JTextField();
	JTextField pdfFolderField = new JTextField();
	JTextField pdfFileNameField = new JTextField();
	private JScrollPane commentScroll = new JScrollPane(commentArea);
	private JPanel lowerPanel = new JPanel();

	public WelrirenApp() {
		setTitle("Part Editor");
		setLayout(null);
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		JMenu toolMenu = new JMenu("Tool");
		JMenu helpMenu = new JMenu("Help");
		menuBar.add(fileMenu);
		menuBar.add(toolMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);
		addItem(fileMenu, "New", new NewPartListener(this));
		addItem(fileMenu, "Open", new OpenPartListener(this));
		addItem(fileMenu, "Save", new SavePartListener(this));
		addItem(fileMenu, "Save As", new SavePartAsListener(this));
		addItem(fileMenu, "Delete", new DeletePartListener(this));
		addItem(fileMenu, "Import", new ImportPartsListener(this));
		addItem(fileMenu, "Export", new ExportPartsListener(this));
		addItem(fileMenu, "Close", new AppCloseListener(this));
		addItem(toolMenu, "Auto build parts", new OpenAutoBuildPartListener(this));
		addItem(toolMenu, "Library packages", new OpenLibraryPackageDialogListener(this));
		addItem(toolMenu, "Manufacturers", new OpenManufacturerEditorListener(this));
		addItem(toolMenu, "Parameters", new OpenParamEditorFrameListener(this));
		addItem(toolMenu, "Part types", new OpenLibraryBrowserFrameListener(this));
		addItem(helpMenu, "About", new ShowAboutDialogListener(this));
		Container pane = getContentPane();
		place(pane, new JLabel("Main type"), 10, 10, 80, 24);
		place(pane, mainTypeCombo, 90, 10, 200, 24);
		place(pane, new JLabel("Sub type"), 10, 40, 80, 24);
		place(pane, subTypeCombo, 90, 40, 200, 24);
		place(pane, button("Symbol", new ChooseSymbolListener(this)), 10, 75, 100, 24);
		place(pane, new JLabel("Gate"), 185, 75, 35, 24);
		place(pane, symbolCombo, 220, 75, 70, 24);
		place(pane, symbolView, 10, 105, 280, 250);
		place(pane, button("Footprint", new ChooseFootprintListener(this)), 10, 365, 100, 24);
		place(pane, button("SPICE model", new ChooseSpiceModelListener(this)), 300, 10, 130, 24);
		pane.add(commentScroll);
		pane.add(lowerPanel);
		lowerPanel.setLayout(null);
		place(lowerPanel, new JLabel("SPICE pin sequence"), 0, 0, 200, 20);
		place(lowerPanel, new JScrollPane(pinSequenceField), 0, 20, 200, 80);
		place(lowerPanel, button("Find pin sequence", new FindModelPatternListener(this)), 210, 20, 200, 24);
		place(lowerPanel, button("Save selected model", new SaveSelectedModelListener(this)), 210, 50, 200, 24);
		place(lowerPanel, button("Datasheet", new ChooseDatasheetListener(this)), 0, 110, 110, 24);
		place(lowerPanel, button("View", new OpenPdfFromZipListener(this)), 120, 110, 80, 24);
		place(lowerPanel, pdfZipField, 0, 140, 510, 24);
		place(lowerPanel, pdfFolderField, 0, 170, 250, 24);
		place(lowerPanel, pdfFileNameField, 260, 170, 250, 24);
		symbolView.setBackground(Color.white);
		symbolView.view.maxWidth = 800;
		symbolView.view.maxHeight = 800;
		symbolView.view.tolerance = 0.1;
		// Editable, so a type that ID/type.id of the package does not list can still be typed.
		mainTypeCombo.setEditable(true);
		subTypeCombo.setEditable(true);
		mainTypeCombo.addActionListener(new SubTypeListener(this));
		symbolCombo.addActionListener(new SymbolSelectListener(this));
		addComponentListener(new AppWindowResizeListener(this));
		String libraryPath = CadUtils.readInstallLibraryPath();
		databaseInfo.text = libraryPath != null ? libraryPath : "";
		String[] lines = BoardUtils.readFileText(CadUtils.appDataFolder() + "\\Partsetup.dat").split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("PartPackage:")) {
				settings.packagePath = lines[i].substring(12);
			}
		}
		layoutComponents();
		newPart();
	}

	private static void addItem(JMenu menu, String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		menu.add(item);
	}

	private static JButton button(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	private static void place(Container parent, Component component, int x, int y, int width, int height) {
		parent.add(component);
		component.setBounds(x, y, width, height);
	}

	/**
	 * The model text takes the room the window leaves; the pin sequence and datasheet rows sit
	 * below it.
	 */
	final void layoutComponents() {
		int width = Math.max(getContentPane().getWidth(), 820);
		int height = Math.max(getContentPane().getHeight(), 650);
		commentScroll.setBounds(300, 40, width - 310, height - 250);
		lowerPanel.setBounds(300, height - 200, 520, 200);
	}

	final void newPart() {
		currentPart = new PartEntry();
		showPart();
	}

	/**
	 * Picks a part from a part library of a package, with its symbol and footprint loaded.
	 */
	final void openPart() {
		ArrayList parts = new ArrayList();
		new WelriRenDialog(this, true, parts, settings, 0).setVisible(true);
		if (parts.size() > 0) {
			currentPart = (PartEntry) parts.get(0);
			showPart();
		}
	}

	/**
	 * Saves over the part's entry in the library it was opened from or saved to; a new part, or
	 * one with links from another package, goes through Save As.
	 */
	final void savePart() {
		if (currentPart.name == null || settings.libraryName.length() == 0
				|| !WelriRenDialog.packagesMatch(null, settings)) {
			savePartAs();
			return;
		}
		readFields();
		PartLibraryIo.updateComponentFile(settings.packagePath, settings.libraryName, currentPart, "replace");
		JOptionPane.showMessageDialog(this, "Sucess !");
	}

	final void savePartAs() {
		readFields();
		ArrayList parts = new ArrayList();
		parts.add(currentPart);
		new WelriRenDialog(this, true, parts, settings, 2).setVisible(true);
		setTitle("Part Editor - " + currentPart.name);
	}

	/**
	 * Opens the part libraries of a package to delete a part or a whole library.
	 */
	final void deletePart() {
		ArrayList parts = new ArrayList();
		new WelriRenDialog(this, true, parts, settings, 3).setVisible(true);
	}

	/**
	 * Reads a part written by Export and loads its links from the part package.
	 */
	final void importParts() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			currentPart = PartLibraryIo.parseComponent(BoardUtils.readFileText(chooser.getSelectedFile().getPath()));
			PartLibraryIo.loadSymbol(settings.packagePath, "", currentPart);
			PartLibraryIo.loadFootprint(settings.packagePath, "", currentPart);
			showPart();
		}
	}

	/**
	 * Writes the part in the component format of a part library to a file.
	 */
	final void exportParts() {
		readFields();
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			BoardUtils.writeFile(chooser.getSelectedFile().getPath(), PartLibraryIo.formatComponent(currentPart));
		}
	}

	final void chooseSymbol() {
		BuildSettings chosen = new BuildSettings();
		ArrayList symbols = new ArrayList();
		new SymbolEditDialog(this, true, chosen, symbols, 0).setVisible(true);
		if (symbols.size() > 0) {
			currentPart.symbol = (SymbolModel) symbols.get(0);
			currentPart.symbolFile = chosen.libraryName;
			currentPart.symbolName = chosen.symbolName;
			settings.symbolPackage = chosen.packagePath;
			showSymbol();
		}
	}

	final void chooseFootprint() {
		BuildSettings chosen = new BuildSettings();
		ArrayList footprints = new ArrayList();
		new FootprintChooserDialog(this, true, chosen, footprints, 0).setVisible(true);
		if (footprints.size() > 0) {
			currentPart.footprint = (Footprint) footprints.get(0);
			currentPart.footprintFile = chosen.libraryName;
			currentPart.footprintName = chosen.footprintName;
			settings.footprintPackage = chosen.packagePath;
		}
	}

	final void chooseSpiceModel() {
		BuildSettings chosen = new BuildSettings();
		ArrayList models = new ArrayList();
		new PartLibraryDialog(this, true, models, chosen, 0).setVisible(true);
		if (models.size() > 0) {
			PartEntry model = (PartEntry) models.get(0);
			currentPart.spiceFile = model.spiceFile;
			currentPart.spiceName = model.spiceName;
			currentPart.spiceModel = model.spiceModel;
			settings.spicePackage = chosen.packagePath;
			commentArea.setText(BoardUtils.buildPinPath(currentPart.spiceModel));
		}
	}

	final void chooseDatasheet() {
		BuildSettings chosen = new BuildSettings();
		ArrayList sheets = new ArrayList();
		new DatasheetChooserDialog(this, sheets, chosen).setVisible(true);
		if (sheets.size() > 0) {
			PartEntry sheet = (PartEntry) sheets.get(0);
			currentPart.auxFile = sheet.auxFile;
			currentPart.auxName = sheet.auxName;
			pdfZipField.setText(chosen.packagePath);
			pdfFolderField.setText(sheet.auxFile);
			pdfFileNameField.setText(sheet.auxName);
		}
	}

	/**
	 * The model type of a .model line, e.g. "npn" for ".model q2n2222 npn(bf=100)"; "" when the
	 * line has none.
	 */
	final String parseModelType(String line) {
		String[] words = line.replace('(', ' ').trim().split("\\s+");
		return words.length > 2 ? words[2] : "";
	}

	/**
	 * Copies the edited fields into the part, and its links into settings, which WelriRenDialog
	 * copies back into the part it saves.
	 */
	private void readFields() {
		currentPart.componentType = (String) mainTypeCombo.getSelectedItem();
		currentPart.subType = (String) subTypeCombo.getSelectedItem();
		currentPart.spicePinSequence = pinSequenceField.getText();
		settings.symbolFolder = currentPart.symbolFile;
		settings.symbolName = currentPart.symbolName;
		settings.footprintFolder = currentPart.footprintFile;
		settings.footprintName = currentPart.footprintName;
		settings.spiceFolder = currentPart.spiceFile;
		settings.spiceName = currentPart.spiceName;
		settings.directoryPath = currentPart.auxFile;
		settings.fileName = currentPart.auxName;
	}

	/**
	 * Shows the part: links that came with it are from the part package, so the chosen-link
	 * packages are cleared.
	 */
	private void showPart() {
		settings.symbolPackage = "";
		settings.footprintPackage = "";
		settings.spicePackage = "";
		setTitle(currentPart.name == null ? "Part Editor" : "Part Editor - " + currentPart.name);
		if (currentPart.spiceModel == null && currentPart.spiceFile != null) {
			currentPart.spiceModel = BoardUtils.loadModelFromZip(settings.packagePath, currentPart.spiceFile,
					currentPart.spiceName);
		}
		mainTypeCombo.removeAllItems();
		ArrayList types = PartLibraryIo.readTypeNames(settings.packagePath);
		for (int i = 0; i < types.size(); i++) {
			mainTypeCombo.addItem(types.get(i));
		}
		mainTypeCombo.setSelectedItem(currentPart.componentType);
		subTypeCombo.setSelectedItem(currentPart.subType);
		commentArea.setText(BoardUtils.buildPinPath(currentPart.spiceModel));
		pinSequenceField.setText(currentPart.spicePinSequence);
		pdfZipField.setText(settings.packagePath);
		pdfFolderField.setText(currentPart.auxFile);
		pdfFileNameField.setText(currentPart.auxName);
		showSymbol();
	}

	/**
	 * Lists the gates of layer 0 in symbolCombo; adding the first selects it, and
	 * SymbolSelectListener then shows it.
	 */
	private void showSymbol() {
		selection.part = currentPart;
		selection.symbolModel = null;
		symbolCombo.removeAllItems();
		selection.symbolModel = currentPart.symbol;
		if (currentPart.symbol == null) {
			symbolView.schematic = null;
			symbolView.repaint();
			return;
		}
		for (int i = 0; i < ((SymbolLayer) currentPart.symbol.layers.get(0)).parts.size(); i++) {
			symbolCombo.addItem(Integer.toString(i));
		}
	}
}
