/*
 * Lets the user browse footprint libraries: a package combo, a library tree and a name list record
 * the choice in a BuildSettings object as packagePath, libraryName and footprintName. The
 * constructor places every widget at fixed bounds, shows the buttons for the given mode, and wires
 * listener classes that keep a reference back to the dialog. It then restores the last choice
 * through loadPartSetup. Choosing a tree node whose path ends in .FTP fills the sorted name list
 * for the current package, and static helpers give the listeners access to the private tree logic
 * and save the choice.
 */
package dalvofen;

import java.awt.BorderLayout;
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
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import common.CadUtils;
import cytavel.BuildSettings;

public final class FootprintChooserDialog extends JDialog {
	DefaultListModel listModel;
	Footprint board;
	private JTextField widthField;
	private JTextField heightField;
	private JTextField gapField;
	FootprintCanvas editor;
	BuildSettings symbolLibrary;
	/**
	 * The empty list made at construction is replaced at once by the caller's part list.
	 */
	ArrayList entries;
	ArrayList partList;
	/**
	 * Holds the constructor's type: 0 shows GET, 2 shows New, Save and the new-name field, and 3
	 * shows Delete and Delete Lib. Both loadFootprint and loadPartSetup copy the chosen name into
	 * the new-name field only in mode 2.
	 */
	private int mode;
	JPopupMenu popupMenu;
	private JScrollPane treeScroll;
	private JScrollPane listScroll;
	/**
	 * Null after construction, and selectPath reads the root from it, so the tree needs a model
	 * before any path can be selected.
	 */
	DefaultTreeModel treeModel;
	private JPanel buttonPanel;
	private JButton addButton;
	private JButton removeButton;
	private JButton getButton;
	private JButton saveButton;
	private JButton newButton;
	private JButton deleteButton;
	private JButton deleteLibButton;
	private JLabel packageLabel;
	private JLabel libraryLabel;
	private JLabel nameLabel;
	private JLabel newNameLabel;
	JTree tree;
	JList list;
	JComboBox packageCombo;
	JTextField newNameField;

