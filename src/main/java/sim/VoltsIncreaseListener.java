package sim;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VoltsIncreaseListener implements ChangeListener {
   private SimulationPanel owner;

   VoltsIncreaseListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(ChangeEvent evt) {
      // Fires on every change of the button model. While pressed, it calls stepVoltsScale with true.
      // On release it stops refreshTimer and clears it, which the timer listeners check for null.
      JButton butn = this.owner.voltsIncrease;
      if (butn.getModel().isPressed()) {
         SimulationPanel.stepVoltsScale(this.owner, butn, true);
      } else if (this.owner.animator.refreshTimer != null) {
         this.owner.animator.refreshTimer.stop();
         this.owner.animator.refreshTimer = null;
      }
   }
}
