package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import common.ArcShape;
import common.EllipseShape;
import common.LineShape;
import common.PathShape;
import common.TextLabel;
import cytavel.SymbolItem;

/**
 * Sets a layer's visibility from its check box menu item, then empties every selection list on the
 * canvas.
 */
final class ClearSelectionMenuListener implements ActionListener
{
    private JCheckBoxMenuItem item;
    private MainFrame parent;

    ClearSelectionMenuListener(MainFrame frame, JCheckBoxMenuItem jitem)
    {
        parent = frame;
        item = jitem;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The layer is named by the item's text, and its visibility follows the checked state.
        parent.setLayerVisible(item.getText(), item.isSelected());
        BoardCanvas canvas = parent.canvas;
        //deselecting all currently selected components
        while(0 < canvas.selection.arcs.size())
        {
            ArcShape arc = (ArcShape)canvas.selection.arcs.get(0);
            arc.filled = false;
            canvas.selection.arcs.remove(0);
        }
        while(0 < canvas.selection.texts.size())
        {
            TextLabel label = (TextLabel)canvas.selection.texts.get(0);
            label.italic = false;
            canvas.selection.texts.remove(0);
        }
        while(0 < canvas.selection.circles.size())
        {
            EllipseShape ellipse = (EllipseShape)canvas.selection.circles.get(0);
            ellipse.selected = false;
            canvas.selection.circles.remove(0);
        }
        while(0 < canvas.selection.paths.size())
        {
            PathShape path = (PathShape)canvas.selection.paths.get(0);
            path.hovered = false;
            canvas.selection.paths.remove(0);
        }
        while(0 < canvas.selection.lines.size())
        {
            LineShape line = (LineShape)canvas.selection.lines.get(0);
            line.selected = false;
            canvas.selection.lines.remove(0);
        }
        // The same draining applies to the canvas.table lists. Projects lose options.enabled, pins
        // in pinsB and pinsA lose their text italic flag, and holes lose selected.
        while(0 < canvas.table.projects.size())
        {
            Project project = (Project)canvas.table.projects.get(0);
            project.options.enabled = false;
            canvas.table.projects.remove(0);
        }
        while(0 < canvas.table.pinsB.size())
        {
            SymbolItem item = (SymbolItem)canvas.table.pinsB.get(0);
            item.text.italic = false;
            canvas.table.pinsB.remove(0);
        }
        while(0 < canvas.table.pinsA.size())
        {
            SymbolItem item = (SymbolItem)canvas.table.pinsA.get(0);
            item.text.italic = false;
            canvas.table.pinsA.remove(0);
        }
        while(0 < canvas.table.holes.size())
        {
            Hole hole = (Hole)canvas.table.holes.get(0);
            hole.selected = false;
            canvas.table.holes.remove(0);
        }
        // clearSelection and repaint come last, after every list is empty.
        parent.canvas.clearSelection();
        parent.canvas.repaint();
    }
}
