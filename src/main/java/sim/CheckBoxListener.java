/*
 * Copies the logScaleX check box state onto the plot's logScale flag and lays out again, so the
 * horizontal axis redraws in the chosen scale.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxListener implements ActionListener {
   private SimulationPanel owner;

   CheckBoxListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      boolean b = this.owner.logScaleX.isSelected();
      SimulationPanel panel = this.owner;
      boolean log = b;
      SimulationPanel target = panel;
      // The flag is written only when it differs, but layout runs either way.
      if (panel.plot.logScale != log) {
         target.plot.logScale = log;
      }

      this.owner.layoutComponents();
   }
}
