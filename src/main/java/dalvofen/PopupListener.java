package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to PadDialog.access$400, using the index fixed at construction.
 */
final class PopupListener
  implements ActionListener
{
  private int index;
  private PadDialog owner;
  
  PopupListener( PadDialog paramPadDialog, int paramInt)
  {
    this.owner = paramPadDialog;
    this.index = paramInt;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    PadDialog.access$400(this.owner, this.index);
  }
}
