package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Assy3Listener
  implements ActionListener
{
  private ConductorPanel panel;
  
  Assy3Listener(ConductorPanel paramConductorPanel)
  {
    this.panel = paramConductorPanel;
  }
  
  /**
   * Copies the assy3 box's checked state into options.showLayer15 on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.showLayer15 = this.panel.assy3Box.isSelected();
  }
}
