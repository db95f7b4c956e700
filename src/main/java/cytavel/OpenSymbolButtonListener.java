package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSymbolButtonListener implements ActionListener
 {
 private CytaVel editor;
 OpenSymbolButtonListener(CytaVel editor) {super(); this.editor = editor;}
 /**
  * Passes the editor's own path list to openSymbol on every action.
  */
 public final void actionPerformed(ActionEvent e) {CytaVel.openSymbol(editor, editor.paths);}
 }
