/*
 * Modal dialog for choosing a SPICE model from a zip library package. loadSetup reads the package
 * names from Partsetup.dat. Picking a package fills packageTree, clicking a tree node lists that
 * node's model names through loadNode, and picking a list entry fills selectedPart and
 * contentArea. context carries the package path, library node path and model name between the
 * listeners. The Add, Remove and GET handlers write context back to the setup file, so the dialog
 * reselects the last choice the next time loadSetup runs.
 */
package welriren;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import PCB.BoardUtils;
import common.CadUtils;
import cytavel.BuildSettings;

public final class PartLibraryDialog extends JDialog {
   /**
    * Model names shown in selectionList. loadNode rebuilds it, and it is cleared when the package
    * changes or is removed.
    */
   DefaultListModel partListModel = new DefaultListModel();
   DefaultTreeModel treeModel = new DefaultTreeModel(null);
   public JTree packageTree = new JTree();
   /**
    * The caller's list; ConfirmSelectListener appends selectedPart to it.
    */
   ArrayList entries = new ArrayList();
   /**
    * Set to null on each tree click and replaced by loadNode. ConfirmSelectListener adds it to
    * entries only when it is non-null.
    */
   public PartEntry selectedPart = new PartEntry();
   /**
    * Replaced by the constructor's argument, so the packagePath, libraryName and modelName set by
    * the listeners land in the caller's BuildSettings object.
    */
   BuildSettings context = new BuildSettings();
   JPopupMenu popupMenu = new JPopupMenu();
   private JLabel modelLabel = new JLabel("Model");
   JList selectionList = new JList();
   JComboBox packageCombo = new JComboBox();
   JTextArea contentArea = new JTextArea("");
   private JScrollPane contentScroll;
   private JScrollPane treeScroll;
   private JScrollPane listScroll;
   private JButton addButton;
   private JButton removeButton;
   private JButton getButton;
   private JLabel packageLabel;
   private JLabel libraryLabel;

   public PartLibraryDialog(Frame frame, boolean modal, ArrayList entries, BuildSettings context, int mode) {
      super(frame, true);
      this.contentScroll = new JScrollPane(this.contentArea);
      this.addButton = new JButton("Add");
      this.removeButton = new JButton("Remove");
      this.getButton = new JButton("GET");
      this.packageLabel = new JLabel("Library package");
      this.libraryLabel = new JLabel("Library :");
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      this.entries = entries;
      this.context = context;
      this.setLayout(null);
      // The tree starts with no root until a package is selected.
      this.treeModel.setRoot(null);
      this.packageTree.setModel(this.treeModel);
      PartLibraryDialog layoutDialog = this;
      layoutDialog.setLayout(null);
      layoutDialog.setSize(920, 650);
      layoutDialog.add(layoutDialog.contentScroll);
      layoutDialog.contentScroll.setBounds(470, 85, 300, 470);
      layoutDialog.add(layoutDialog.packageLabel);
      layoutDialog.add(layoutDialog.removeButton);
      layoutDialog.add(layoutDialog.addButton);
      layoutDialog.packageLabel.setBounds(10, 10, 82, 23);
      layoutDialog.addButton.setBounds(185, 10, 52, 23);
      layoutDialog.removeButton.setBounds(110, 10, 72, 23);
      layoutDialog.add(layoutDialog.packageCombo);
      layoutDialog.packageCombo.setBounds(20, 35, 220, 20);
      layoutDialog.add(layoutDialog.libraryLabel);
      layoutDialog.libraryLabel.setBounds(10, 65, 100, 20);
      layoutDialog.treeScroll = new JScrollPane(layoutDialog.packageTree);
      layoutDialog.add(layoutDialog.treeScroll);
      layoutDialog.treeScroll.setBounds(20, 85, 200, 470);
      layoutDialog.add(layoutDialog.modelLabel);
      layoutDialog.modelLabel.setBounds(250, 65, 100, 20);
      layoutDialog.listScroll = new JScrollPane(layoutDialog.selectionList);
      layoutDialog.add(layoutDialog.listScroll);
      layoutDialog.listScroll.setBounds(250, 85, 200, 470);
      layoutDialog.add(layoutDialog.getButton);
      layoutDialog.getButton.setBounds(350, 55, 60, 26);
      // The first pass fills packageCombo and context before any listener is attached, so
      // selecting here does not load a tree yet.
      this.loadSetup();
      PartLibraryDialog listenerDialog = this;
      this.addButton.addActionListener(new BrowseZipListener(listenerDialog));
      listenerDialog.removeButton.addActionListener(new RemovePackageListener(listenerDialog));
      listenerDialog.getButton.addActionListener(new ConfirmSelectListener(listenerDialog));
      listenerDialog.packageCombo.addActionListener(new SpicePackageListener(listenerDialog));
      listenerDialog.packageCombo.addMouseListener(new PopupMenuMouseAdapter(listenerDialog));
      this.selectionList.addListSelectionListener(new PartSelectionListener(this));
      PartLibraryDialog treeDialog = this;
      // Single selection, so getSelectionPath names one node.
      treeDialog.packageTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      treeDialog.packageTree.addMouseListener(new LoadNodeListener(treeDialog));
      PartLibraryDialog setupDialog = this;
      // The second pass runs with SpicePackageListener registered, so selecting a package loads
      // its tree before selectNodeByPath searches it.
      setupDialog.loadSetup();
   }

