/*
 * Handles the menu shown while a PathShape's points are being edited, acting at the clicked
 * position (x, y) stored at construction. Point insertion and removal use panel.view.tolerance as
 * the hit distance, and every command ends in a repaint.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PolygonPointMenuAction implements ActionListener {
    private BoardEditor panel;
    private PathShape polygon;
    private double x;
    private double y;

    PolygonPointMenuAction(BoardEditor panel, PathShape polygon, double x, double y) {
        this.panel = panel;
        this.polygon = polygon;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("Pull Arc")) {
            panel.setState(302);
            // Adds the polygon to the pin selection only when that selection is empty, so a
            // selection already held is kept as it is.
            if (this.panel.selection.pinItems.size() <= 0) {
                panel.selection.pinItems.add(polygon);
            }
        }
        else if (command.equals("Delete point")) {
            BoardEditor.removePointAt(polygon, x, y, panel.view.tolerance);
        } else if (command.equals("Insert point")) {
            BoardEditor.insertPointAt(polygon, x, y, panel.view.tolerance);
        } else if (command.equals("Exit")) {
            panel.setState(1);
            polygon.hovered = false;
            polygon.locked = false;
        }
        panel.repaint();
    }
} // End PolygonPointMenuAction
