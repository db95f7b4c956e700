package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit menu "Change to SMD": converts the footprint to SMD.
 */
final class ConvertToSmdListener implements ActionListener {
   private DalvoFen owner;

   ConvertToSmdListener(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.convertToSmd(this.owner);
   }
}
