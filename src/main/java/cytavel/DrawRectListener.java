/*
 * Puts a new path shape with hit radius 1 in the canvas's rectPath, then selects canvas tool 21
 * with the symbol type chosen in the box.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawRectListener implements ActionListener
 {
 private CytaVel editor;
 DrawRectListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {String s =(String)editor.symbolTypeBox.getSelectedItem(); editor.canvas.rectPath = new common.PathShape(); editor.canvas.rectPath.hitRadius = 1; editor.canvas.setTool(21, s);}
 }
