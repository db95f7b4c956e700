/*
 * Part-library browser dialog with a combo of packages, a tree of library folders, a list of
 * parts, path panels and symbol, footprint and spice previews. Each constructor builds the
 * components, places them at fixed pixel bounds, binds listeners, applies the mode's visibility
 * and restores the last package, library and part from the setup file. Choosing a .LIB node fills
 * the part list through loadLibrary. The static helpers let separate listener classes save the
 * setup, reselect a path and push a PartEntry into the panels and viewers, all sharing the
 * caller's partInfo.
 */
package welriren;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import common.CadUtils;
import dalvofen.Footprint;
import dalvofen.FootprintCanvas;
import cytavel.BuildSettings;
import cytavel.SchematicEditor;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import cytavel.SymbolModel;

public final class WelriRenDialog extends JDialog {
	DefaultListModel listModel = new DefaultListModel();
	/**
	 * Holds the part names of the chosen library; loadLibrary clears, refills and sorts it before
	 * giving it to partList.
	 */
	DefaultListModel partListModel = new DefaultListModel();
	/**
	 * Starts with no root, so the tree stays empty until a listener installs library folders;
	 * selectTreePath walks whatever root this model holds.
	 */
	DefaultTreeModel treeModel = new DefaultTreeModel(null);
	public JTree libraryTree = new JTree();
	/**
	 * The caller's list, kept by reference rather than copied.
	 */
	ArrayList entries;
	FootprintCanvas footprintViewer;
	SchematicEditor symbolViewer;
	PartNamePanel propertiesPanel;
	ManufacturerPanel partNumberPanel;
	PathNamePanel symbolPanel;
	PathNamePanel footprintPanel;
	PathNamePanel spicePanel;
	PathNamePanel threeDPanel;
	PathNamePanel datasheetPanel;
	public PartEntry currentPart;
	/**
	 * The caller's settings object; the five PathNamePanels are built with this same object, and
	 * loadSettings and loadLibrary write packagePath, libraryName and partName into it.
	 */
	BuildSettings partInfo;
	/**
	 * Chooses which controls setMode shows; loadLibrary also copies the selected part into
	 * newNameField only when it is 2.
	 */
	private int mode = 0;
	/**
	 * Refilled on each showPackagePopup call with a single item naming the selected package.
	 */
	JPopupMenu popupMenu = new JPopupMenu();
	private JLabel partNameLabel = new JLabel("PartName");
	private JLabel symbolLabel = new JLabel("Symbol");
	JList partList = new JList();
	private JPanel symbolViewerPanel = new JPanel();
	private JPanel footprintViewerPanel = new JPanel();
	private JPanel spiceViewerPanel = new JPanel();
	JComboBox packageCombo = new JComboBox();
	JTextArea spiceText = new JTextArea("");
	private JScrollPane spiceScroll = new JScrollPane(spiceText);
	private JScrollPane treeScroll;
	private JScrollPane listScroll;
	private JPanel buttonPanel = new JPanel();
	private JButton addButton = new JButton("Add");
	private JButton removeButton = new JButton("Remove");
	private JButton getButton = new JButton("GET");
	private JButton saveButton = new JButton("Save");
	private JButton newButton = new JButton("New");
	private JButton deleteButton = new JButton("Delete");
	private JButton deleteLibButton = new JButton("Delete Lib.");
	private JLabel libraryPackageLabel = new JLabel("Library package");
	private JLabel libraryLabel = new JLabel("Library :");
	private JLabel boardLabel = new JLabel("Name:");
	private JLabel newNameLabel = new JLabel("New Name:");
	JTextField newNameField = new JTextField();

