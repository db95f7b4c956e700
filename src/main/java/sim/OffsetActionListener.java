/*
 * Applies the offset text to the trace named in channelCombo, refreshes that trace's channel row
 * and lays out again. The steps run after setFrozen(false), and setFrozen(true) closes the
 * sequence.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OffsetActionListener implements ActionListener {
   private SimulationPanel owner;

   OffsetActionListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // The whole handler is skipped while frozenChannel is set.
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
