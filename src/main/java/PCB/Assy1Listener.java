package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Assy1Listener
  implements ActionListener
{
  private AssemblyPanel2 panel;
  
  Assy1Listener(AssemblyPanel2 paramAssemblyPanel2)
  {
    this.panel = paramAssemblyPanel2;
  }
  
  /**
   * Copies the assy1 box's checked state into options.assy1 on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.assy1 = this.panel.assy1Box.isSelected();
  }
}
