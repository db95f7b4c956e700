package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandBListener implements ActionListener
 {
 private CytaVel editor;
 CommandBListener(CytaVel editor) {super(); this.editor = editor;}
 /**
  * Passes the editor's own path list to buildEditCommands on every action.
  */
 public final void actionPerformed(ActionEvent e) {CytaVel.saveSymbol(editor, editor.paths);}
 }
