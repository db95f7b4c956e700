/*
 * Builds a scrollable, editable tree with single selection, filled from the library folder when
 * that folder exists. Every node that holds a String is then rewrapped as a ChoiceItem tagged PCB.
 */
package Jalvonex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public final class LibraryTreePanel extends JPanel 
{
	private String libraryPath = "c:\\jumbocad_eda\\Library\\Spice";
  /**
   * Package-visible so SearchActionListener can read the root through libraryList.treeModel.
   */
  DefaultTreeModel treeModel = null;
  private JTree tree = new JTree();

  public LibraryTreePanel() 
  {
    super(new BorderLayout());

    DefaultMutableTreeNode root = new DefaultMutableTreeNode(null);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    File filePath = new File(libraryPath);
    // If the folder is missing, the tree has only the root, which holds null.
    if (filePath.exists() )
    {
      root = PCB.BoardUtils.buildFileTree(null,filePath);
    }

    treeModel = new DefaultTreeModel(root);
    tree.setModel(treeModel);
    tree.setCellRenderer(new LayerTableModel());
    tree.setCellEditor(new ParamEntry());

    // A breadth-first walk reaches every node. Nodes that hold something other than a String keep
    // their object unchanged.
    for(Enumeration e=root.breadthFirstEnumeration();e.hasMoreElements(); ) 
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
      Object o = node.getUserObject();
      if(o instanceof String)
      {
        String name = (String)o;
        node.setUserObject(new common.ChoiceItem(name,common.Mode.PCB));
      }
    }
    treeModel.addTreeModelListener(new FileUtil());
    tree.setEditable(true);

    tree.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    tree.expandRow(0);

    setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    add(new JScrollPane(tree));
    setPreferredSize(new Dimension(320,240));
  }
}
