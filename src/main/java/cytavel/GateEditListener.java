/*
 * Carries out the popup commands for a gate node of the part editor's tree. The gate is the node's
 * SymbolGraphic, found by equals in the parts list of each SymbolLayer of editor.symbol. Adding
 * copies that layer's first (primary) gate, relabels and renumbers the copy, and selects it.
 * Renaming sets the gate's prefix. Deleting removes a single secondary gate, or, after
 * confirmation, the whole layer when the primary is chosen.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import PCB.BoardUtils;

final class GateEditListener
implements ActionListener
{
  private DefaultMutableTreeNode node;
  private PartEditPanel editor;

  GateEditListener(PartEditPanel ed, DefaultMutableTreeNode n)
  {
    editor = ed;

    node = n;
  }

  public final void actionPerformed(ActionEvent e)
  {
    String label;

    if ((label = e.getActionCommand()).equals("Add indentical gate"))
    {
      Object name = JOptionPane.showInputDialog(null, "Enter new gate name A-Z ",
          "Enter new gate name A-Z", JOptionPane.QUESTION_MESSAGE);

      // Cancel (null) or an empty name adds nothing. Any exception during the copy is swallowed,
      // so changes already made stay in place.
      if (name != null && ((String)name).length() > 0)
      {
        try
        {
          SymbolGraphic gg = (SymbolGraphic)node.getUserObject();

          ArrayList layers = editor.symbol.layers;

          for (int n = 0, all = layers.size(); n < all; ++n)
          {
            SymbolLayer layer = (SymbolLayer)layers.get(n);

            ArrayList g = layer.parts;

            for (int k=0; k<g.size(); ++k)
            {
              SymbolGraphic m = (SymbolGraphic)g.get(k);

              if (gg.equals(m))
              {
                // the new gate is a copy of the array's primary gate
                SymbolGraphic mm = (SymbolGraphic)BoardUtils.deepCopy(g.get(0));

                // Appending grows g while it is being scanned; the break below leaves the inner
                // loop before the new entry is reached.
                g.add(mm); m = mm;

                m.prefix = (String)name;

                m.partNameText.setText(editor.symbol.partNumber);

                m.typeText.setText(editor.symbol.typeCode);

                ArrayList f = m.pins;

                for (int t=0; t<f.size(); ++t)
                {
                  Pin p = (Pin)f.get(t);

                  // Pins whose direction is 9 keep their number; every other pin is renumbered
                  // from editor.binding.lastNumber under its own prefix.
                  if (p.getDirection() != 9)
                  {
                    editor.binding.renumber(p, p.prefix, editor.binding.lastNumber);
                  }
                }

                editor.binding.setSchematic(editor.symbol, mm);

                // The selection is passed as layer index n and part index k+1, the slot just after
                // the gate that was picked.
                BoardUtils.selectOnlyAt(editor.symbol, n, k+1);

                editor.binding.repaint();

                editor.refreshTree();

                PartEditPanel.selectGraphic(editor, mm);

                editor.updateStatus();

                break;
              }
            }
          }
        }
        catch (Exception z) {}
      }
    }

    if (label.equals("Rename"))
    {
      Object name = JOptionPane.showInputDialog(null, "Enter name A-Z ", "Enter name A-Z", JOptionPane.QUESTION_MESSAGE);

      // Only a cancel is skipped here, so an empty string becomes the prefix. This branch has no
      // try, so exceptions propagate to the caller.
      if (name != null)
      {
        SymbolGraphic gg = (SymbolGraphic)node.getUserObject();

        gg.prefix = (String)name;

        editor.refreshTree();

        PartEditPanel.selectGraphic(editor, gg);
      }
    }

    else if (label.equals("Delete"))
    {
      SymbolGraphic gg;

      if ((gg = (SymbolGraphic)node.getUserObject()) != null)
      {
        ArrayList layers = editor.symbol.layers;

        for (int n = 0, all = layers.size(); n < all; ++n)
        {
          SymbolLayer layer = (SymbolLayer)layers.get(n);

          ArrayList g = layer.parts;

          for (int k=0; k<g.size(); ++k)
          {
            SymbolGraphic m = (SymbolGraphic)g.get(k);

            if (gg.equals(m))
            {
              // Index 0 is the layer's primary gate and is handled in the else branch; any later
              // gate is removed on its own.
              if (k > 0)
              {
                g.remove(k);

                // After removal, k-1 is the gate just before the deleted one. For example,
                // deleting index 2 of [A,B,C] leaves [A,B], and B is re-enabled and then selected.
                SymbolGraphic previous = (SymbolGraphic)g.get(k-1);

                previous.enabled = true;

                // The schematic is first pointed at the removed gate, then switched to the
                // previous gate once the tree has been rebuilt.
                editor.binding.setSchematic(editor.symbol, gg);

                editor.binding.repaint();

                editor.refreshTree();

                // Since k was at least 1, k is at least 0 after the decrement, so this block runs
                // on every secondary delete.
                if (--k >= 0)
                {
                  PartEditPanel.selectGraphic(editor, (SymbolGraphic)g.get(k));

                  editor.binding.setSchematic(editor.symbol, (SymbolGraphic)g.get(k));

                  editor.updateStatus();
                }

                break;
              }
              else
              {
                int chosen;

                // deleting the primary gate removes the whole gate array
                if ((chosen = JOptionPane.showConfirmDialog(null, "Primary gate, any child's node will be deleted.", "Warning !",
                    JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION)
                {
                  // Removing layer n drops every gate in it. A blank SymbolGraphic clears the
                  // schematic, and row 0 selects the tree root. Answering No lets the scan
                  // continue with nothing changed.
                  layers.remove(n);

                  editor.binding.setSchematic(editor.symbol, new SymbolGraphic());

                  editor.refreshTree();

                  editor.tree.setSelectionRow(0);

                  editor.binding.repaint();

                  editor.updateStatus();

                  return;
                }
              }
            }
          }
        }
      }
    }
  }
}
