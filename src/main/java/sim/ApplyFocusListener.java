package sim;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ApplyFocusListener implements FocusListener {
   private SimulationPanel owner;

   ApplyFocusListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void focusGained(FocusEvent e) {
   }

   @Override
   public final void focusLost(FocusEvent e) {
      // Losing focus applies the frequency field the same way ApplyFreqActionListener does, then lays
      // out again.
      this.owner.applyFreqField();
      this.owner.layoutComponents();
   }
}
