/*
 * Builds a panel that edits a SymbolModel. The top area holds fixed-position fields, visibility
 * boxes and a combo, and below it sits a tree of the symbol's layers and their graphics.
 * rebuildTree fills the tree from symbol.layers and adds an empty layer or graphic wherever one is
 * missing, and refreshTree reloads the model and expands it. Checkbox and field listeners call the
 * static helpers here, which push the control state into every matching element of the symbol
 * through BoardUtils. Each helper then toggles the shared status field through updateStatus.
 * setSymbol swaps in another symbol and reloads the controls from it; treeModel must exist before
 * refreshTree runs.
 */
package cytavel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** Editor panel for editing electrical symbols */
public final class PartEditPanel extends JPanel
{
  /**
   * Shared context menu for tree nodes; each build...Menu helper clears it and refills it for the
   * clicked node.
   */
  JPopupMenu popupMenu= new JPopupMenu();//菜单项

  /**
   * Symbol being edited; the constructor and setSymbol replace it, and every listener reads it
   * through this panel.
   */
  public SymbolModel symbol= new SymbolModel();
  private JTextField pinField= new JTextField();
  private JTextField pinNameField= new JTextField();

  /**
   * Holds the modify marker that updateStatus toggles; the constructor replaces it with the
   * caller's field, so the caller sees each change.
   */
  private JTextField statusField= new JTextField();//状态文本框
  /**
   * Replaced by the constructor's binding argument; typeVisibleChanged writes its active flag.
   */
  SchematicEditor binding= new SchematicEditor(pinField, pinNameField);


  private String rootLabel= "PartName ?";
  private DefaultTreeModel treeModel= null;
  DefaultMutableTreeNode rootNode= new DefaultMutableTreeNode(rootLabel);
  DefaultMutableTreeNode placeholderNode= new DefaultMutableTreeNode();
  public JTree tree= new JTree();
  JScrollPane treeScroll= new JScrollPane();
  JSplitPane splitPane= new JSplitPane();
  private JPanel topPanel= new JPanel();
  JCheckBox nameVisibleBox= new JCheckBox("Visible");
  JCheckBox valueVisibleBox= new JCheckBox("Visible");
  JCheckBox typeVisibleBox= new JCheckBox("Visible");
  JCheckBox refVisibleBox= new JCheckBox("Visible");
  JCheckBox attrVisibleBox= new JCheckBox("Visible");
  /**
   * Filled from BoardUtils.getTypeLabels at the end of the constructor; the selected index is
   * stored as symbol.rotation and restored from it in setSymbol.
   */
  JComboBox gateCombo= new JComboBox<>();
  JTextField attributeField= new JTextField();
  JTextField nameField= new JTextField();
  JTextField refField= new JTextField();
  private JLabel attributeLabel= new JLabel("Attribut");
  private JLabel pinNoLabel= new JLabel("PinNo");
  private JLabel refLabel= new JLabel("Ref");
  private JLabel typeLabel= new JLabel("Type");
  private JLabel nameLabel= new JLabel("Name");
  private JLabel pinNameLabel= new JLabel("Pin Name");

