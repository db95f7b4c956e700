package sim;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TimeDecreaseListener implements ChangeListener {
   private SimulationPanel owner;

   TimeDecreaseListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(ChangeEvent evt) {
      JButton butn = this.owner.timeDecrease;
      // While pressed, stepTimeScale runs only if timeDivField holds a time value. A release stops
      // and clears refreshTimer whatever the field holds.
      if (butn.getModel().isPressed()) {
         String state = this.owner.timeDivField.getText();
         if (SiUnits.isTime(state)) {
            SimulationPanel.stepTimeScale(this.owner, butn, false);
         }
      } else if (this.owner.animator.refreshTimer != null) {
         this.owner.animator.refreshTimer.stop();
         this.owner.animator.refreshTimer = null;
      }
   }
}
