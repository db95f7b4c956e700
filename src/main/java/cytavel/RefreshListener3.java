package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener3 implements ActionListener
 {
 private CytaVel editor;
 RefreshListener3(CytaVel editor) {super(); this.editor = editor;}
 /**
  * Any action on the source triggers a full editor refresh.
  */
 public final void actionPerformed(ActionEvent e) {CytaVel.showHelp(editor);}
 }
