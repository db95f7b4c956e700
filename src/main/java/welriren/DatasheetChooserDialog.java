/*
 * The constructor places every widget by absolute bounds, attaches listener objects that reach
 * back into the package-private fields, and ends with loadSetup. The listeners and showPopupMenu
 * all work through packageCombo, tree and treeModel, so these fields are the state the dialog
 * shares.
 */
package welriren;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import PCB.BoardUtils;
import common.CadUtils;
import cytavel.BuildSettings;

/**
 * Modal picker for a datasheet PDF: the package zips in packageCombo and the DATASHEET tree of the
 * chosen one. OK hands the picked file to the caller through entries and settings.
 */
public final class DatasheetChooserDialog extends JDialog {
	JComboBox packageCombo = new JComboBox();
	JTree tree = new JTree();
	/**
	 * Starts with a null root, so the tree shows nothing until a root is set.
	 */
	DefaultTreeModel treeModel = new DefaultTreeModel(null);
	BuildSettings settings;
	ArrayList entries;
	private JPopupMenu popupMenu = new JPopupMenu();

	public DatasheetChooserDialog(Frame frame, ArrayList entries, BuildSettings settings) {
		// The true flag makes the dialog modal to its owner frame.
		super(frame, true);
		this.entries = entries;
		this.settings = settings;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("DataSheet");
		// With no layout manager, each component needs the setBounds calls below.
		setLayout(null);
		setSize(290, 600);
		JLabel packageLabel = new JLabel("Library package");
		JButton removeButton = new JButton("Remove");
		JButton okButton = new JButton("OK");
		JScrollPane treeScroll = new JScrollPane(tree);
		add(packageLabel);
		add(removeButton);
		add(packageCombo);
		add(treeScroll);
		add(okButton);
		packageLabel.setBounds(10, 10, 120, 23);
		removeButton.setBounds(160, 10, 90, 23);
		packageCombo.setBounds(20, 35, 230, 20);
		treeScroll.setBounds(20, 65, 230, 440);
		okButton.setBounds(170, 515, 80, 25);
		tree.setModel(treeModel);
		tree.setCellRenderer(new PdfTreeCellRenderer(this));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addMouseListener(new TreeClickListener(this));
		packageCombo.addActionListener(new LibraryLoadListener(this));
		packageCombo.addMouseListener(new PackagePopupMouseListener(this));
		removeButton.addActionListener(new PackageRemoveListener(this));
		okButton.addActionListener(new PathSelectListener(this));
		// Runs last, once the combo already has its listeners attached.
		loadSetup();
	}

	/**
	 * Fills packageCombo from the PackageList line of Partsetup.dat and opens the first package.
	 */
	final void loadSetup() {
		String[] lines = BoardUtils.readFileText(CadUtils.appDataFolder() + "\\Partsetup.dat").split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Every line with this prefix is used; a later one adds more items and selects index 0
			// again.
			if (lines[i].startsWith("PackageList:")) {
				// 12 is the length of "PackageList:"; for example "PackageList:a.zip,b.zip" passes
				// a.zip and b.zip.
				CadUtils.addZipItems(lines[i].substring(12).split(","), packageCombo);
				if (packageCombo.getItemCount() > 0) {
					packageCombo.setSelectedIndex(0);
				}
			}
		}
	}

	static void showPopupMenu(DatasheetChooserDialog frame, MouseEvent e) {
		// The menu is emptied and rebuilt on each trigger, holding one item with the selected
		// entry's label text.
		frame.popupMenu.removeAll();
		int index = frame.packageCombo.getSelectedIndex();
		// Index -1, meaning no selection, shows no menu.
		if (index >= 0) {
			JLabel label = (JLabel) frame.packageCombo.getComponent(index);
			frame.popupMenu.add(new JMenuItem(label.getText()));
			frame.popupMenu.show(frame.packageCombo, e.getX(), e.getY());
		}
	}
}
