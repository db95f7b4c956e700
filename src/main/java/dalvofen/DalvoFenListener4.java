package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that forwards every click to the owning editor without using the event.
 */
final class DalvoFenListener4 implements ActionListener {
   private DalvoFen owner;

   DalvoFenListener4(DalvoFen editor) {
      this.owner = editor;
   }

   @Override
   public final void actionPerformed(ActionEvent actionevent) {
      DalvoFen.convertToThroughHole(this.owner);
   }
}
