package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the row fixed at construction, as RowActionListener does, when Enter is pressed in its
 * diameter field.
 */
final class DiameterActionListener
  implements ActionListener
{
  private int index;
  private PadDialog owner;
  
  DiameterActionListener( PadDialog paramPadDialog, int paramInt)
  {
    this.owner = paramPadDialog;
    this.index = paramInt;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    new RowActionListener(this.owner, this.index).actionPerformed(paramActionEvent);
  }
}
