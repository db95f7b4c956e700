/*
 * Forwards each action to DalvoFen.exitEditor with the editor given at construction, so the
 * listener keeps no state of its own.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu "Exit": closes the editor window.
 */
final class ExitEditorListener implements ActionListener {
   private DalvoFen owner;

   ExitEditorListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.exitEditor(this.owner);
   }
}
