/*
 * Routes mouse presses on the part editor's tree. The node acted on is the tree's current
 * selection, stored in editor.placeholderNode. Its depth picks the action: a right press opens a
 * popup built for the root (add gate array), a layer (rename) or a gate (gate edits). A left press
 * on a gate makes it the only enabled graphic and shows it in the schematic.
 */
package cytavel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

final class TreeMouseListener
extends MouseAdapter
{
  private PartEditPanel editor;

  TreeMouseListener(PartEditPanel e)
  {
    super();

    editor = e;
  }

  public final void mousePressed(MouseEvent e)
  {
    try
    {
      // With nothing selected, getSelectionPath returns null and this line throws. The catch below
      // then ends the press with nothing done, not even binding.reset.
      editor.placeholderNode =
          (DefaultMutableTreeNode)editor.tree.getSelectionPath().getLastPathComponent();

      editor.binding.reset();
      
      if (e.getButton() == MouseEvent.BUTTON3)
      {
        if (editor.placeholderNode != null)
        {
          if (editor.placeholderNode.getLevel() == 0)
          {
            PartEditPanel.buildAddGateArrayMenu(editor, editor.placeholderNode);

            editor.popupMenu.show(editor.treeScroll, e.getX(), e.getY());
          }
          else if (editor.placeholderNode.getLevel() == 1)
          {
            PartEditPanel.buildRenameMenu(editor, editor.placeholderNode);

            editor.popupMenu.show(editor.treeScroll, e.getX(), e.getY());
          }
          else if (editor.placeholderNode.getLevel() == 2)
          {
            PartEditPanel.buildGateMenu(editor, editor.placeholderNode);

            editor.popupMenu.show(editor.treeScroll, e.getX(), e.getY());
          }
        }
      }
      else if (e.getButton() == MouseEvent.BUTTON1)
      {
        if (editor.placeholderNode != null)
        {
          // Root and layer nodes change nothing on a left press; for them only updateStatus runs.
          if (editor.placeholderNode.getLevel() != 0)
          {
            if (editor.placeholderNode.getLevel() != 1)
            {
              if (editor.placeholderNode.getLevel() == 2)
              {
                SymbolGraphic gg = (SymbolGraphic)editor.placeholderNode.getUserObject();

                ArrayList layers = editor.symbol.layers;

                // enable only the gate picked in the tree
                for (int n = 0, all = layers.size(); n < all; ++n)
                {
                  SymbolLayer layer = (SymbolLayer)layers.get(n);

                  ArrayList graphics = layer.parts;

                  for (int k=0; k<graphics.size(); ++k)
                  {
                    SymbolGraphic g = (SymbolGraphic)graphics.get(k);

                    // Every gate in every layer is visited, so a gate left enabled in another
                    // layer is switched off as well.
                    if (!gg.equals(g)) g.enabled = false;
                    else
                    {
                      editor.binding.setSchematic(editor.symbol, gg);
              
                      g.enabled = true;
                      
                      editor.binding.repaint();
                    }
                  }
                }  
              }
            }
          }

          editor.updateStatus();
        }
      }
    }
    catch (Exception j) {}
  }
}
