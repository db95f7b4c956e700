/*
 * Handles "Rename" from a layer node's popup: the entered text becomes the SymbolLayer's name, and
 * the tree is rebuilt to show it.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

final class RenameNodeListener
implements ActionListener
{
  private DefaultMutableTreeNode node;
  private PartEditPanel editor;

  RenameNodeListener(PartEditPanel ed, DefaultMutableTreeNode n)
  {
    editor = ed;

    node = n;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String label = e.getActionCommand();

    if (label.equals("Rename"))
    {
      Object name = JOptionPane.showInputDialog(null, "Enter new name", "Enter new name",
          JOptionPane.QUESTION_MESSAGE);

      // Only a cancel (null) is skipped, so an empty string is accepted; a failed cast is
      // swallowed without a refresh.
      if (name != null)
      {
        try
        {
          SymbolLayer layer = (SymbolLayer)node.getUserObject();

          layer.name = (String)name;

          editor.refreshTree();
        }
        catch (Exception j) {}
      }
    }
  }
}
