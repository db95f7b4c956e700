/*
 * Component listener holding a TracePlot reference; its resize handler is empty, so resizing
 * triggers nothing here.
 */
package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class PlotResizeListener extends ComponentAdapter {
  private TracePlot plot;
  
  PlotResizeListener(TracePlot pushedPlot) {
    super();
    plot=pushedPlot;
  }
  
  @Override
  public final void componentResized(ComponentEvent event) {
  }
}
