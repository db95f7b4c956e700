package sim;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VoltsDecreaseListener implements ChangeListener {
   private SimulationPanel owner;

   VoltsDecreaseListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(ChangeEvent evt) {
      // Fires on every change of the button model. While pressed, it calls stepVoltsScale with false.
      // On release it stops refreshTimer and clears it, which the timer listeners check for null.
      JButton butn = this.owner.voltsDecrease;
      if (butn.getModel().isPressed()) {
         SimulationPanel.stepVoltsScale(this.owner, butn, false);
      } else if (this.owner.animator.refreshTimer != null) {
         this.owner.animator.refreshTimer.stop();
         this.owner.animator.refreshTimer = null;
      }
   }
}
