/*
 * Toggling logScaleY resets the trace named in channelCombo to decibel scaling when checked, or to
 * volts when unchecked. The reset runs between setFrozen(false) and setFrozen(true), and layout
 * runs last.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionStateListener implements ActionListener {
   private SimulationPanel owner;

   SelectionStateListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      boolean b = this.owner.logScaleY.isSelected();
      this.owner.setFrozen(false);
      String selected = (String)this.owner.channelCombo.getSelectedItem();
      Plot step = SiUnits.findByName(this.owner.plot.traces, selected);
      if (b) {
         this.owner.resetDb(step);
      } else {
         this.owner.resetVolts(step);
      }

      this.owner.setFrozen(true);
      this.owner.layoutComponents();
   }
}
