package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Assy0Listener
  implements ActionListener
{
  private ConductorPanel panel;
  
  Assy0Listener(ConductorPanel paramConductorPanel)
  {
    this.panel = paramConductorPanel;
  }
  
  /**
   * Copies the assy0 box's checked state into options.showLayer12 on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.showLayer12 = this.panel.assy0Box.isSelected();
  }
}
