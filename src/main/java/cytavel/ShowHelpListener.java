package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowHelpListener implements ActionListener
 {
 private CytaVel editor;
 ShowHelpListener(CytaVel editor) {super(); this.editor = editor;}
 /**
  * Any action on the source opens the editor's help file.
  */
 public final void actionPerformed(ActionEvent e) {CytaVel.showHelp(editor);}
 }
