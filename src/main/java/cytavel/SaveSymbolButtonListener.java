package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSymbolButtonListener implements ActionListener
 {
 private CytaVel editor;
 SaveSymbolButtonListener(CytaVel editor) {super(); this.editor = editor;}
 /**
  * Passes the editor's own path list to saveSymbol on every action.
  */
 public final void actionPerformed(ActionEvent e) {CytaVel.saveSymbol(editor, editor.paths);}
 }
