package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Assy1Listener
  implements ActionListener
{
  private ConductorPanel panel;
  
  Assy1Listener(ConductorPanel paramConductorPanel)
  {
    this.panel = paramConductorPanel;
  }
  
  /**
   * Copies the assy1 box's checked state into options.showLayer13 on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.showLayer13 = this.panel.assy1Box.isSelected();
  }
}
