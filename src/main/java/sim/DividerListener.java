/*
 * On any property change, places the split pane divider dividerPos plus ten pixels in from the
 * panel's right edge.
 */
package sim;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerListener implements PropertyChangeListener {
   private SimulationPanel owner;

   DividerListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void propertyChange(PropertyChangeEvent v) {
      this.owner.splitPane.setDividerLocation(this.owner.getWidth() - this.owner.dividerPos - 10);
   }
}
