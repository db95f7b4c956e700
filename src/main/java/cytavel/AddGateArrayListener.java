/*
 * Handles the "Add new gatearray" command from the root node's popup. Once a non-empty name is
 * entered, a new SymbolLayer holding one blank SymbolGraphic is appended to the root's
 * SymbolModel, the tree is rebuilt, and that graphic is selected.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import PCB.BoardUtils;

final class AddGateArrayListener
implements ActionListener
{
  private DefaultMutableTreeNode node;
  private PartEditPanel editor;

  AddGateArrayListener(PartEditPanel ed, DefaultMutableTreeNode n)
  {
    editor = ed;

    node = n;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String label = e.getActionCommand();

    if (label.equals("Add new gatearray"))
    {
      Object name = JOptionPane.showInputDialog(null, "Enter name ", "Enter name", JOptionPane.QUESTION_MESSAGE);

      // Cancel yields null and an empty name is refused, so neither adds anything.
      if (name != null && ((String)name).length() > 0)
      {
        try
        {
          // Both early returns leave the model unchanged, and any exception in this block is
          // swallowed without a tree refresh.
          if (node == null) return;

          SymbolModel model = (SymbolModel)node.getUserObject();

          if (model == null) return;

          SymbolLayer layer = new SymbolLayer();

          SymbolGraphic sub = new SymbolGraphic();

          layer.parts.add(sub);

          model.layers.add(layer);

          layer.name = (String)name;
          
          sub.partNameText.setText(editor.symbol.partNumber);

          sub.typeText.setText(editor.symbol.typeCode);

          BoardUtils.selectOnlyGraphic(editor.symbol, sub);

          editor.refreshTree();
        }
        catch (Exception j) {}
      }
    }
  }
}
