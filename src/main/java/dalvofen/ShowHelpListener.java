/*
 * Passes each Help action straight to DalvoFen.showHelp on the editor stored at construction,
 * without reading the event.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Help menu "Contents": opens the help file.
 */
final class ShowHelpListener implements ActionListener {
   private DalvoFen owner;

   ShowHelpListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.showHelp(this.owner);
   }
}
