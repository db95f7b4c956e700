package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Assy2Listener
  implements ActionListener
{
  private ConductorPanel panel;
  
  Assy2Listener(ConductorPanel paramConductorPanel)
  {
    this.panel = paramConductorPanel;
  }
  
  /**
   * Copies the assy2 box's checked state into options.showLayer14 on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.showLayer14 = this.panel.assy2Box.isSelected();
  }
}
