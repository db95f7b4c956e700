/*
 * Handles a check-box menu item: it passes the item's label and checked state to
 * MainWindow.setSelectable, then empties every selection list and route list on the canvas. As
 * each entry is removed, its highlight flag is cleared (arcs lose filled, labels lose italic,
 * ellipses and lines lose selected, paths lose hovered). Finally it resets the canvas edit state
 * and repaints. Each list is drained by reading index 0 and removing it until the size reaches 0,
 * so all lists end empty.
 */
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

final class ClearSelectionMenuListener implements ActionListener
{
    private JCheckBoxMenuItem item;
    private MainWindow parent;

    ClearSelectionMenuListener(MainWindow frame, JCheckBoxMenuItem jitem)
    {
        parent = frame;
        item = jitem;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // A check-box menu item toggles itself before it fires, so isSelected here already gives
        // the new checked state.
        MainWindow.setSelectable(parent, item.getText(), item.isSelected());
        BoardCanvas canvas = parent.canvas;
        //deselecting all currently selected components
        while(0 < canvas.selection.otherItems.size())
        {
            // Taking index 0 and then removing it drains the list from the front. The loop ends
            // only when the list is empty.
            ArcShape arc = canvas.selection.otherItems.get(0);
            arc.filled = false;
            canvas.selection.otherItems.remove(0);
        }
        while(0 < canvas.selection.textItems.size())
        {
            TextLabel label = canvas.selection.textItems.get(0);
            label.italic = false;
            canvas.selection.textItems.remove(0);
        }
        while(0 < canvas.selection.viaItems.size())
        {
            EllipseShape ellipse = canvas.selection.viaItems.get(0);
            ellipse.selected = false;
            canvas.selection.viaItems.remove(0);
        }
        while(0 < canvas.selection.pinItems.size())
        {
            PathShape path = canvas.selection.pinItems.get(0);
            path.hovered = false;
            canvas.selection.pinItems.remove(0);
        }
        while(0 < canvas.selection.arcs.size())
        {
            // The arcs list must hold LineShape entries, because each entry is cast before its
            // selected flag is cleared.
            LineShape line = (LineShape)canvas.selection.arcs.get(0);
            line.selected = false;
            canvas.selection.arcs.remove(0);
        }
        // The same draining applies to the canvas.route lists. Part labels lose italic, items in
        // vias and segments lose their text italic flag, and holes lose selected.
        while(0 < canvas.route.pads.size())
        {
            // The route lists also depend on casts: pads must hold Project entries, vias and
            // segments SymbolItem entries, and nodes Hole entries.
            Project project = (Project)canvas.route.pads.get(0);
            project.options.italic = false;
            canvas.route.pads.remove(0);
        }
        while(0 < canvas.route.vias.size())
        {
            SymbolItem item = (SymbolItem)canvas.route.vias.get(0);
            item.text.italic = false;
            canvas.route.vias.remove(0);
        }
        while(0 < canvas.route.segments.size())
        {
            SymbolItem item = (SymbolItem)canvas.route.segments.get(0);
            item.text.italic = false;
            canvas.route.segments.remove(0);
        }
        while(0 < canvas.route.nodes.size())
        {
            Hole hole = (Hole)canvas.route.nodes.get(0);
            hole.selected = false;
            canvas.route.nodes.remove(0);
        }
        // The edit state is reset only after every list is empty, so the canvas starts again with
        // no selection.
        parent.canvas.resetEditState();
        // Repainting makes the cleared flags visible at once.
        parent.canvas.repaint();
    }
}
