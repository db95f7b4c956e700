/*
 * Builds the modal symbol library dialog and holds the state its listeners share. That state
 * covers the package combo, library tree, symbol list, gate combo and preview editor, plus the
 * caller's selection settings and pending symbol list. A package chosen in the combo fills the
 * tree, a .sym node fills the symbol list through loadSymbols, and a symbol chosen in the list is
 * loaded into the preview and the gate combo. The listener classes change these package-private
 * fields directly and save choices with CadUtils.savePartSetup. loadPartSetup restores package,
 * library and symbol from Partsetup.dat.
 */
package cytavel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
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

public final class SymbolEditDialog extends JDialog {

    /**
     * List model behind symbolList; loadSymbols refills it, and the listeners clear it when the
     * package changes.
     */
    DefaultListModel symbolNames = new DefaultListModel();
    /**
     * Symbol shown in the preview, set by SymbolListSelectionListener and null when nothing is
     * selected or found; the OK, gate and delete actions use it.
     */
    SymbolModel currentSymbol = null;
    private JTextField libraryField = new JTextField();
    private JTextField symbolField = new JTextField();
    SchematicEditor symbolPanel = new SchematicEditor(libraryField, symbolField);
    /**
     * Replaced in the constructor by the caller's object, so changes made by the listeners are
     * visible to the caller.
     */
    BuildSettings selection = new BuildSettings();
    /**
     * Replaced in the constructor by the caller's list; OkListener appends to it and
     * SaveSymbolListener saves its element 0.
     */
    ArrayList pendingSymbols = new ArrayList();
    private int mode;
    JPopupMenu popupMenu = new JPopupMenu();
    private JScrollPane treeScroll;
    private JScrollPane listScroll;
    /**
     * Null until PackageSelectListener builds it from a package; selectNodeByPath throws while it
     * is null.
     */
    DefaultTreeModel treeModel = null;
    private JPanel previewPanel = new JPanel();
    private JButton addButton = new JButton("Add");
    private JButton removeButton = new JButton("Remove");
    private JButton getButton = new JButton("GET");
    private JButton saveButton = new JButton("Save");
    private JButton newButton = new JButton("New");
    private JButton deleteButton = new JButton("Delete");
    private JButton deleteLibButton = new JButton("Delete Lib.");
    private JLabel packageLabel = new JLabel("Library package");
    private JLabel libraryLabel = new JLabel("Library :");
    private JLabel nameLabel = new JLabel("Name:");
    private JLabel newNameLabel = new JLabel("New Name:");
    private JLabel gateNameLabel = new JLabel("Gate Name");
    JComboBox gateCombo = new JComboBox();
    JTree libraryTree = new JTree();
    JList symbolList = new JList();
    JComboBox packageCombo = new JComboBox();
    JTextField newNameField = new JTextField();

