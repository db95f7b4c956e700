/*
 * Action handler that leaves all the work, layout included, to the owning panel's autoFitChannel.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoFitVoltsListener implements ActionListener {
   private SimulationPanel owner;

   AutoFitVoltsListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      this.owner.autoFitChannel();
   }
}
