/*
 * Fits the time axis to the data. It finds the largest entry in the plot's time list and walks
 * SiUnits.timeOptions until one option's full span, its seconds times the plot's divisions,
 * exceeds that entry. It then selects an option in timeCombo and passes it to setTimebase. Last,
 * it clears the time offset and lays out again.
 */
package sim;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class AutoFitTimeListener implements ActionListener {
   private SimulationPanel owner;

   AutoFitTimeListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent evt) {
      SimulationPanel panel = this.owner;
      // Starting at zero means an empty time list keeps maxTime at 0, so the first option with a
      // positive span ends the search.
      double maxTime = (double)0.0F;

      for(int v = 0; v < panel.plot.times.size(); ++v) {
         if (maxTime < (double)(Double)panel.plot.times.get(v)) {
            maxTime = (double)(Double)panel.plot.times.get(v);
         }
      }

      ArrayList options = SiUnits.timeOptions();
      UnitScale s = new UnitScale();
      boolean found = false;

      // the first timebase whose full span exceeds the longest time picks the one before it
      for(int i = 0; i < options.size(); ++i) {
         if (maxTime < SiUnits.parseSeconds((String)options.get(i)) * (double)panel.plot.divisions) {
            // When the very first option already exceeds maxTime there is no earlier one, so
            // option 0 itself is used.
            if (i - 1 >= 0) {
               s = SiUnits.parseTimeUnit((String)options.get(i - 1));
               panel.timeCombo.setSelectedItem(options.get(i - 1));
            } else {
               s = SiUnits.parseTimeUnit((String)options.get(0));
               panel.timeCombo.setSelectedItem(options.get(0));
            }

            // The timebase string is rebuilt from the parsed scale and unit rather than passed as
            // the option text.
            panel.setTimebase(Double.toString(s.scale) + s.unit);
            found = true;
            break;
         }
      }

      // If no option spans beyond maxTime, the last (largest) option is used.
      if (!found) {
         s = SiUnits.parseTimeUnit((String)options.get(options.size() - 1));
         panel.timeCombo.setSelectedItem(options.get(options.size() - 1));
         panel.setTimebase(Double.toString(s.scale) + s.unit);
      }

      // The offset is reset in both the text field and the plot, so the fitted view starts at time
      // zero.
      panel.timeDivField.setText("0");
      panel.plot.xOffset = (double)0.0F;
      this.owner.layoutComponents();
   }
}