   /**
    * Reads Partsetup.dat from the application data folder line by line. "PackageList:" gives
    * comma-separated package names, "SpicePackage:" the package path, "SpiceLib:" the library node
    * path and "SpiceName:" the model name. A later matching line overrides an earlier one, and
    * other lines are skipped.
    */
   final void loadSetup() {
      String[] lines = BoardUtils.readFileText(CadUtils.appDataFolder() + "\\Partsetup.dat").split("\n");

      int i;
      String line;
      String packageText;
      int lastIndexOf;
      for(i = 0; i < lines.length; ++i) {
         line = lines[i];
         if (line.startsWith("PackageList:")) {
            // 12 is the length of "PackageList:"; the offsets 13, 9 and 10 below are the lengths
            // of the other three keys in the same way.
            packageText = line.substring(12);
            String[] packages = packageText.split(",");
            CadUtils.addZipItems(packages, this.packageCombo);

            try {
               // Selects the first package; on an empty combo this throws, and the exception is
               // ignored.
               this.packageCombo.setSelectedIndex(0);
            } catch (Exception ex) {
               ;
            }
         } else if (line.startsWith("SpicePackage:")) {
            this.context.packagePath = line.substring(13);
            // Only the file name after the last backslash is selected, e.g. "C:\lib\a.zip" selects
            // "a.zip"; a full path without a backslash (Linux) is selected whole.
            if ((lastIndexOf = this.context.packagePath.lastIndexOf("\\")) >= 0 || new java.io.File(this.context.packagePath).isAbsolute()) {
               try {
                  this.packageCombo.setSelectedItem(this.context.packagePath.substring(lastIndexOf + 1));
               } catch (Exception ex) {
                  ;
               }
            }
         } else if (line.startsWith("SpiceLib:")) {
            this.context.libraryName = line.substring(9);
         } else if (line.startsWith("SpiceName:")) {
            this.context.modelName = line.substring(10);
         }
      }

      // Reselects the node saved in context.libraryName. Failures, such as an empty tree, are
      // ignored.
      try {
         // A null tree root makes selectNodeByPath throw, which is caught here.
         this.selectNodeByPath(this.context.libraryName);
      } catch (Exception ex) {
         ;
      }

   }

   /**
    * Walks the tree in preorder and selects the first node whose slash-joined path from the root
    * equals path, ignoring case. It then scrolls to that node and loads it through loadNode.
    * Without a match, nothing changes.
    */
   private void selectNodeByPath(String path) {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.treeModel.getRoot();
      Enumeration nodes = root.preorderEnumeration();

      while(nodes.hasMoreElements()) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
         TreePath treePath = new TreePath(((DefaultTreeModel)this.packageTree.getModel()).getPathToRoot(node));
         // TreePath.toString gives a form such as "[Lib, Diodes]". Dropping the brackets and
         // splitting on ", " yields the names "Lib" and "Diodes".
         String pathText = treePath.toString().substring(1, treePath.toString().length() - 1);
         String[] parts = pathText.split(", ");
         // rebuild the node path as "a/b/c" to compare with the saved path
         String joined = "";

         int i;
         for(i = 0; i < parts.length; ++i) {
            joined = joined + parts[i] + "/";
         }

         // Drops the slash the loop adds after the last name, so "Lib/Diodes/" becomes
         // "Lib/Diodes".
         if (joined.endsWith("/")) {
            joined = joined.substring(0, joined.length() - 1);
         }

         if (joined.equalsIgnoreCase(path)) {
            this.packageTree.setSelectionPath(treePath);
            this.packageTree.scrollPathToVisible(treePath);
            this.loadNode(node);
            return;
         }
      }

   }

   /**
    * Makes a fresh selectedPart for node and records the node path as both libraryName and
    * spiceFile. It then fills selectionList with the model names that BoardUtils finds under that
    * path in the combo's selected package, sorted. Finally it preselects context.modelName when
    * that name is listed.
    */
   void loadNode(DefaultMutableTreeNode node) {
      this.selectedPart = new PartEntry();
      String nodePath = CadUtils.getNodePath(node);
      this.context.libraryName = nodePath;
      this.selectedPart.spiceFile = nodePath;

      try {
         this.partListModel.clear();
      } catch (Exception ex) {
         ;
      }

      // The package path is taken again from the combo's current selection, not from the value
      // loaded from the setup file.
      this.context.packagePath = CadUtils.getSelectedLabelText(this.packageCombo);
      ArrayList<String> names = BoardUtils.listModelNamesInZip(this.context.packagePath, nodePath);

      for(int i = 0; i < names.size(); ++i) {
         this.partListModel.addElement(names.get(i));
      }

      CadUtils.sortListModel(this.partListModel);
      this.selectionList.setModel(this.partListModel);

      try {
         // When the saved model name is in the list, selecting it fires PartSelectionListener,
         // which fills selectedPart and contentArea.
         this.selectionList.setSelectedValue(this.context.modelName, true);
      } catch (Exception ex) {
         ;
      }

   }
}