  public PartEditPanel(SchematicEditor binding, SymbolModel symbol, JTextField pinField, JTextField statusField)//构造函数，参数是 编辑器、符号模型和两个文本字段
  {
    this.binding= binding;
    this.symbol= symbol;
    this.statusField= statusField;
    setLayout(new BorderLayout());
    // With a null layout every child is placed only by the setBounds calls below, so a control
    // added without bounds keeps zero size and stays invisible.
    topPanel.setLayout(null);
    topPanel.add(attributeLabel);//属性标签
    topPanel.add(pinNoLabel);
    topPanel.add(refLabel);
    topPanel.add(typeLabel);
    topPanel.add(nameLabel);
    topPanel.add(pinNameLabel);
    topPanel.add(attributeField);//属性字段
    topPanel.add(nameField);
    topPanel.add(refField);
    topPanel.add(gateCombo);
    topPanel.add(nameVisibleBox);
    topPanel.add(valueVisibleBox);
    topPanel.add(typeVisibleBox);
    topPanel.add(refVisibleBox);
    topPanel.add(attrVisibleBox);

    typeLabel.setBounds(10, 10, 100, 25);
    nameLabel.setBounds(10, 40, 100, 25);
    attributeLabel.setBounds(10, 70, 100, 25);
    refLabel.setBounds(10, 100, 100, 25);
    pinNameLabel.setBounds(10, 130, 100, 25);
    pinNoLabel.setBounds(10, 160, 100, 25);
    gateCombo.setBounds(90, 10, 180, 23);
    nameField.setBounds(90, 40, 160, 25);
    attributeField.setBounds(90, 70, 160, 25);
    refField.setBounds(90, 100, 160, 25);
    valueVisibleBox.setBounds(250, 40, 150, 25);
    nameVisibleBox.setBounds(250, 70, 150, 25);
    attrVisibleBox.setBounds(250, 100, 100, 23);
    typeVisibleBox.setBounds(90, 130, 160, 25);
    refVisibleBox.setBounds(90, 160, 160, 25);
    topPanel.addComponentListener(new DividerResizeListener(this));

    nameVisibleBox.addActionListener(new EditorCommandNine(this));
    attrVisibleBox.addActionListener(new EditorCommandTen(this));
    typeVisibleBox.addActionListener(new EditorCommandEleven(this));
    refVisibleBox.addActionListener(new PartDialogListener(this));
    valueVisibleBox.addActionListener(new RefreshListener(this));
    gateCombo.addActionListener(new SymbolSelectListener(this));
    nameField.addFocusListener(new LibraryFocusListener(this));
    attributeField.addFocusListener(new TextFocusListener(this));
    refField.addFocusListener(new NameFieldFocusListener(this));

    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.add(splitPane, BorderLayout.CENTER);
    splitPane.setTopComponent(topPanel);
    treeScroll= new JScrollPane(tree);
    splitPane.setBottomComponent(treeScroll);
    // Must run before the model is created, because refreshTree calls treeModel.reload, which
    // fails while treeModel is null; this first pass also ensures at least one layer holding one
    // graphic.
    rebuildTree();///准备符号树
    treeModel= new DefaultTreeModel(rootNode);
    tree.setModel(treeModel);
    tree.setCellRenderer(new TreeNodeRenderer(this));
    // Rebuilds once more, reloads the model and expands every row, so the node selected below is
    // visible.
    refreshTree();

    // Select the first graphic of the first layer
    DefaultMutableTreeNode node0= rootNode.getNextNode();
    // getNextNode walks in preorder: from the root it yields the first layer, and from that layer
    // its first graphic. rebuildTree ensures both exist, so neither call returns null.
    DefaultMutableTreeNode selectNode= node0;
    {
      DefaultMutableTreeNode node;//图形
      selectNode= node= node0.getNextNode();
    }
    TreePath cmpp= new TreePath(selectNode);
    // The path is built from getPath, so it runs from the root down to the graphic as the tree's
    // rows expect.
    tree.setSelectionPath(new TreePath(selectNode.getPath()));
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);// 单选

