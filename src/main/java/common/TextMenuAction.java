/*
 * Handles the context menu for a TextLabel on a BoardEditor, dispatching on the action command.
 * Size entries are range-checked against bounds that depend on panel.unitMode and on the unit
 * given at construction. An accepted size is also kept in panel.textSize. Every branch ends in a
 * repaint.
 */
package common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

final class TextMenuAction implements ActionListener {
    private BoardEditor panel;
    private TextLabel text;
    private MouseEvent event;
    private String label;
    /**
     * Read only when panel.unitMode is neither 3 nor 0; a value other than 1 or 0 then leaves the
     * size unchanged.
     */
    private int unit;

    TextMenuAction(BoardEditor panel, TextLabel target, MouseEvent event, String shapeLabel,
                   int measurement) {

        this.panel = panel;
        text = target;
        this.event = event;
        label = shapeLabel;
        unit = measurement;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals("Switch layer")) {
            // This branch records an edit before the layer menu opens, unlike the Switch layer
            // branches of the other menus.
            panel.recordEdit(11, text);
            panel.showSelectionMenu(text, event);
        } else if (command.equals("Text size")) {
            Point2D point;
            point = PCB.BoardUtils.promptDistance("Enter text size " + label, panel.unitMode);
            if (point != null) {
                // The entry is truncated to an int before the range check, so 4.9 becomes 4 and is
                // rejected as below 5.
                int pointInteger = (int) point.getX();
                if (panel.unitMode == 3 || panel.unitMode == 0) {
                    if (pointInteger > 787) {
                        JOptionPane.showMessageDialog(null, "Maximum value is 787 mil");
                    } else if (pointInteger < 5) {
                        JOptionPane.showMessageDialog(null, "Minimum value is 5 mil");
                    } else {
                        panel.recordEdit(11, text);
                        text.setSize(pointInteger);
                        panel.textSize = pointInteger;
                    }
                } else if (unit == 1) {
                    if (pointInteger > 20000) {
                        JOptionPane.showMessageDialog(null, "Maximum value is 787 mil");
                    } else if (pointInteger < 127) {
                        JOptionPane.showMessageDialog(null, "Minimum value is 5 mil");
                    } else {
                        panel.recordEdit(11, text);
                        text.setSize(pointInteger);
                        panel.textSize = pointInteger;
                    }
                } else if (unit == 0) {
                    if (pointInteger > 20000) {
                        JOptionPane.showMessageDialog(null, "Maximum value is 20mm");
                    } else if (pointInteger < 127) {
                        JOptionPane.showMessageDialog(null, "Minimum value is 0.127mm");
                    } else {
                        panel.recordEdit(11, text);
                        text.setSize(pointInteger);
                        panel.textSize = pointInteger;
                    }
                }
            }
        } else if (command.equals("Change Text")) {
            try {
                String newBatValue = JOptionPane.showInputDialog(null, "Enter new text : ",
                        "Enter new text ", JOptionPane.QUESTION_MESSAGE);
                // showInputDialog returns null on cancel, and calling equals on null throws, so
                // the catch below leaves the text unchanged. An empty entry records no edit but is
                // still set as the text.
                if ((!newBatValue.equals(null) && newBatValue.length() > 0)) {
                    panel.recordEdit(11, text);
                }
                text.setText(newBatValue);
            } catch (Exception exception) {
                /* Ignore */
            }
        } else if (command.equals("Mirror X")) {
            // The Mirror X entry flips the bold flag, recording an edit in either case.
            final boolean bold = text.isBold();
            if (bold) {
                panel.recordEdit(11, text);
                text.setBold(false);
            } else {
                panel.recordEdit(11, text);
                text.setBold(true);
            }
        } else if (command.equals("Rotate 90")) {
            panel.rotateItem(text, 90.00);
        } else if (command.equals("Rotate value")) {
            try {
                double degree = PCB.BoardUtils.promptAngle();
                // Only angles strictly between -360 and 360 are applied; a failing prompt shows a
                // message.
                if (degree < 360 && degree > -360) {
                    panel.rotateItem(text, degree);
                }
            } catch (Exception exception) {
                JOptionPane.showMessageDialog(null, "Number format exception !");
            }
        } else if (command.equals("Copy")) {
            try {
                // The panel enters state 602 before the copy is made, and a deep copy of the label
                // becomes panel.pendingText. The original's italic flag is then cleared.
                panel.setState(602);
                panel.pendingText = (TextLabel) PCB.BoardUtils.deepCopy(text);
                text.italic = false;
            } catch (Exception exception) {
                /* Ignore */
            }
        } else if (command.equals("Delete")) {
            panel.removeText(text);
        }
        panel.repaint();
    }
} // End TextMenuAction
