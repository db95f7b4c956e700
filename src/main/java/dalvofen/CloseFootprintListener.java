package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File menu "Close": gives the canvas a new blank footprint.
 */
final class CloseFootprintListener implements ActionListener {
   private DalvoFen owner;

   CloseFootprintListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.closeFootprint(this.owner);
   }
}
