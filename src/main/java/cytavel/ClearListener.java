/*
 * Calls the canvas reset of the editor given at construction whenever the bound action fires.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListener implements ActionListener
 {
 private CytaVel editor;
 ClearListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {editor.canvas.reset();}
 }
