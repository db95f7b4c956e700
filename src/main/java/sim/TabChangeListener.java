/*
 * Runs on a tab change. Selecting Measured 2 or Setting revalidates and repaints the transient
 * panel and the tab pane, and Setting also refreshes the measurement scroll pane. Measured 1 and
 * any other title do nothing.
 */
package sim;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
   private SimulationPanel owner;

   TabChangeListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void stateChanged(ChangeEvent evt) {
      int index = this.owner.tabs.getSelectedIndex();
      // getSelectedIndex returns -1 when no tab is selected, so getTitleAt is never called with
      // it.
      if (index >= 0) {
         String title = this.owner.tabs.getTitleAt(index);
         // Titles are compared ignoring case, so "measured 2" would match too.
         if (!title.equalsIgnoreCase("Measured 1")) {
            if (title.equalsIgnoreCase("Measured 2")) {
               this.owner.transientPanel.revalidate();
               this.owner.transientPanel.repaint();
               this.owner.tabs.revalidate();
               this.owner.tabs.repaint();
            } else if (title.equalsIgnoreCase("Setting")) {
               this.owner.transientPanel.revalidate();
               this.owner.transientPanel.repaint();
               this.owner.tabs.revalidate();
               this.owner.tabs.repaint();
               this.owner.measureScroll.revalidate();
               this.owner.measureScroll.repaint();
            }
         }
      }
   }
}
