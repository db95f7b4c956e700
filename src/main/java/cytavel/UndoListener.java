/*
 * Calls the canvas's undo, then repaints the canvas so the reverted state shows at once.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoListener implements ActionListener
 {
 private CytaVel editor;
 UndoListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {editor.canvas.undo(); editor.canvas.repaint();}
 }
