package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit menu "Change to though hole": converts the footprint to through hole.
 */
final class ConvertToThroughHoleListener implements ActionListener {
   private DalvoFen owner;

   ConvertToThroughHoleListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.convertToThroughHole(this.owner);
   }
}
