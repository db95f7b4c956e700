/*
 * Forwards mouse wheel events to the canvas's handleWheel, then requests a repaint so the canvas
 * shows whatever that call changed.
 */
package PCB;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class WheelZoomListener implements MouseWheelListener 
{
  private BoardCanvas canvas;

  WheelZoomListener(final BoardCanvas nCanvas)
  {
    canvas = nCanvas;
  }

  public final void mouseWheelMoved(final MouseWheelEvent e) 
  {
    canvas.handleWheel(e);
    canvas.repaint();
  }
}