	public FootprintChooserDialog(Frame parent, boolean modal, BuildSettings symLibrary, ArrayList fedPartList, int type) {
		super(parent, modal);
		this.listModel = new DefaultListModel();
		this.board = null;
		this.widthField = new JTextField();
		this.heightField = new JTextField();
		this.gapField = new JTextField();
		// The canvas gets the width, height and gap fields, which are not themselves added to the
		// dialog.
		this.editor = new FootprintCanvas(this.widthField, this.heightField, this.gapField);
		this.symbolLibrary = new BuildSettings();
		this.entries = new ArrayList();
		this.partList = PCB.BoardUtils.createSpecialMarkers();
		this.popupMenu = new JPopupMenu();
		this.treeModel = null;
		this.buttonPanel = new JPanel();
		this.addButton = new JButton("Add");
		this.removeButton = new JButton("Remove");
		this.getButton = new JButton("GET");
		this.saveButton = new JButton("Save");
		this.newButton = new JButton("New");
		this.deleteButton = new JButton("Delete");
		this.deleteLibButton = new JButton("Delete Lib.");
		this.packageLabel = new JLabel("Library package");
		this.libraryLabel = new JLabel("Library :");
		this.nameLabel = new JLabel("Name:");
		this.newNameLabel = new JLabel("New Name:");
		this.tree = new JTree();
		this.list = new JList();
		this.packageCombo = new JComboBox();
		this.newNameField = new JTextField();
		// With a null layout, each widget's place comes only from the setBounds calls below.
		this.setLayout(null);
		this.setVisible(false);
		this.mode = type;
		// The caller's list and settings replace the placeholders made just above, so the dialog
		// works on the caller's BuildSettings object itself.
		this.entries = fedPartList;
		this.symbolLibrary = symLibrary;
		this.tree.setModel(null);
		this.list.setModel(this.listModel);
		this.setSize(520, 650);
		this.add(this.libraryLabel);
		this.add(this.packageLabel);
		this.add(this.nameLabel);
		this.add(this.newNameLabel);
		this.add(this.getButton);
		this.add(this.removeButton);
		this.add(this.saveButton);
		this.add(this.deleteButton);
		this.add(this.deleteLibButton);
		this.add(this.newButton);
		this.add(this.packageCombo);
		this.add(this.newNameField);
		this.add(this.editor);
		this.add(this.list);
		this.add(this.buttonPanel);
		this.treeScroll = new JScrollPane(this.tree);
		// A Swing component has a single parent, so wrapping the list in a scroll pane moves it
		// out of the dialog; the editor likewise moves into buttonPanel further down.
		this.listScroll = new JScrollPane(this.list);
		this.add(this.treeScroll);
		this.add(this.listScroll);
		this.add(this.addButton);
		this.packageLabel.setBounds(20, 15, 100, 20);
		this.libraryLabel.setBounds(20, 60, 100, 20);
		this.nameLabel.setBounds(20, 255, 100, 20);
		this.deleteButton.setBounds(150, 610, 70, 23);
		this.deleteLibButton.setBounds(130, 60, 90, 23);
		this.newButton.setBounds(150, 58, 70, 23);
		this.packageCombo.setBounds(20, 35, 200, 20);
		this.addButton.setBounds(185, 10, 52, 23);
		this.removeButton.setBounds(110, 10, 72, 23);
		this.getButton.setBounds(250, 350, 60, 23);
		this.newNameLabel.setBounds(20, 582, 150, 20);
		this.newNameField.setBounds(20, 600, 200, 20);
		this.saveButton.setBounds(160, 622, 60, 23);
		this.treeScroll.setBounds(20, 85, 200, 160);
		this.listScroll.setBounds(20, 275, 200, 300);
		this.buttonPanel.setLayout(new BorderLayout());
		this.buttonPanel.setBounds(240, 40, 250, 250);
		Border compound = BorderFactory.createLineBorder(Color.BLUE, 4);
		this.buttonPanel.setBorder(compound);
		this.buttonPanel.add(this.editor);
		this.editor.setVisible(true);
		this.editor.setBackground(Color.BLACK);
		// The preview canvas gets edit mode 4 and fixed view limits: a 15000 by 15000 extent, a
		// grid of 10000 and a snap of 100.
		this.editor.toggleEditMode(4);
		this.editor.view.maxWidth = 15000.0;
		this.editor.view.maxHeight = 15000.0;
		this.editor.view.tolerance = 0.01;
		this.editor.view.gridSize = 10000;
		this.editor.view.snapSize = 100;
		// Only types 0, 2 and 3 change visibility; any other type leaves every button, the
		// new-name widgets and the preview panel visible.
		if (type == 0) {
			this.deleteButton.setVisible(false);
			this.saveButton.setVisible(false);
			this.getButton.setVisible(true);
			this.newButton.setVisible(false);
			this.newNameLabel.setVisible(false);
			this.newNameField.setVisible(false);
			this.deleteLibButton.setVisible(false);
			this.buttonPanel.setVisible(true);
		} else if (type == 2) {
			this.deleteButton.setVisible(false);
			this.saveButton.setVisible(true);
			this.getButton.setVisible(false);
			this.newButton.setVisible(true);
			this.newNameLabel.setVisible(true);
			this.newNameField.setVisible(true);
			this.deleteLibButton.setVisible(false);
			this.buttonPanel.setVisible(false);
		} else if (type == 3) {
			this.deleteButton.setVisible(true);
			this.deleteLibButton.setVisible(true);
			this.saveButton.setVisible(false);
			this.getButton.setVisible(false);
			this.newButton.setVisible(false);
			this.newNameLabel.setVisible(false);
			this.newNameField.setVisible(false);
			this.buttonPanel.setVisible(true);
		}

		this.editor.items = PCB.BoardUtils.createHighlightedMarkers();
		this.newNameField.addFocusListener(new FieldFocusListener(this));
		this.list.addListSelectionListener(new FootprintSelectionListener(this));
		this.addButton.addActionListener(new ZipSelectListener(this));
		this.removeButton.addActionListener(new RemoveLibraryItemListener(this));
		this.getButton.addActionListener(new AddFootprintListener(this));
		this.newButton.addActionListener(new NewLibraryListener(this));
		this.deleteButton.addActionListener(new DeleteFootprintListener(this));
		this.deleteLibButton.addActionListener(new DeleteLibraryListener(this));
		this.saveButton.addActionListener(new SaveFootprintListener(this));
		// These listeners are attached before loadPartSetup runs, so the combo selections it makes
		// fire them during construction.
		this.packageCombo.addActionListener(new LoadLibraryListener(this));
		this.packageCombo.addMouseListener(new PopupMouseListener(this));
		// Only one node can be selected at a time.
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.addMouseListener(new LoadLibraryNodeListener(this));
		this.loadPartSetup();
	}

