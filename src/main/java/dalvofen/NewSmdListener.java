package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu "New SMD": starts a blank SMD footprint.
 */
final class NewSmdListener implements ActionListener {
   private DalvoFen owner;

   NewSmdListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.newSmdFootprint(this.owner);
   }
}
