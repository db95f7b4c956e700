/*
 * When the action fires, calls the canvas's toggleEditMode with 4, then sets the editor's pan
 * cursor on the canvas.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CursorModeListener implements ActionListener
 {
 private CytaVel editor;
 CursorModeListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {editor.canvas.toggleEditMode(4); editor.canvas.setCursor(editor.panCursor);}
 }