	public WelriRenDialog(Frame frame, boolean modal, ArrayList entries,
			BuildSettings partInfo, int mode) {
		super(frame, modal);
		PCB.BoardUtils.createSpecialMarkers();
		PCB.BoardUtils.createHighlightedMarkers();
		this.entries = new ArrayList();
		footprintViewer = new FootprintCanvas(new JTextField(), new JTextField(), new JTextField());
		symbolViewer = new SchematicEditor(new JTextField(), new JTextField());
		propertiesPanel = new PartNamePanel();
		partNumberPanel = new ManufacturerPanel();
		currentPart = new PartEntry();
		this.partInfo = new BuildSettings();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.entries = entries;
		this.mode = mode;
		this.partInfo = partInfo;
		// Built after partInfo is assigned, so every panel shares the caller's settings object.
		symbolPanel = new PathNamePanel(partInfo);
		footprintPanel = new PathNamePanel(partInfo);
		spicePanel = new PathNamePanel(partInfo);
		threeDPanel = new PathNamePanel(partInfo);
		datasheetPanel = new PathNamePanel(partInfo);
		this.setLayout(null);
		// init
		treeModel.setRoot(null);
		libraryTree.setModel(treeModel);
		// Components and listeners must exist before loadSettings, because its combo selections
		// fire the combo's action listener and its tree selection fills the part list.
		layoutComponents();
		bindButtons();
		bindListSelection();
		bindDatasheetAction();
		configureTree();
		setMode(mode);
		loadSettings();
	}

	/**
	 * Runs the same setup as the other constructor but always modal, then reopens the library at
	 * treePath.
	 */
	public WelriRenDialog(Frame frame, boolean modal, ArrayList entries,
			BuildSettings partInfo, int mode, String treePath) {
		super(frame, true);
		PCB.BoardUtils.createSpecialMarkers();
		PCB.BoardUtils.createHighlightedMarkers();
		this.entries = new ArrayList();
		footprintViewer = new FootprintCanvas(new JTextField(), new JTextField(), new JTextField());
		symbolViewer = new SchematicEditor(new JTextField(), new JTextField());
		propertiesPanel = new PartNamePanel();
		partNumberPanel = new ManufacturerPanel();
		currentPart = new PartEntry();
		this.partInfo = new BuildSettings();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.entries = entries;
		this.mode = mode;
		this.partInfo = partInfo;
		symbolPanel = new PathNamePanel(partInfo);
		footprintPanel = new PathNamePanel(partInfo);
		spicePanel = new PathNamePanel(partInfo);
		threeDPanel = new PathNamePanel(partInfo);
		datasheetPanel = new PathNamePanel(partInfo);
		this.setLayout(null);
		// init
		treeModel.setRoot(null);
		libraryTree.setModel(treeModel);
		layoutComponents();
		bindButtons();
		bindListSelection();
		bindDatasheetAction();
		configureTree();
		setMode(mode);
		loadSettings();
		// An empty treePath skips this step; otherwise only the first package whose text contains
		// "LibraryV" is selected and searched, because of the break.
		if (treePath.length() > 0) {
			for (int i = 0; i < packageCombo.getItemCount(); i++) {
				String sn = (String) packageCombo.getItemAt(i);
				if (sn.contains("LibraryV") == true) {
					packageCombo.setSelectedIndex(i);
					selectTreePath(treePath);
					break;
				}
			}
		}
	}

	/**
	 * Reads Partsetup.dat line by line, using each key's length as the substring offset:
	 * "PackageList:" and "PartPackage:" are 12 characters, "PartLib:" 8 and "PartName:" 9. For
	 * example "PartLib:root/a.LIB" sets libraryName to "root/a.LIB". Unknown lines are ignored,
	 * and a repeated PartPackage, PartLib or PartName line overrides the earlier one.
	 */
	final void loadSettings() {
		String s1 = PCB.BoardUtils.readFileText(common.CadUtils.appDataFolder() + "\\Partsetup.dat");
		String[] s1s = s1.split("\n");
		for (int ii = 0; ii < s1s.length; ii = ii + 1) {
			s1 = s1s[ii];
			if (s1.startsWith("PackageList:") == true) {
				s1 = s1.substring(12);
				String[] s1s1 = s1.split(",");
				// Adds the comma-separated packages and preselects the first, which a later
				// PartPackage line can replace.
				CadUtils.addZipItems(s1s1, packageCombo);
				if (packageCombo.getItemCount() > 0)
					packageCombo.setSelectedIndex(0);
			} else if (s1.startsWith("PartPackage:") == true) {
				partInfo.packagePath = s1.substring(12);
				// The combo is matched by file name only: "libs\a.zip" selects "a.zip"; a full
				// path without a backslash (Linux) is matched whole.
				int i1 = partInfo.packagePath.lastIndexOf("\\");
				if (i1 >= 0 || new java.io.File(partInfo.packagePath).isAbsolute()) {
					try {
						// A name not found in the combo leaves the current selection unchanged.
						packageCombo.setSelectedItem(partInfo.packagePath.substring(i1 + 1));
					} catch (Exception ev) {
					}
				}
			} else if (s1.startsWith("PartLib:") == true) {
				partInfo.libraryName = s1.substring(8);
			} else if (s1.startsWith("PartName:") == true) {
				partInfo.partName = s1.substring(9);
			}
		}
		// The saved library is reopened last, once the package is chosen; a null tree root throws
		// and the catch leaves the part list as it was.
		try {
			selectTreePath(partInfo.libraryName);
		} catch (Exception ev) {
		}
	}