    public SymbolEditDialog(java.awt.Frame parent, boolean modal, BuildSettings selection, ArrayList symlist, int mode) {
        super(parent, true);
        // A null layout means each component is placed only by the setBounds calls below.
        setLayout(null);
        setVisible(false);
        this.mode = mode;
        this.pendingSymbols = symlist;
        this.selection = selection;
        libraryTree.setModel(null);
        symbolList.setModel(symbolNames);
        SymbolEditDialog jd = this;
        jd.setSize(1000, 980);
        jd.add(libraryLabel);
        jd.add(packageLabel);
        jd.add(nameLabel);
        jd.add(newNameLabel);
        jd.add(this.gateNameLabel);
        jd.add(getButton);
        jd.add(removeButton);
        jd.add(saveButton);
        jd.add(deleteButton);
        jd.add(deleteLibButton);
        jd.add(newButton);
        jd.add(packageCombo);
        jd.add(newNameField);
        jd.add(symbolPanel);
        jd.add(symbolList);
        jd.add(gateCombo);
        jd.add(previewPanel);
        treeScroll = new JScrollPane(libraryTree);
        listScroll = new JScrollPane(symbolList);
        jd.add(treeScroll);
        jd.add(listScroll);
        jd.add(addButton);
        deleteButton.setBounds(150, 610, 100, 25);
        deleteLibButton.setBounds(130, 60, 100, 25);
        newButton.setBounds(150, 58, 100, 25);
        packageLabel.setBounds(15, 15, 200, 25);
        removeButton.setBounds(150, 10, 90, 25);
        addButton.setBounds(250, 10, 90, 25);
        packageCombo.setBounds(25, 40, 350, 25);
        libraryLabel.setBounds(20, 70, 140, 25);
        treeScroll.setBounds(20, 95, 300, 250);
        listScroll.setBounds(20, 370, 300, 500);
        previewPanel.setLayout(new BorderLayout());
        previewPanel.setBounds(440, 100, 400, 400);
        Border border = BorderFactory.createLineBorder(Color.BLUE, 4);
        previewPanel.setBorder(border);
        // A component has one parent, so this moves symbolPanel from the dialog into previewPanel,
        // where BorderLayout stretches it over the panel.
        previewPanel.add(symbolPanel);
        gateNameLabel.setBounds(470, 510, 150, 25);
        gateCombo.setBounds(570, 510, 200, 25);
        newNameLabel.setBounds(350, 510, 150, 25);
        newNameField.setBounds(450, 510, 200, 25);
        saveButton.setBounds(350, 550, 100, 25);
        getButton.setBounds(600, 700, 100, 35);
        newButton.setBounds(150, 70, 100, 25);

        symbolPanel.setVisible(true);
        symbolPanel.setBackground(Color.white);
        symbolPanel.toggleEditMode(4);
        symbolPanel.view.maxWidth = 1000.0;
        symbolPanel.view.maxHeight = 1000.0;
        symbolPanel.view.tolerance = 0.2;
        applyMode(this.mode);
        symbolPanel.items = PCB.BoardUtils.createHighlightedMarkers();
        newNameField.addFocusListener(new NameFocusListener(this));
        symbolList.addListSelectionListener(new SymbolListSelectionListener(this));
        jd = this;
        addButton.addActionListener(new PackageFileListener(jd));
        jd.removeButton.addActionListener(new DeletePackageListener(jd));
        jd.getButton.addActionListener(new OkListener(jd));
        jd.newButton.addActionListener(new NewLibraryListener(jd));
        jd.deleteButton.addActionListener(new DeleteSymbolListener(jd));
        jd.deleteLibButton.addActionListener(new DeleteLibraryListener(jd));
        jd.saveButton.addActionListener(new SaveSymbolListener(jd));
        // Listeners are attached before loadPartSetup, so the combo selection it makes reaches
        // PackageSelectListener and the list selection reaches SymbolListSelectionListener.
        jd.packageCombo.addActionListener(new PackageSelectListener(jd));
        jd.packageCombo.addMouseListener(new PackagePopupListener(jd));
        jd = this;
        jd.libraryTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        jd.libraryTree.addMouseListener(new LibraryTreeMouseListener(jd));
        loadPartSetup();
        // The gate listener is attached only after loadPartSetup, so the gate items filled while
        // restoring the selection do not trigger ShowGateListener.
        gateCombo.addActionListener(new ShowGateListener(this));
        applyMode(mode);
    }

    // Shows the controls that belong to the given dialog mode (0, 2 or 3)
    private void applyMode(int mode) {
        // Any other mode value changes nothing, so every control keeps its default visibility.
        // Modes 0 and 3 leave the gate label and combo as they are.
        if (mode == 0) {
            deleteButton.setVisible(false);
            saveButton.setVisible(false);
            getButton.setVisible(true);
            newButton.setVisible(false);
            newNameLabel.setVisible(false);
            newNameField.setVisible(false);
            deleteLibButton.setVisible(false);
            previewPanel.setVisible(true);
        } else if (mode == 2) {
            deleteButton.setVisible(false);
            saveButton.setVisible(true);
            getButton.setVisible(false);
            newButton.setVisible(true);
            newNameLabel.setVisible(true);
            newNameField.setVisible(true);
            deleteLibButton.setVisible(false);
            previewPanel.setVisible(false);
            gateNameLabel.setVisible(false);
            gateCombo.setVisible(false);
        } else if (mode == 3) {
            deleteButton.setVisible(true);
            deleteLibButton.setVisible(true);
            saveButton.setVisible(false);
            getButton.setVisible(false);
            newButton.setVisible(false);
            newNameLabel.setVisible(false);
            newNameField.setVisible(false);
            previewPanel.setVisible(true);
        }
    }