    // popup menu for the tree nodes
    tree.addMouseListener(new TreeMouseListener(this));
    // Second round of wiring: each visibility box and text field now has two listeners, and both
    // receive the same events.
    valueVisibleBox.addActionListener(new EditorCommandOne(this));
    nameVisibleBox.addActionListener(new EditorCommandTwo(this));
    attrVisibleBox.addActionListener(new EditorCommandThree(this));
    typeVisibleBox.addActionListener(new EditorCommandFour(this));
    refVisibleBox.addActionListener(new EditorCommandFive(this));
    nameField.addActionListener(new EditorCommandSix(this));
    nameField.addFocusListener(new EditorFocusCommand(this));
    attributeField.addActionListener(new EditorCommandSeven(this));
    attributeField.addFocusListener(new EditorFocusCommandTwo(this));
    refField.addActionListener(new EditorCommandEight(this));
    refField.addFocusListener(new EditorFocusCommandThree(this));
    // Four boxes start checked and refVisibleBox stays unchecked; setSelected fires no
    // ActionEvent, so the symbol is not changed here.
    valueVisibleBox.setSelected(true);
    attrVisibleBox.setSelected(true);
    nameVisibleBox.setSelected(true);
    typeVisibleBox.setSelected(true);
    // Labels are added in list order, so a combo index equals the label's position in this list.
    ArrayList<String> constraints= PCB.BoardUtils.getTypeLabels();
    for(int i= 0; i < constraints.size(); i++)
    {
      gateCombo.addItem(constraints.get(i));
    }
    // Registered only after the loop, so adding the items cannot reach this listener and overwrite
    // symbol.rotation.
    gateCombo.addActionListener(new GateSelectListener(this));
  }

  /** Load current symbol to cell properties */
  public final void setSymbol(SymbolModel symbol)
  {
    // Any exception silently stops the rest and leaves later controls with their old values; for
    // example, a rotation outside the combo's range makes setSelectedIndex throw
    // IllegalArgumentException before the text fields load.
    try
    {
      this.symbol= symbol;
      // Runs before the lookups below, so layers.get(0) and its parts.get(0) are sure to exist.
      rebuildTree();
      refreshTree();
      int rotation= this.symbol.rotation;
      gateCombo.setSelectedIndex(rotation);
      SymbolLayer graphic= (SymbolLayer) this.symbol.layers.get(0);
      SymbolGraphic xs= (SymbolGraphic) graphic.parts.get(0);
      // Texts come only from the first graphic of the first layer; refField receives the type text
      // and nameField the part name text.
      attributeField.setText(xs.attributeText.getText());
      refField.setText(xs.typeText.getText());
      nameField.setText(xs.partNameText.getText());
      valueVisibleBox.setSelected(symbol.showGrid);
      nameVisibleBox.setSelected(symbol.showPinNumbers);
      attrVisibleBox.setSelected(symbol.showLabels);
      typeVisibleBox.setSelected(symbol.showPower);
      refVisibleBox.setSelected(symbol.showPinNames);
    }
    catch(Exception e)
    {}
  }

  /** Toggle 'modify' status */
  final void updateStatus()
  {
    // Flips between "1" and "2": null, empty or "1" becomes "2", and any other text becomes "1".
    // Starting from empty, the sequence runs "2", "1", "2".
    String statusStrg= statusField.getText();
    if(statusStrg == null || statusStrg.length() == 0 || statusStrg.equals("1")) statusField.setText("2");
    else statusField.setText("1");
  }

  /** Prepare symbol graphics tree model */
  private void rebuildTree()
  {
    // Works on the symbol's own list, so layers and graphics created below are added to the symbol
    // itself, not just to the tree.
    ArrayList<SymbolLayer> layer= symbol.layers;
    DefaultMutableTreeNode node= rootNode;
    // Cleared first so that repeated calls, as in the constructor and setSymbol, do not duplicate
    // nodes.
    node.removeAllChildren();
    node.setUserObject(symbol);
    int size= layer.size();
    // An empty symbol gets one new layer holding one new graphic, so the tree always has a layer
    // and a graphic to select.
    if(size <= 0)
    {
      SymbolLayer graphic= new SymbolLayer();
      layer.add(graphic);
      SymbolGraphic x= new SymbolGraphic();
      graphic.parts.add(x);
      DefaultMutableTreeNode node1= new DefaultMutableTreeNode(x);
      DefaultMutableTreeNode node0= new DefaultMutableTreeNode(graphic);
      node0.add(node1);
      node.add(node0);
    }
    else
    {
      for(int i= 0; i < size; i++ )
      {

        SymbolLayer graphic= layer.get(i);
        DefaultMutableTreeNode xgroup;
        node.add(xgroup= new DefaultMutableTreeNode(graphic));
        ArrayList<SymbolGraphic> parts= graphic.parts;
        int pcount= parts.size();
        // Likewise, a layer with no parts gets one new graphic added to its list.
        if(pcount <= 0)
        {
          SymbolGraphic x= new SymbolGraphic();
          parts.add(x);
          xgroup.add(new DefaultMutableTreeNode(x));
        }
        else for(int p= 0; p < pcount; p++ )
        {
          SymbolGraphic part= parts.get(p);
          xgroup.add(new DefaultMutableTreeNode(part));
        }
      }
    }

  }

  /** Refresh symbol graphics tree model 刷新 */
  final void refreshTree()
  {
    rebuildTree();
    // reload tells the JTree that everything under the root changed; without it the tree keeps
    // showing the old nodes.
    treeModel.reload(rootNode);
    tree.repaint();

    // Expand all tree rows
    JTree tree= this.tree;
    // getRowCount is read again on each pass because expanding a row inserts its children as new
    // rows below. For example, root plus two layers starts at 3 rows and grows as each layer
    // opens, so nested graphics get expanded too.
    for(int i= 0; i < tree.getRowCount(); i++ )
    {
      tree.expandRow(i);
    }

  }

  /** Apply the name visibility box to the symbol */
  static void nameVisibleChanged(PartEditPanel panel)
  {
    // The box state goes to all pin numbers of the symbol through BoardUtils, then updateStatus
    // marks the change.
    boolean selected= panel.nameVisibleBox.isSelected();
    PCB.BoardUtils.setAllPinNumbersVisible(panel.symbol, selected);
    panel.updateStatus();
  }

  /** Apply the attribute visibility box to the symbol */
  static void attrVisibleChanged(PartEditPanel panel)
  {
    boolean selected= panel.attrVisibleBox.isSelected();
    PCB.BoardUtils.setAllPartNamesVisible(panel.symbol, selected);
    panel.updateStatus();
  }

  /** Apply the type visibility box to the symbol and the editor */
  static void typeVisibleChanged(PartEditPanel panel)
  {
    boolean selected= panel.typeVisibleBox.isSelected();
    PCB.BoardUtils.setAllTypesVisible(panel.symbol, selected);
    // Unlike the other boxes, this one also sets the editor's active flag, keeping the flag and
    // the box in step.
    panel.binding.active= selected;
    panel.updateStatus();
  }

  /** Apply the ref visibility box to the symbol */
  static void refVisibleChanged(PartEditPanel panel)
  {
    boolean selected= panel.refVisibleBox.isSelected();
    PCB.BoardUtils.setAllPinNamesVisible(panel.symbol, selected);
    panel.updateStatus();
  }

  /** Apply the value visibility box to the symbol */
  static void valueVisibleChanged(PartEditPanel panel)
  {
    boolean selected= panel.valueVisibleBox.isSelected();
    PCB.BoardUtils.setAllAttributesVisible(panel.symbol, selected);
    panel.updateStatus();
  }

  /** Fill the popup menu with the item for adding a gate array */
  static void buildAddGateArrayMenu(PartEditPanel panel, DefaultMutableTreeNode node)
  {
    // removeAll runs first so the menu holds only this item and nothing left from another node's
    // menu.
    panel.popupMenu.removeAll();
    AddGateArrayListener listener= new AddGateArrayListener(panel, node);
    JMenuItem item= new JMenuItem("Add new gatearray");
    item.addActionListener(listener);
    panel.popupMenu.add(item);
  }

  /** Fill the popup menu with the rename item */
  static void buildRenameMenu(PartEditPanel panel, DefaultMutableTreeNode node)
  {
    panel.popupMenu.removeAll();
    RenameNodeListener listener= new RenameNodeListener(panel, node);
    JMenuItem item= new JMenuItem("Rename");
    item.addActionListener(listener);
    panel.popupMenu.add(item);
  }

  /** Fill the popup menu with the gate items */
  static void buildGateMenu(PartEditPanel panel, DefaultMutableTreeNode node)
  {
    panel.popupMenu.removeAll();
    // One listener serves all three items and receives the event of whichever item fires; a
    // JMenuItem's action command defaults to its label text.
    GateEditListener listener= new GateEditListener(panel, node);
    JMenuItem addItem= new JMenuItem("Add indentical gate");
    addItem.addActionListener(listener);
    panel.popupMenu.add(addItem);
    JMenuItem renameItem= new JMenuItem("Rename");
    renameItem.addActionListener(listener);
    panel.popupMenu.add(renameItem);
    JMenuItem deleteItem= new JMenuItem("Delete");
    deleteItem.addActionListener(listener);
    panel.popupMenu.add(deleteItem);
  }

  /** Select and reveal the tree node holding the given graphic */
  static void selectGraphic(PartEditPanel panel, SymbolGraphic graphic)
  {
    // Preorder walk over every node; only nodes whose user object is a SymbolGraphic equal to the
    // argument are scrolled to and selected. With no match, the selection stays unchanged.
    Enumeration enumeration= panel.rootNode.preorderEnumeration();
    while(enumeration.hasMoreElements())
    {
      DefaultMutableTreeNode node= (DefaultMutableTreeNode) enumeration.nextElement();
      Object userObject= node.getUserObject();
      if(userObject != null && userObject instanceof SymbolGraphic && ((SymbolGraphic) userObject).equals(graphic))
      {
        TreePath path= new TreePath(node.getPath());
        panel.tree.scrollPathToVisible(path);
        // setSelectionPath replaces the selection, so if several nodes match, the last one visited
        // stays selected.
        panel.tree.setSelectionPath(path);
      }
    }
  }
}
