package sim;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TimeIncreaseListener implements ChangeListener {
   private SimulationPanel owner;

   TimeIncreaseListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(ChangeEvent evt) {
      JButton butn = this.owner.timeIncrease;
      String state = this.owner.timeDivField.getText();
      // The increasing counterpart: stepTimeScale runs only for a valid time in timeDivField. A
      // release stops and clears refreshTimer.
      if (butn.getModel().isPressed()) {
         if (SiUnits.isTime(state)) {
            SimulationPanel.stepTimeScale(this.owner, butn, true);
         }
      } else if (this.owner.animator.refreshTimer != null) {
         this.owner.animator.refreshTimer.stop();
         this.owner.animator.refreshTimer = null;
      }
   }
}
