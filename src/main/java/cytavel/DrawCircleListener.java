/*
 * Starts ellipse drawing by putting a fresh ellipse shape in the canvas's pendingCircle, then
 * selecting tool 20 with the chosen symbol type.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawCircleListener implements ActionListener
 {
 private CytaVel editor;
 DrawCircleListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {String s =(String)editor.symbolTypeBox.getSelectedItem(); editor.canvas.pendingCircle = new common.EllipseShape(); editor.canvas.setTool(20, s);}
 }
