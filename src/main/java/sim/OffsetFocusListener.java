package sim;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class OffsetFocusListener implements FocusListener {
   private SimulationPanel owner;

   OffsetFocusListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void focusGained(FocusEvent e) {
   }

   @Override
   public final void focusLost(FocusEvent e) {
      // Runs the same sequence as OffsetActionListener, but on focus loss. It is skipped while
      // frozenChannel is set, and setFrozen(true) ends it.
      if (!this.owner.frozenChannel) {
         this.owner.setFrozen(false);
         String selected = (String)this.owner.channelCombo.getSelectedItem();
         Plot step = SiUnits.findByName(this.owner.plot.traces, selected);
         this.owner.applyOffsetText(step);
         this.owner.updateChannelRow(step);
         this.owner.layoutComponents();
         this.owner.setFrozen(true);
      }
   }
}