    /**
     * Selects and scrolls to the tree node whose slash-joined path equals nodePath, ignoring case,
     * then loads its symbols. The first match in preorder wins, and no match leaves the selection
     * unchanged. treeModel must be set; otherwise the first line throws.
     */
    void selectNodeByPath(String nodePath) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        Enumeration enumeration = root.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            TreePath treePath = new TreePath(((DefaultTreeModel) this.libraryTree.getModel()).getPathToRoot(node));
            // Turn "[a, b, c]" into "a/b/c" for comparison with the stored path
            String str = treePath.toString();
            String str2 = str.substring(1, str.length() - 1);
            String strArr[] = str2.split(", ");
            String str3 = "";
            for (int j = 0; j < strArr.length; j++) {
                str3 += strArr[j] + "/";
            }
            if (str3.endsWith("/")) {
                str3 = str3.substring(0, str3.length() - 1);
            }
            if (str3.equalsIgnoreCase(nodePath)) {
                this.libraryTree.setSelectionPath(treePath);
                this.libraryTree.scrollPathToVisible(treePath);
                loadSymbols(node);
                break;
            }
        }
    }

    /**
     * Fills the symbol list from a library node; only nodes whose path ends in ".sym", in any
     * case, change anything. The node must have a parent, since the parent's user object is read
     * and a root node would make that call throw.
     */
    void loadSymbols(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) node.getParent();
        node2.getUserObject();
        String nodepath = CadUtils.getNodePath(node);
        if (nodepath.toUpperCase().endsWith(".SYM")) {
            selection.libraryName = nodepath;
            try {
                symbolNames.clear();
            } catch (Exception ex) {
            }
            // The package path is re-read from the combo here, so the list comes from the package
            // the combo shows.
            selection.packagePath = CadUtils.getSelectedLabelText(this.packageCombo);
            ArrayList<String> snames = PCB.SymbolLibraryIo.readSymbolNames(selection.packagePath, nodepath);
            for (int i = 0; i < snames.size(); i++) {
                symbolNames.addElement(snames.get(i));
            }
            CadUtils.sortListModel(symbolNames);
            symbolList.setModel(symbolNames);
            // Reselects the stored symbol name if the library has it, which fires
            // SymbolListSelectionListener to load that symbol into the preview.
            symbolList.setSelectedValue(selection.symbolName, true);
            // In the save mode the new-name field starts with the selected name, or is cleared
            // when the stored name was not found.
            if (this.mode == 2) {
                this.newNameField.setText((String) symbolList.getSelectedValue());
            }
        }
    }

    /**
     * Restores the package list and the last package, library and symbol from Partsetup.dat in the
     * application data folder. Each line is matched by prefix; for example, "SYMLib:ttl/gates.sym"
     * gives libraryName "ttl/gates.sym". A later line of the same kind overwrites an earlier one.
     * A PackageList line must come before SYMPackage for the combo to hold items when the package
     * is matched. The tree and list selections are restored last, and failures there are ignored.
     */
    final void loadPartSetup() {
        String s = PCB.BoardUtils.readFileText(CadUtils.appDataFolder() + "\\Partsetup.dat");
        String str[] = s.split("\n");
        for (int i = 0; i < str.length; i++) {
            String s1 = str[i];
            if (s1.startsWith("PackageList:")) {
                // The offsets 12, 11, 7 and 8 are the lengths of the prefixes they strip.
                String list = s1.substring(12);
                String vals[] = list.split(",");
                CadUtils.addZipItems(vals, this.packageCombo);
                if (this.packageCombo.getItemCount() > 0) {
                    this.packageCombo.setSelectedIndex(0);
                }
            } else if (s1.startsWith("SYMPackage:")) {
                selection.packagePath = s1.substring(11);
                // A stored full path is matched against the combo by its file name only, e.g.
                // "dir\base.zip" selects "base.zip"; a full path without a backslash (Linux) whole.
                int k = selection.packagePath.lastIndexOf("\\");
                if (k >= 0 || new java.io.File(selection.packagePath).isAbsolute()) {
                    try {
                        String s2 = selection.packagePath.substring(k + 1);

                        this.packageCombo.setSelectedItem(s2);
                    } catch (Exception ex) {
                    }
                } else if (this.packageCombo.getItemCount() > 0) {
                    // A relative path with no backslash falls back to the first combo entry, whose
                    // label text then replaces the stored path.
                    this.packageCombo.setSelectedIndex(0);
                    JLabel l = (JLabel) this.packageCombo.getComponent(0);
                    selection.packagePath = l.getText();
                }
            } else if (s1.startsWith("SYMLib:")) {
                selection.libraryName = s1.substring(7);
            } else if (s1.startsWith("SYMName:")) {
                selection.symbolName = s1.substring(8);
            }
        }
        // Exceptions here, such as a null treeModel when no package could be read, leave the tree
        // and list without a restored selection.
        try {
            selectNodeByPath(selection.libraryName);
        } catch (Exception ex) {
        }
        try {
            symbolList.setSelectedValue(selection.symbolName, true);
        } catch (Exception ex) {
        }
    }

}
