/*
 * Repeat-timer handler that moves animator.currentValue up or down in growing steps. It writes the
 * value into timeDivField as a time with a unit suffix, copies it to the panel's offset and
 * applies the time field. Each tick shortens the next timer delay by a tenth, until the delay is
 * 20 or less, and adds 0.02 to acceleration, so holding the control speeds the sweep.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import common.CadUtils;

final class SweepActionListener implements ActionListener {
   private SimulationPanel owner;
   /**
    * Sweep direction: true steps up toward limit, false steps down toward zero.
    */
   private boolean increasing;
   private double increment;
   private double limit;

   SweepActionListener(SimulationPanel owner, boolean increasing, double increment, double limit) {
      this.owner = owner;
      this.increasing = increasing;
      this.increment = increment;
      this.limit = limit;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // A null refreshTimer means the button was released, so a late tick does nothing.
      if (this.owner.animator.refreshTimer != null) {
         // Example: a delay of 100 becomes 90, then 81, then 72. From 22 it drops to 19 because of
         // int truncation, and after that it no longer shrinks.
         if (this.owner.animator.repeatDelay > 20) {
            this.owner.animator.repeatDelay = (int)((double)this.owner.animator.repeatDelay * 0.9);
         }

         this.owner.animator.refreshTimer.stop();
         // Stopping and restarting with the new initial delay makes the next tick come after the
         // shortened repeatDelay.
         this.owner.animator.refreshTimer.setInitialDelay(this.owner.animator.repeatDelay);
         this.owner.animator.refreshTimer.start();
         this.owner.animator.acceleration += 0.02;
         if (this.increasing) {
            this.owner.animator.currentValue = this.owner.animator.currentValue + this.owner.animator.acceleration * this.owner.animator.stepSize;
            // On the way up, passing limit minus increment sends the value back to the panel's
            // offset rather than to zero.
            if (this.owner.animator.currentValue + this.increment > this.limit) {
               this.owner.animator.currentValue = this.owner.offset;
            }
         } else {
            this.owner.animator.currentValue = this.owner.animator.currentValue - this.owner.animator.acceleration * this.owner.animator.stepSize;
            // On the way down, the value is clamped at zero.
            if (this.owner.animator.currentValue < 0.0) {
               this.owner.animator.currentValue = 0.0;
            }
         }

         SimulationPanel panel = this.owner;
         JTextField field = panel.timeDivField;
         double v = panel.animator.currentValue;
         String text;
         // The value is shown in the largest unit that keeps it at 1 or more. Example: 0.00025 is
         // below 0.001 but not below 1e-6, so it is scaled to 250 and gets the us suffix. Values
         // of 1000 or more fall back to Double.toString with no unit.
         if (v == (double)0.0F) {
            text = "0";
         } else if (v < 1.0E-6) {
            text = CadUtils.formatDecimal(v * 1.0E9, 6) + "ns";
         } else if (v < 0.001) {
            text = CadUtils.formatDecimal(v * 1000000.0, 6) + "us";
         } else if (v < (double)1.0F) {
            text = CadUtils.formatDecimal(v * (double)1000.0F, 6) + "ms";
         } else if (v < (double)1000.0F) {
            text = CadUtils.formatDecimal(v, 6) + "s";
         } else {
            text = Double.toString(v);
         }

         field.setText(text);
         // panel.offset follows the swept value after every tick, before applyTimeField runs.
         panel.offset = panel.animator.currentValue;
         panel.applyTimeField();
         this.owner.layoutComponents();
      }

   }
}
