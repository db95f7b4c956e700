/*
 * Action handler that makes the owning panel apply its frequency field first and then redo its
 * layout.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyFreqActionListener implements ActionListener {
   private SimulationPanel owner;

   ApplyFreqActionListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      this.owner.applyFreqField();
      this.owner.layoutComponents();
   }
}
