/*
 * When the chosen channel changes, shows logScaleY only for a plot in mode 0 whose channel name
 * doesn't start with Phase. It then refreshes the volts controls, the channel row and the offset
 * text for the named trace.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionListener implements ActionListener {
   private SimulationPanel owner;

   SelectionListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // Skipped while frozen is set. Because the catch swallows any failure, setFrozen(true) still
      // runs even when a step throws, for example on a null selection.
      if (!this.owner.frozen) {
         this.owner.setFrozen(false);

         try {
            String selected = (String)this.owner.channelCombo.getSelectedItem();
            Plot step = SiUnits.findByName(this.owner.plot.traces, selected);
            if (this.owner.plot.mode != 0 || selected.startsWith("Phase")) {
               this.owner.logScaleY.setVisible(false);
            } else {
               this.owner.logScaleY.setVisible(true);
            }

            this.owner.refreshVoltsIfItems(step);
            this.owner.updateChannelRow(step);
            this.owner.showOffsetText(step);
         } catch (Exception ex) {
         }

         this.owner.setFrozen(true);
      }

   }
}
