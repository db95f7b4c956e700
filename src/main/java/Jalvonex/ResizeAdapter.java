/*
 * Repaints the BHCurvePanel whenever it is resized, so the grid and curve are redrawn to the new
 * size.
 */
package Jalvonex;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter 
{
  private BHCurvePanel panel;

  ResizeAdapter(BHCurvePanel p) 
  {
    panel=p;
  }

  public final void componentResized(ComponentEvent e) 
  {
    panel.repaint();
  }
}
