/*
 * Repeat-timer handler that nudges one trace's threshold while an offset step button is held. Each
 * tick shortens the next delay by a tenth, until the delay is 20 or less, and moves
 * animator.currentValue by acceleration times stepSize. It writes the value to offsetField with
 * the unit for the trace's mode and sets it as the threshold. Then it refreshes the offset text,
 * channel row and layout between setFrozen(false) and setFrozen(true).
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerActionListener implements ActionListener {
   private SimulationPanel owner;
   /**
    * Step direction: true adds to currentValue, false subtracts.
    */
   private boolean increasing;
   /**
    * The trace whose threshold this timer moves, fixed when the listener is built.
    */
   private Plot step;

   TimerActionListener(SimulationPanel owner, boolean increasing, Plot step) {
      this.owner = owner;
      this.increasing = increasing;
      this.step = step;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // Does nothing once refreshTimer is null, which the button release handlers set.
      if (this.owner.animator.refreshTimer != null) {
         this.owner.setFrozen(false);
         // Example: a delay of 200 becomes 180, then 162, then 145 after int truncation, and it
         // stops shrinking once it reaches 20 or less.
         if (this.owner.animator.repeatDelay > 20) {
            this.owner.animator.repeatDelay = (int)((double)this.owner.animator.repeatDelay * 0.9);
         }

         // Restarting with the new initial delay makes the next tick come after the shortened
         // repeatDelay.
         this.owner.animator.refreshTimer.stop();
         this.owner.animator.refreshTimer.setInitialDelay(this.owner.animator.repeatDelay);
         this.owner.animator.refreshTimer.start();
         // acceleration grows by 0.02 per tick, so each change of stepSize times acceleration is
         // larger than the last.
         this.owner.animator.acceleration += 0.02;
         if (this.increasing) {
            this.owner.animator.currentValue = this.owner.animator.currentValue + this.owner.animator.acceleration * this.owner.animator.stepSize;
         } else {
            // Stepping down has no lower clamp here, so the threshold can go negative.
            this.owner.animator.currentValue = this.owner.animator.currentValue - this.owner.animator.acceleration * this.owner.animator.stepSize;
         }

         // Mode 0 gets a V suffix, and PLAIN gets no suffix. For any other mode the field and
         // threshold stay as they are, but the row and layout still refresh.
         if (this.step.mode == 0) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.currentValue) + "V");
            this.step.setThreshold(this.owner.animator.currentValue);
         } else if (this.step.mode == ParamType.CURRENT) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.currentValue) + "A");
            this.step.setThreshold(this.owner.animator.currentValue);
         } else if (this.step.mode == ParamType.POWER) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.currentValue) + "W");
            this.step.setThreshold(this.owner.animator.currentValue);
         } else if (this.step.mode == ParamType.PLAIN) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.currentValue));
            this.step.setThreshold(this.owner.animator.currentValue);
         } else if (this.step.mode == ParamType.DECIBEL) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.currentValue) + "dB");
            this.step.setThreshold(this.owner.animator.currentValue);
         }

         this.owner.showOffsetText(this.step);
         this.owner.updateChannelRow(this.step);
         this.owner.layoutComponents();
         this.owner.setFrozen(true);
      }

   }
}
