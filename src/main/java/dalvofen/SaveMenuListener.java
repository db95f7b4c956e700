package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu "Save/SaveAs": saves the footprint into a library package.
 */
final class SaveMenuListener implements ActionListener {
   private DalvoFen owner;

   SaveMenuListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.saveFootprint(this.owner);
   }
}
