package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerActionListener implements ActionListener {
   private SimulationPanel owner;
   private boolean increasing;
   private Plot step;

   TimerActionListener(SimulationPanel owner, boolean increasing, Plot step) {
      this.owner = owner;
      this.increasing = increasing;
      this.step = step;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      // One repeat step while a button is held; does nothing once a release has cleared
      // refreshTimer.
      if (this.owner.animator.refreshTimer != null) {
         this.owner.setFrozen(false);
         // Cuts the delay by 10% per tick, so holding speeds up. For example, 100 goes to 90, 81,
         // 72 … 22, 19 and then stays, since only values above 20 shrink.
         if (this.owner.animator.sampleCount > 20) {
            this.owner.animator.sampleCount = (int)((double)this.owner.animator.sampleCount * 0.9);
         }

         this.owner.animator.refreshTimer.stop();
         this.owner.animator.refreshTimer.setInitialDelay(this.owner.animator.sampleCount);
         this.owner.animator.refreshTimer.start();
         // startTime grows by 0.02 per tick, so each change of lowerBound times startTime is
         // larger than the last.
         this.owner.animator.startTime += 0.02;
         if (this.increasing) {
            this.owner.animator.upperBound = this.owner.animator.upperBound + this.owner.animator.startTime * this.owner.animator.lowerBound;
         } else {
            this.owner.animator.upperBound = this.owner.animator.upperBound - this.owner.animator.startTime * this.owner.animator.lowerBound;
         }

         // Mode 0 gets a V suffix, and PLAIN gets no suffix. For any other mode the field and
         // threshold stay as they are, but the row and layout still refresh.
         if (this.step.mode == 0) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.upperBound) + "V");
            this.step.setThreshold(this.owner.animator.upperBound);
         } else if (this.step.mode == ParamType.CURRENT) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.upperBound) + "A");
            this.step.setThreshold(this.owner.animator.upperBound);
         } else if (this.step.mode == ParamType.POWER) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.upperBound) + "W");
            this.step.setThreshold(this.owner.animator.upperBound);
         } else if (this.step.mode == ParamType.PLAIN) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.upperBound));
            this.step.setThreshold(this.owner.animator.upperBound);
         } else if (this.step.mode == ParamType.DECIBEL) {
            this.owner.offsetField.setText(SiUnits.formatWithPrefix(this.owner.animator.upperBound) + "dB");
            this.step.setThreshold(this.owner.animator.upperBound);
         }

         this.owner.showOffsetText(this.step);
         this.owner.updateChannelRow(this.step);
         this.owner.layoutComponents();
         this.owner.setFrozen(true);
      }

   }
}
