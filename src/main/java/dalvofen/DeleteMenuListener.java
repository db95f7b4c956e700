package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu "Delete": deletes a footprint from a library package.
 */
final class DeleteMenuListener implements ActionListener {
   private DalvoFen owner;

   DeleteMenuListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.deleteFootprint(this.owner);
   }
}
