/*
 * Handles a timeCombo choice. Text that SiUnits accepts as a time sets both the plot's xOffset and
 * the timebase, then the panel lays out again.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboBoxListener implements ActionListener {
   private SimulationPanel owner;

   ComboBoxListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      String selected = (String)this.owner.timeCombo.getSelectedItem();
      // Any other selection leaves the panel untouched.
      if (SiUnits.isTime(selected)) {
         double tval = SiUnits.parseSeconds(selected);
         this.owner.plot.xOffset = tval;
         this.owner.setTimebase(selected);
         this.owner.layoutComponents();
      }

   }
}
