/*
 * Calls the canvas's redo, then repaints the canvas so the result shows at once.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedoListener implements ActionListener
 {
 private CytaVel editor;
 RedoListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {editor.canvas.redo(); editor.canvas.repaint();}
 }
