/*
 * Handles the context menu for an ArcShape on a BoardEditor, dispatching on the action command.
 * The position, diameter and width prompts go through PCB.BoardUtils and skip the change when the
 * prompt returns null. Mirroring rewrites the start, end and middle points in place and then calls
 * recalculate. Every branch ends in a repaint.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

final class ShapeMenuAction implements ActionListener {
    private BoardEditor panel;
    private ArcShape shape;
    private MouseEvent event;
    /**
     * Label appended to the text of each prompt.
     */
    private String label;

    ShapeMenuAction(BoardEditor panel, ArcShape target, MouseEvent event, String shapeLabel) {

        this.panel = panel;
        shape = target;
        this.event = event;
        label = shapeLabel;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {

        String command = e.getActionCommand();
        if (command.equals("Switch layer")) {
            panel.showSelectionMenu(shape, event);
        } else if (command.equals("Edit")) {
            shape.locked = true;
            panel.setState(304);
            panel.recordEdit(11, shape);
        } else if (command.equals("Set Center Position")) {
            // Any exception from the prompt or the move is caught and reported with a number
            // format message.
            try {
                Point2D point;
                point = PCB.BoardUtils.promptPoint("Enter position in X,Y " + label, panel.unitMode);
                if (point != null) {
                    panel.recordEdit(11, shape);
                    shape.setCenter(point.getX(), point.getY());
                }
            } catch (Exception exception) {
                JOptionPane.showMessageDialog(null, "Number format exception ! ");
            }
        } else if (command.equals("Set Diameter")) {
            try {
                Point2D point;
                point = PCB.BoardUtils.promptDistance("Enter Diameter " + label, panel.unitMode);
                if (point != null) {
                    panel.recordEdit(11, shape);
                    // The diameter is halved to a radius, so an entry of 40 sets radius 20.
                    shape.setRadius(point.getX() / 2);
                }
            } catch (Exception exception) {
                JOptionPane.showMessageDialog(null, "Number format exception !");
            }
        } else if (command.equals("Line Width")) {
            Point2D point;
            point = PCB.BoardUtils.promptDistance("Enter line width " + label,
                    panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, shape);
                double x = point.getX();
                // The width entry is truncated to an int, 7.9 giving 7, and passed to setSegments.
                int newVal = (int) x;
                shape.setSegments(newVal);
            }
        } else if (command.equals("Mirror X")) {
            panel.recordEdit(11, shape);
            Point2D startPoint = shape.startPoint;
            Point2D endPoint = shape.endPoint;
            Point2D midPoint = shape.midPoint;
            // Reflects about the vertical line through the center, x' = 2c - x, reading the center
            // once before any point moves; with center 10, a point at 4 goes to 16.
            double widthX = shape.getCenterX();
            startPoint.setLocation(2 * widthX - startPoint.getX(), startPoint.getY());
            endPoint.setLocation(2 * widthX - endPoint.getX(), endPoint.getY());
            midPoint.setLocation(2 * widthX - midPoint.getX(), midPoint.getY());
            shape.recalculate();
        } else if (command.equals("Mirror Y")) {
            panel.recordEdit(11, shape);
            Point2D startPoint = shape.startPoint;
            Point2D endPoint = shape.endPoint;
            Point2D midPoint = shape.midPoint;
            // Reflects about the horizontal line through the center, y' = 2c - y. The center is
            // read before any point moves.
            double heightY = shape.getCenterY();
            startPoint.setLocation(startPoint.getX(), 2 * heightY - startPoint.getY());
            endPoint.setLocation(endPoint.getX(), 2 * heightY - endPoint.getY());
            midPoint.setLocation(midPoint.getX(), 2 * heightY - midPoint.getY());
            shape.recalculate();
        } else if (command.equals("Rotate 90")) {
            panel.rotateItem(shape, 90.00);
        } else if (command.equals("Rotate value")) {
            try {
                double degree = PCB.BoardUtils.promptAngle();
                // Only angles strictly between -360 and 360 are applied, so 360 or -360 does
                // nothing; a failing prompt is ignored.
                if (degree < 360 && degree > -360) {
                    panel.rotateItem(shape, degree);
                }
            } catch (Exception exception) {
                /* Ignore */
            }
        } else if (command.equals("Copy")) {
            panel.duplicateArc(shape);
        } else if (command.equals("Delete")) {
            panel.removeArc(shape);
        }
        panel.repaint();
    }
} // End ShapeMenuAction
