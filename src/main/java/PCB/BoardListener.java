package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BoardListener
  implements ActionListener
{
  private ConductorPanel panel;
  
  BoardListener(ConductorPanel paramConductorPanel)
  {
    this.panel = paramConductorPanel;
  }
  
  /**
   * Copies the board box's checked state into options.enabled on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.enabled = this.panel.boardBox.isSelected();
  }
}
