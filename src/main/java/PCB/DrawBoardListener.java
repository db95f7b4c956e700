/*
 * Selects the layer at index 0 in the combo, reorders the layer list by it and refreshes the
 * swatches. It then starts or resumes a board path and repaints. A null layer name does nothing.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.PathShape;

final class DrawBoardListener implements ActionListener
{
    private MainWindow parent = null;

    DrawBoardListener(MainWindow frame)
    {
        parent = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        String selection = BoardUtils.getLayerNameByIndex(0);
        if(selection != null)
        {
            parent.layerCombo.setSelectedItem(selection);
            BoardUtils.arrangeByLayer(parent.layers, selection);
            parent.canvas.setLayerSwatches(parent.layers, 0);
            // With no line yet, a fresh PathShape is made under state 1200; otherwise the existing
            // line is locked, hovered and resumed under state 1218.
            if(parent.canvas.board.selectedLine == null)
            {
                parent.canvas.board.selectedLine = new PathShape();
                parent.canvas.setState(1200);
            }
            else
            {
                parent.canvas.board.selectedLine.locked = true;
                parent.canvas.board.selectedLine.hovered = true;
                parent.canvas.setState(1218);
            }
            parent.canvas.repaint();
        }
    }
}
