package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu "New SMD": starts a blank SMD footprint.
 */
final class EditorMenuListenerA implements ActionListener {
   private DalvoFen owner;

   EditorMenuListenerA(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.newSmdFootprint(this.owner);
   }
}
