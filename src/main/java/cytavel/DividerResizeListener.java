/*
 * Keeps the divider of a PartEditPanel's split pane at 200 pixels by setting it again each time
 * the component it listens to is resized.
 */
package cytavel;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class DividerResizeListener extends ComponentAdapter{
  private PartEditPanel panel;
  DividerResizeListener(PartEditPanel panelA){
    super();
    this.panel=panelA;
  }
  /**
   * Invoked when the component's size changes.
   * @param e
   */
  public final void componentResized(ComponentEvent e) {
    panel.splitPane.setDividerLocation(200);
  }
}
