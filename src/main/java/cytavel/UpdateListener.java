/*
 * Calls the editor's applyGridField each time the bound action fires, doing nothing else.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateListener implements ActionListener
 {
 private CytaVel editor;
 UpdateListener(CytaVel editor) {super(); this.editor = editor;}
 public final void actionPerformed(ActionEvent e) {editor.applyGridField();}
 }
