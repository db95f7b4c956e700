/*
 * Handles the context-menu commands for one EllipseShape on a BoardEditor, dispatching on the
 * action command string. Each command that changes the shape calls panel.recordEdit(11, circle)
 * before it mutates the shape. Every branch, even an unknown command, ends in a repaint. The
 * prompting commands go through PCB.BoardUtils and do nothing when the prompt returns null.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

final class CircleMenuAction implements ActionListener {
    private BoardEditor panel;
    private EllipseShape circle;
    /**
     * Mouse event that opened the menu, handed on to showSelectionMenu so the layer menu can open
     * for the same click.
     */
    private MouseEvent event;
    private String label;
    /**
     * Compared with 1 and 0 only when panel.unitMode is neither 3 nor 0; any other value then
     * makes the Diameter entry change nothing.
     */
    private int unit;

    CircleMenuAction(BoardEditor panel, EllipseShape target, MouseEvent event, String label, int unitMeasurement) {

        this.panel = panel;
        circle = target;
        this.event = event;
        this.label = label;
        unit = unitMeasurement;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("Switch layer")) {
            System.out.println("Pop Edit Circle here");
            panel.showSelectionMenu(circle, event);
        } else if (command.equals("Center position")) {
            Point2D point;
            point = PCB.BoardUtils.promptPoint("Enter X,Y " + label, panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, circle);
                circle.setCenter(point.getX(), point.getY());
            }
        } else if (command.equals("Diameter")) {
            Point2D point;
            point = PCB.BoardUtils.promptDistance("Enter diameter " + label, panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, circle);
                double diameter = point.getX();
                // In unitMode 3 or 0 the accepted diameter is 5 to 10000 inclusive, so an entry of
                // 50 passes and sets radius 25.
                if (panel.unitMode == 3 || panel.unitMode == 0) {
                    if (diameter > 10000.0) {
                        JOptionPane.showMessageDialog(null, "Maximum value is 10000 mil");
                    } else if (diameter < 5.0) {
                        JOptionPane.showMessageDialog(null, "Minimum value is 5 mil");
                    } else {
                        circle.setRadius(point.getX() / 2);
                    }
                } else if (unit == 1) {
                    if (diameter > 254000.0) {
                        JOptionPane.showMessageDialog(null, "Maximum value is 10000 mil");
                    } else if (diameter < 127.0) {
                        JOptionPane.showMessageDialog(null, "Minimum value is 5 mil");
                    } else {
                        circle.setRadius(point.getX() / 2);
                    }
                } else if (unit == 0) {
                    if (diameter > 254000.0) {
                        JOptionPane.showMessageDialog(null, "Maximum value is 254mm");
                    } else if (diameter < 127.0) {
                        JOptionPane.showMessageDialog(null, "Minimum value is 0.127mm");
                    } else {
                        circle.setRadius(point.getX() / 2);
                    }
                }
            }
        } else if (command.equals("Filled/Unfilled")) {
            panel.recordEdit(11, circle);
            if (circle.filled) {
                circle.filled = false;
            } else {
                circle.filled = true;
            }
        } else if (command.equals("Line Width")) {
            Point2D point;
            point = PCB.BoardUtils.promptDistance("Enter line width " + label,
                    panel.unitMode);
            if (point != null) {
                panel.recordEdit(11, circle);
                double x = point.getX();
                // The cast truncates toward zero, so an entry of 12.7 sets line width 12.
                int newVal = (int) x;
                circle.setLineWidth(newVal);
            }
        } else if (command.equals("Copy")) {
            panel.duplicateCircle(circle);
        } else if (command.equals("Delete")) {
            panel.removeCircle(circle);
        }
        panel.repaint();
    }
} // End CircleMenuAction
