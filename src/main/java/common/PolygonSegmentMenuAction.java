/*
 * Handles the context menu for a PathShape treated as a four-point outline, acting on the clicked
 * position (x, y) and the stored index. Sizing, centering and segment moves read the outline's
 * points by index, so at least four points are needed. Edits are recorded before the shape
 * changes, and unhandled commands go to BoardEditor.handlePathMenuCommand.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

final class PolygonSegmentMenuAction implements ActionListener {
    private BoardEditor panel;
    private PathShape polygon;
    private MouseEvent event;
    private double x;
    private double y;
    private String label;
    private int index;

    PolygonSegmentMenuAction(BoardEditor panel, PathShape polygon, MouseEvent e, String label,
                             double itemX, double itemY, int index) {
        this.panel = panel;
        this.polygon = polygon;
        this.event = e;
        this.label = label;
        x = itemX;
        y = itemY;
        this.index = index;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        String command = e.getActionCommand();

        if (command.equals("Switch layer")) {
            panel.showSelectionMenu((Object) polygon, event);
        } else if (command.equals("Width, Height")) {
            Point2D point;
            point = PCB.BoardUtils.promptPoint("Input width,height " + label, panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, polygon);
                // The entry's Y goes to stretchWidth and its X to stretchHeight; the single Height
                // and Width entries below keep that same pairing.
                PCB.BoardUtils.stretchWidth(polygon, point.getY());
                PCB.BoardUtils.stretchHeight(polygon, point.getX());
            }
        } else if (command.equals("Height")) {
            Point2D point;
            point = PCB.BoardUtils.promptDistance("Input height " + label, panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, polygon);
                PCB.BoardUtils.stretchWidth(polygon, point.getX());
            }
        } else if (command.equals("Width")) {
            Point2D point;
            point = PCB.BoardUtils.promptDistance("Input width " + label, panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, polygon);
                PCB.BoardUtils.stretchHeight(polygon, point.getX());
            }
        } else if (command.equals("Center point position")) {
            Point2D point;
            point = PCB.BoardUtils.promptPoint("Enter center X,Y " + label, panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, polygon);
                double newX, newY;
                Line2D diagonal = new Line2D.Double();
                // Shifts the fourth point by the offset that takes the midpoint to the entered
                // position: with midpoint (10, 10), fourth point (0, 0) and entry (50, 20),
                // movePolygon gets (40, 10). Nothing moves when getMidpoint returns null.
                Point2D sysCenter = CadUtils.getMidpoint(polygon);
                if (sysCenter != null) {
                    newX = point.getX() - sysCenter.getX() + ((Point2D) polygon.points.get(3)).getX();
                    newY = point.getY() - sysCenter.getY() + ((Point2D) polygon.points.get(3)).getY();
                    PCB.BoardUtils.movePolygon(polygon, newX, newY);
                }
            }
        } else if (command.equals("Move segment")) {
            boolean inRange;
            double delta;
            Point2D start = new Point2D.Double();
            Point2D end = new Point2D.Double();
            // Tries the four edges in order, 0-1, 1-2, 2-3 and 3-0, and takes the first one close
            // enough to the click.
            for (int i = 0; i < 4; i++) {
                start = (Point2D) polygon.points.get(i);
                if (i == 3) {
                    end = (Point2D) polygon.points.get(0);
                } else {
                    end = (Point2D) polygon.points.get(i + 1);
                }
                double itemX = x;
                double itemY = y;
                // Dividing 4 by the tolerance turns the pixel reach into board units, so a
                // tolerance of 2 accepts points within 2 units of the edge.
                double axisSize = panel.view.tolerance;
                Line2D location = new Line2D.Double(start, end);
                delta = Math.abs(location.ptSegDist(itemX, itemY));

                // A hit lies within 4 pixels of the segment at the current scale
                inRange = (delta < 4 / axisSize);
                if (inRange) {
                    // Stores the hit edge's endpoints and the polygon on the panel, then sets view
                    // mode 309 directly rather than through setState.
                    panel.selection_start = start;
                    panel.selection_end = end;
                    panel.linePath = polygon;
                    panel.recordEdit(11,
                            polygon);
                    polygon.hovered = false;
                    panel.view.mode = 309;
                    panel.repaint();
                    return;
                }
            }
            // No edge was near enough, so the panel is only repainted.
            panel.repaint();
            return;
        } else {
            BoardEditor.handlePathMenuCommand(panel, command, polygon, index);
        }
        panel.repaint();
    }
} // End PolygonSegmentMenuAction