	/**
	 * Walks the tree in preorder and selects the first node whose slash-joined path equals
	 * oldPath, ignoring case, then scrolls to it and loads it as a library. TreePath.toString
	 * gives "[root, lib, a.LIB]"; stripping the brackets, splitting on ", " and joining with "/"
	 * yields "root/lib/a.LIB". With no match nothing changes, and a null root throws.
	 */
	private void selectTreePath(String oldPath) {
		TreePath tp;
		DefaultMutableTreeNode mnode;
		DefaultMutableTreeNode mroot = (DefaultMutableTreeNode) this.treeModel.getRoot();
		for (Enumeration e = mroot.preorderEnumeration(); e.hasMoreElements();) {
			mnode = (DefaultMutableTreeNode) e.nextElement();
			tp = new TreePath(((DefaultTreeModel) libraryTree.getModel()).getPathToRoot(mnode));
			String s1 = tp.toString();
			s1 = s1.substring(1, s1.length() - 1);
			String[] s1s = s1.split(", ");
			s1 = "";
			for (int ik = 0; ik < s1s.length; ik = ik + 1)
				s1 = s1 + s1s[ik] + "/";
			// Drops the slash appended after the last name.
			if (s1.endsWith("/") == true)
				s1 = s1.substring(0, s1.length() - 1);
			if (s1.equalsIgnoreCase(oldPath) == true) {
				this.libraryTree.setSelectionPath(tp);
				this.libraryTree.scrollPathToVisible(tp);
				loadLibrary(mnode);
				break;
			}
		}
	}

	private void bindDatasheetAction() {
		datasheetPanel.viewButton.addActionListener(new NoopActionListener(this));
	}

	/**
	 * Each button gets its own listener object holding this dialog; the combo gets both an action
	 * listener for selection changes and a mouse listener.
	 */
	private void bindButtons() {
		addButton.addActionListener(new OpenZipLibraryListener(this));
		removeButton.addActionListener(new RemoveLibraryListener(this));
		getButton.addActionListener(new SaveAndCloseListener(this));
		newButton.addActionListener(new AddLibraryFolderListener(this));
		deleteButton.addActionListener(new DeleteLibraryEntryListener(this));
		deleteLibButton.addActionListener(new DeleteLibraryFolderListener(this));
		saveButton.addActionListener(new SaveButtonListener(this));
		packageCombo.addActionListener(new ComponentSelectListener(this));
		packageCombo.addMouseListener(new OwnerPopupMouseListener(this));
	}

	private void bindListSelection() {
		partList.addListSelectionListener(new LibrarySelectionListener(this));
	}

