/*
 * On resize, places the split pane divider dividerPos plus ten pixels in from the panel's right
 * edge, then lays out again. Hide, move and show events do nothing.
 */
package sim;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeListener implements ComponentListener {
   private SimulationPanel owner;

   ResizeListener(SimulationPanel owner) {
      this.owner = owner;
   }

   @Override
   public final void componentHidden(ComponentEvent e) {
   }

   @Override
   public final void componentMoved(ComponentEvent e) {
   }

   @Override
   public final void componentResized(ComponentEvent e) {
      // Example: a 1000-pixel-wide panel with dividerPos 200 puts the divider at 790.
      this.owner.splitPane.setDividerLocation(this.owner.getWidth() - this.owner.dividerPos - 10);
      this.owner.layoutComponents();
   }

   @Override
   public final void componentShown(ComponentEvent e) {
   }
}