	/**
	 * Walks the tree in preorder and acts on the first node whose slash-joined path equals
	 * passedPath, ignoring case: it selects that node, scrolls to it, loads its footprint names
	 * and stops. If nothing matches, nothing changes. For example, TreePath text "[Root, Lib,
	 * a.ftp]" becomes "Root/Lib/a.ftp".
	 */
	private void selectPath(String passedPath) {
		DefaultMutableTreeNode rootTree = (DefaultMutableTreeNode) this.treeModel.getRoot();
		Enumeration tree = rootTree.preorderEnumeration();

		while (tree.hasMoreElements()) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) tree.nextElement();
			TreePath traspass = new TreePath(((DefaultTreeModel) this.tree.getModel()).getPathToRoot(currentNode));
			String pathString = traspass.toString();
			// Drops the surrounding brackets before splitting on ", "; a node name that itself
			// contains ", " is split too and rejoined with a slash.
			pathString = pathString.substring(1, pathString.length() - 1);
			String[] pathLevel = pathString.split(", ");
			pathString = "";

			for (int i = 0; i < pathLevel.length; ++i) {
				pathString = pathString + pathLevel[i] + "/";
			}

			// The loop always leaves one trailing slash, which is removed here.
			if (pathString.endsWith("/")) {
				pathString = pathString.substring(0, pathString.length() - 1);
			}
			if (pathString.equalsIgnoreCase(passedPath)) {
				this.tree.setSelectionPath(traspass);
				this.tree.scrollPathToVisible(traspass);
				this.loadFootprint(currentNode);
				return;
			}
		}
	}

	/**
	 * Acts only when the node path ends in .FTP, in any letter case; other nodes leave the list
	 * and the settings untouched. The list is rebuilt from the names read for the combo's package
	 * and this library, then sorted, and the stored footprintName is selected if it is present.
	 */
	private void loadFootprint(DefaultMutableTreeNode nodoSelec) {
		String path = CadUtils.getNodePath(nodoSelec);
		if (path.toUpperCase().endsWith(".FTP")) {
			this.symbolLibrary.libraryName = path;
			try {
				this.listModel.clear();
			} catch (Exception ignored) {
			}

			// The package is read again from the combo on each call, so the list matches the
			// package shown.
			this.symbolLibrary.packagePath = CadUtils.getSelectedLabelText(this.packageCombo);
			ArrayList footprintNames = PCB.BoardUtils.readFootprintNames(this.symbolLibrary.packagePath, this.symbolLibrary.libraryName);

			for (int i = 0; i < footprintNames.size(); ++i) {
				this.listModel.addElement(footprintNames.get(i));
			}

			CadUtils.sortListModel(this.listModel);
			this.list.setModel(this.listModel);
			// If footprintName is not in the list, nothing is selected; in mode 2 getSelectedValue
			// then returns null, and that clears the new-name field.
			this.list.setSelectedValue(this.symbolLibrary.footprintName, true);
			if (this.mode == 2) {
				this.newNameField.setText((String) this.list.getSelectedValue());
			}
		}
	}

	/**
	 * Reads the saved choice as lines keyed by a prefix, where each substring offset is the prefix
	 * length (for example, "FTPLib:" has 7 characters). A key that appears again later overrides
	 * the earlier value, and lines with no known prefix are skipped.
	 */
	final void loadPartSetup() {
		String dataFile = CadUtils.appDataFolder() + "\\Partsetup.dat";
		String setupText = PCB.BoardUtils.readFileText(dataFile);
		String[] lines = setupText.split("\n");

		int i;
		String zip;
		for (i = 0; i < lines.length; ++i) {
			String line = lines[i];
			int p;
			if (line.startsWith("PackageList:")) {
				zip = line.substring(12);
				String[] packageList = zip.split(",");
				CadUtils.addZipItems(packageList, this.packageCombo);
				// Picking index 0 keeps a package chosen even when no FTPPackage line follows.
				if (this.packageCombo.getItemCount() > 0) {
					this.packageCombo.setSelectedIndex(0);
				}
			} else if (line.startsWith("FTPPackage:")) {
				this.symbolLibrary.packagePath = line.substring(11);
				// packagePath keeps the full text, but only the part after the last backslash is
				// looked up in the combo, as CadUtils.addZipItems names it: a full path without
				// one (Linux) is looked up whole. A name that is not in the combo leaves the
				// selection unchanged.
				p = this.symbolLibrary.packagePath.lastIndexOf("\\");
				if (p >= 0 || new java.io.File(this.symbolLibrary.packagePath).isAbsolute()) {
					try {
						// For "C:\libs\std.zip", p is 7 and "std.zip" is selected; for an absolute
						// path with no backslash, p is -1 and the whole text is used.
						this.packageCombo.setSelectedItem(this.symbolLibrary.packagePath.substring(p + 1));
					} catch (Exception ignored) {
					}
				} else if (this.packageCombo.getItemCount() > 0) {
					// A bare name that is not an absolute path falls back to the first entry, and
					// packagePath is replaced by the label text at the combo's component index 0.
					this.packageCombo.setSelectedIndex(0);
					JLabel label = (JLabel) this.packageCombo.getComponent(0);
					this.symbolLibrary.packagePath = label.getText();
				}
			} else if (line.startsWith("FTPLib:")) {
				this.symbolLibrary.libraryName = line.substring(7);
			} else if (line.startsWith("FTPName:")) {
				this.symbolLibrary.footprintName = line.substring(8);
			}
		}

		// This runs before the list selection below, because loading the library is what fills the
		// list. Any exception, such as one from a tree without a model, is ignored so the
		// remaining steps still run.
		try {
			this.selectPath(this.symbolLibrary.libraryName);
		} catch (Exception ignored) {
		}

		try {
			this.list.setSelectedValue(this.symbolLibrary.footprintName, true);
		} catch (Exception ignored) {
		}

		if (this.mode == 2) {
			this.newNameField.setText(this.symbolLibrary.footprintName);
		}

	}

	/**
	 * Gives the listener classes access to the private loadFootprint.
	 */
	static void loadLibraryNode(FootprintChooserDialog dialog, DefaultMutableTreeNode node) {
		dialog.loadFootprint(node);
	}

	/**
	 * Reads the label text of each combo entry from the combo's child component at the same index.
	 * It passes these texts, the three stored names and the FOOTPRINT tag to
	 * CadUtils.savePartSetup.
	 */
	static void savePartSetup(FootprintChooserDialog dialog) {
		ArrayList packageNames = new ArrayList();
		for (int i = 0; i < dialog.packageCombo.getItemCount(); ++i) {
			packageNames.add(((JLabel) dialog.packageCombo.getComponent(i)).getText());
		}
		CadUtils.savePartSetup(packageNames, dialog.symbolLibrary.packagePath, dialog.symbolLibrary.libraryName,
				dialog.symbolLibrary.footprintName, "FOOTPRINT");
	}

	/**
	 * Gives the listener classes access to the private selectPath.
	 */
	static void selectLibraryPath(FootprintChooserDialog dialog, String path) {
		dialog.selectPath(path);
	}

	/**
	 * Rebuilds the popup on each call with a single item naming the selected package, shown at the
	 * mouse point; with no selection (index -1) the popup stays empty and is not shown.
	 */
	static void showPackagePopup(FootprintChooserDialog dialog, MouseEvent event) {
		dialog.popupMenu.removeAll();
		int selectedIndex = dialog.packageCombo.getSelectedIndex();
		if (selectedIndex >= 0) {
			JLabel label = (JLabel) dialog.packageCombo.getComponent(selectedIndex);
			JMenuItem item = new JMenuItem(label.getText());
			dialog.popupMenu.add(item);
			dialog.popupMenu.show(dialog.packageCombo, event.getX(), event.getY());
		}
	}
}
