package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Assy0Listener
  implements ActionListener
{
  private AssemblyPanel2 panel;
  
  Assy0Listener(AssemblyPanel2 paramAssemblyPanel2)
  {
    this.panel = paramAssemblyPanel2;
  }
  
  /**
   * Copies the assy0 box's checked state into options.showLayer12 on each click.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.panel.options.showLayer12 = this.panel.assy0Box.isSelected();
  }
}