	/**
	 * Places every control at fixed pixel bounds in a null layout, so moving or resizing one means
	 * editing these numbers by hand. The left column holds the packages, library tree, part list
	 * and name entry; the columns at x 280 and 530 hold the property and path panels, above three
	 * 250x250 viewers at y 385.
	 */
	private void layoutComponents() {
		this.setLayout(null);
		this.setSize(1800, 900);
		// viewer panel
		this.add(footprintViewerPanel);
		this.add(symbolViewerPanel);
		footprintViewerPanel.add(footprintViewer);
		symbolViewerPanel.add(symbolViewer);
		// components
		this.add(propertiesPanel);
		this.add(partNumberPanel);
		this.add(symbolPanel);
		this.add(footprintPanel);
		this.add(threeDPanel);
		this.add(spicePanel);
		this.add(datasheetPanel);
		// titled borders
		TitledBorder mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Properties");
		propertiesPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"P/N inform");
		partNumberPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Symbol");
		symbolPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Footprint");
		footprintPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"DataSheet");
		datasheetPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"3D");
		threeDPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Spice");
		spicePanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Symbol Viewer");
		symbolViewerPanel.setBorder(mtb);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Footprint Viewer");
		footprintViewerPanel.setBorder(mtb);
		this.add(spiceViewerPanel);
		spiceViewerPanel.setLayout(null);
		mtb = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				"Spice Viewer");
		spiceViewerPanel.setBorder(mtb);
		spiceViewerPanel.setBounds(780, 385, 250, 250);
		// text area spice
		spiceViewerPanel.add(spiceScroll);
		spiceScroll.setBounds(10, 18, 220, 220);
		// symbol viewer
		symbolViewerPanel.setBounds(280, 385, 250, 250);
		symbolViewerPanel.setLayout(null);
		symbolViewer.setBounds(10, 20, 220, 220);
		symbolViewer.setVisible(true);
		symbolViewer.setBackground(Color.white);
		symbolViewer.setSnapSize(4);
		// Initial view limits only; showViewers sets its own values once a part is shown.
		symbolViewer.view.maxWidth = 1000;
		symbolViewer.view.maxHeight = 1000;
		symbolViewer.view.tolerance = 0.2;
		// footprint viewer
		footprintViewerPanel.setBounds(530, 385, 250, 250);
		footprintViewerPanel.setLayout(null);
		footprintViewer.setBounds(10, 20, 220, 220);
		footprintViewer.setVisible(true);
		footprintViewer.setBackground(Color.black);
		footprintViewer.setSnapSize(4);
		footprintViewer.view.maxWidth = 1000;
		footprintViewer.view.maxHeight = 1000;
		footprintViewer.view.tolerance = 0.2;
		symbolLabel.setBounds(10, 10, 80, 21);
		propertiesPanel.setBounds(280, 10, 250, 125);
		partNumberPanel.setBounds(280, 140, 250, 242);
		symbolPanel.setBounds(530, 10, 250, 73);
		footprintPanel.setBounds(530, 85, 250, 73);
		datasheetPanel.setBounds(530, 160, 250, 73);
		spicePanel.setBounds(530, 235, 250, 73);
		threeDPanel.setBounds(530, 310, 250, 73);
		this.add(libraryPackageLabel);
		this.add(removeButton);
		this.add(addButton);
		libraryPackageLabel.setBounds(5, 10, 130, 25);
		addButton.setBounds(205, 10, 70, 25);
		removeButton.setBounds(130, 10, 90, 25);
		this.add(packageCombo);
		packageCombo.setBounds(20, 35, 220, 20);
		this.add(libraryLabel);
		libraryLabel.setBounds(10, 65, 100, 20);
		this.add(deleteLibButton);
		this.add(newButton);
		newButton.setBounds(150, 60, 80, 24);
		// treeScroll is null until this line, so layoutComponents must run before anything that
		// touches it.
		treeScroll = new JScrollPane(libraryTree);
		this.add(treeScroll);
		treeScroll.setBounds(20, 85, 250, 160);
		deleteLibButton.setBounds(130, 60, 130, 23);
		this.add(partNameLabel);
		partNameLabel.setBounds(10, 255, 100, 20);
		// listScroll is created only here, and setMode uses it in mode 2, which is why
		// layoutComponents runs before setMode.
		listScroll = new JScrollPane(partList);
		this.add(listScroll);
		listScroll.setBounds(20, 275, 250, 300);
		this.add(getButton);
		getButton.setBounds(160, 580, 80, 25);
		this.add(deleteButton);
		deleteButton.setBounds(140, 580, 80, 25);
		this.add(newNameLabel);
		newNameLabel.setBounds(20, 580, 120, 25);
		this.add(newNameField);
		newNameField.setBounds(20, 600, 200, 24);
		this.add(saveButton);
		saveButton.setBounds(160, 630, 80, 24);
		datasheetPanel.viewButton.setVisible(true);
	}

	/**
	 * Mode 0 shows only GET among the action buttons. Mode 2 shows New, Save and the new-name
	 * field and hides every path panel and viewer. Mode 3 shows both delete buttons. Any other
	 * value changes nothing, so all controls keep their default visibility.
	 */
	private void setMode(int mode) {
		if (mode == 0) {
			deleteButton.setVisible(false);
			saveButton.setVisible(false);
			getButton.setVisible(true);
			newButton.setVisible(false);
			newNameLabel.setVisible(false);
			newNameField.setVisible(false);
			deleteLibButton.setVisible(false);
			buttonPanel.setVisible(true);
		} else if (mode == 2) {
			deleteButton.setVisible(false);
			saveButton.setVisible(true);
			getButton.setVisible(false);
			newButton.setVisible(true);
			newNameLabel.setVisible(true);
			newNameField.setVisible(true);
			deleteLibButton.setVisible(false);
			buttonPanel.setVisible(false);
			listScroll.setVisible(true);
			spiceText.setVisible(false);
			footprintViewerPanel.setVisible(false);
			spiceViewerPanel.setVisible(false);
			symbolViewerPanel.setVisible(false);
			partNumberPanel.setVisible(false);
			propertiesPanel.setVisible(false);
			datasheetPanel.setVisible(false);
			spicePanel.setVisible(false);
			symbolPanel.setVisible(false);
			footprintPanel.setVisible(false);
			threeDPanel.setVisible(false);
		} else if (mode == 3) {
			deleteButton.setVisible(true);
			deleteLibButton.setVisible(true);
			saveButton.setVisible(false);
			getButton.setVisible(false);
			newButton.setVisible(false);
			newNameLabel.setVisible(false);
			newNameField.setVisible(false);
			buttonPanel.setVisible(true);
		}
	}

	private void configureTree() {
		// Limits the tree to one selected path at a time.
		libraryTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		libraryTree.addMouseListener(new LibraryTreeMouseListener(this));
	}
        
	/**
	 * Acts only on nodes whose slash path ends in ".LIB", in any case; folders and other files are
	 * ignored. It records the library in partInfo, takes the package from the combo's selected
	 * label, reads that library's part lines from the package, sorts them, then reselects and
	 * scrolls to the saved part name.
	 */
	private void loadLibrary(DefaultMutableTreeNode mnode) {
		String s1 = common.CadUtils.getNodePath(mnode);
		if (s1.toUpperCase().endsWith(".LIB") == true) {
			partInfo.libraryName = s1;
			try {
				partListModel.clear();
			} catch (Exception ev) {
			}
			partInfo.packagePath = common.CadUtils.getSelectedLabelText(packageCombo);
			java.util.ArrayList a2 = PCB.PartLibraryIo.readComponentLines(partInfo.packagePath, s1);
			for (int ik = 0; ik < a2.size(); ik = ik + 1)
				partListModel.addElement(a2.get(ik));
			common.CadUtils.sortListModel(partListModel);
			partList.setModel(partListModel);
			// If partName is not in the list, nothing is selected, so in mode 2 the name field is
			// set to null, which leaves it empty.
			partList.setSelectedValue(partInfo.partName, true);
			if (mode == 2)
				newNameField.setText((String) partList.getSelectedValue());
		}
	}

	/**
	 * Saves every package label in combo order, together with the current package, library and
	 * part, through CadUtils.savePartSetup under the "PART" tag.
	 */
	static void savePartSetup(WelriRenDialog dialog) {
		ArrayList a1 = new ArrayList();
		for (int i = 0; i < dialog.packageCombo.getItemCount(); i++) {
			a1.add(((JLabel) dialog.packageCombo.getComponent(i)).getText());
		}
		CadUtils.savePartSetup(a1, dialog.partInfo.packagePath, dialog.partInfo.libraryName,
				dialog.partInfo.partName, "PART");
	}

	/**
	 * Gives the listener classes access to the private selectTreePath, with the same null-root
	 * behaviour.
	 */
	static void selectLibraryPath(WelriRenDialog dialog, String path) {
		dialog.selectTreePath(path);
	}

	// true when every package set in the info equals its package path
	static boolean packagesMatch(WelriRenDialog dialog, BuildSettings info) {
		// packagePath must be non-null. The comparison ignores case, and null or empty package
		// fields are skipped, so info with none set returns true. Example: packagePath "a.zip"
		// with symbolPackage "A.ZIP" gives true, while adding footprintPackage "b.zip" makes it
		// false.
		String s1 = info.packagePath.toUpperCase();
		ArrayList a1 = new ArrayList();
		if (info.symbolPackage != null && info.symbolPackage.length() > 0) {
			a1.add(info.symbolPackage);
		}
		if (info.footprintPackage != null && info.footprintPackage.length() > 0) {
			a1.add(info.footprintPackage);
		}
		if (info.spicePackage != null && info.spicePackage.length() > 0) {
			a1.add(info.spicePackage);
		}
		if (info.footprintPackage != null && info.footprintPackage.length() > 0) {
			a1.add(info.footprintPackage);
		}
		if (info.model3dPackage != null && info.model3dPackage.length() > 0) {
			a1.add(info.model3dPackage);
		}
		for (int i = 0; i < a1.size(); i++) {
			String s2 = (String) a1.get(i);
			if (!s2.equalsIgnoreCase(s1)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the datasheet (aux), spice, symbol and footprint locations from info into part; the
	 * 3D model fields keep their values.
	 */
	static void copyPartPaths(WelriRenDialog dialog, BuildSettings info, PartEntry part) {
		part.auxName = info.fileName;
		part.auxFile = info.directoryPath;
		part.spiceFile = info.spiceFolder;
		part.spiceName = info.spiceName;
		part.symbolName = info.symbolName;
		part.symbolFile = info.symbolFolder;
		part.footprintName = info.footprintName;
		part.footprintFile = info.footprintFolder;
	}

	/**
	 * Clears the previous items, then shows a one-item menu with the selected package's label text
	 * at the mouse position; with no selection the menu stays empty and is not shown.
	 */
	static void showPackagePopup(WelriRenDialog dialog, MouseEvent e) {
		dialog.popupMenu.removeAll();
		int ii = dialog.packageCombo.getSelectedIndex();
		if (ii >= 0) {
			JLabel jlb = (JLabel) dialog.packageCombo.getComponent(ii);
			JMenuItem item = new JMenuItem(jlb.getText());
			dialog.popupMenu.add(item);
			dialog.popupMenu.show(dialog.packageCombo, e.getX(), e.getY());
		}
	}

	/**
	 * Symbol and footprint are handled in separate try blocks, so a symbol failure still lets the
	 * footprint show. A part with no symbol or footprint gets a new empty one stored on the part,
	 * which later calls reuse. The footprint block returns on every path, so the empty-viewer code
	 * at the end runs only when currentPart is null.
	 */
	static void showViewers(WelriRenDialog dialog) {
		if (dialog.currentPart != null) {
			try {
				if (dialog.currentPart.symbol != null) {
					SymbolModel symbol = dialog.currentPart.symbol;
					// Relies on the symbol having a first layer with a first graphic; otherwise the
					// catch skips the rest of the symbol setup.
					SymbolGraphic shape = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
					PCB.BoardUtils.selectOnlyGraphic(symbol, shape);
					PCB.BoardUtils.setAllPartNames(dialog.currentPart.symbol, dialog.currentPart.alias);
					dialog.symbolViewer.setSchematic(symbol, shape);
					dialog.symbolViewer.items = PCB.BoardUtils.createHighlightedMarkers();
					dialog.symbolViewer.setSnapSize(4);
					dialog.symbolViewer.view.maxWidth = 1000.0;
					dialog.symbolViewer.view.maxHeight = 1000.0;
					dialog.symbolViewer.view.tolerance = 0.08;
					dialog.symbolViewer.repaint();
				} else {
					// Stores an empty symbol on the part, relying on a new SymbolModel already
					// holding a first layer with a first graphic, which is then disabled.
					dialog.currentPart.symbol = new SymbolModel();
					SymbolModel symbol = dialog.currentPart.symbol;
					SymbolGraphic shape = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
					shape.enabled = false;
					dialog.symbolViewer.setSchematic(symbol, shape);
					dialog.symbolViewer.repaint();
				}
			} catch (Exception ev) {
			}
			try {
				// split yields at least one element, so this branch runs whenever footprintName is
				// non-null; a null name throws, and the catch returns with the footprint viewer
				// unchanged.
				String[] names = dialog.currentPart.footprintName.split(",");
				if (names.length > 0) {
					if (dialog.currentPart.footprint != null) {
						dialog.footprintViewer.setBoard(dialog.currentPart.footprint);
						dialog.footprintViewer.setSnapSize(4);
						// The footprint view uses far larger limits and a finer tolerance than the
						// symbol view, plus a grid step of 1000.
						dialog.footprintViewer.view.maxWidth = 15000.0;
						dialog.footprintViewer.view.maxHeight = 12000.0;
						dialog.footprintViewer.view.tolerance = 0.006;
						dialog.footprintViewer.setGridStep(1000);
						dialog.footprintViewer.repaint();
						return;
					}
					dialog.currentPart.footprint = new Footprint();
					dialog.footprintViewer.setBoard(dialog.currentPart.footprint);
					dialog.footprintViewer.repaint();
				}
				return;
			} catch (Exception ev) {
				return;
			}
		}
		// With no current part, both viewers show an empty symbol with its graphic disabled and an
		// empty footprint.
		SymbolModel symbol = new SymbolModel();
		SymbolGraphic shape = (SymbolGraphic) ((SymbolLayer) symbol.layers.get(0)).parts.get(0);
		shape.enabled = false;
		dialog.symbolViewer.setSchematic(symbol, shape);
		dialog.symbolViewer.repaint();
		dialog.footprintViewer.setBoard(new Footprint());
		dialog.footprintViewer.repaint();
	}

	/**
	 * Each path panel takes its folder and file from the part and refreshes in turn, with the
	 * datasheet panel using the aux fields. Both info panels then take the part, and the spice
	 * text is filled from the model read out of the current package. A missing model or any
	 * exception clears the spice text, but panels set before an exception keep their new values.
	 */
	static void showPartDetails(WelriRenDialog dialog, PartEntry part) {
		try {
			dialog.spicePanel.folder = part.spiceFile;
			dialog.spicePanel.fileName = part.spiceName;
			dialog.spicePanel.refresh();
			dialog.symbolPanel.folder = part.symbolFile;
			dialog.symbolPanel.fileName = part.symbolName;
			dialog.symbolPanel.refresh();
			dialog.footprintPanel.folder = part.footprintFile;
			dialog.footprintPanel.fileName = part.footprintName;
			dialog.footprintPanel.refresh();
			dialog.threeDPanel.folder = part.modelFile;
			dialog.threeDPanel.fileName = part.modelName;
			dialog.threeDPanel.refresh();
			dialog.datasheetPanel.folder = part.auxFile;
			dialog.datasheetPanel.fileName = part.auxName;
			dialog.datasheetPanel.refresh();
			dialog.propertiesPanel.setPart(part);
			dialog.partNumberPanel.setPart(part);
			// Reads from partInfo.packagePath, so the package must be chosen before a part is
			// shown.
			LibraryPartData model = PCB.BoardUtils.loadModelFromZip(dialog.partInfo.packagePath, part.spiceFile,
					part.spiceName);
			if (model != null) {
				dialog.spiceText.setText(PCB.BoardUtils.buildPinPath(model));
				return;
			}
			dialog.spiceText.setText("");
		} catch (Exception ev) {
			dialog.spiceText.setText("");
		}
	}

	/**
	 * Lets listeners load a library node through the private loadLibrary; a node that is not a
	 * .LIB does nothing.
	 */
	static void showLibrary(WelriRenDialog dialog, DefaultMutableTreeNode mnode) {
		dialog.loadLibrary(mnode);
	}
}
