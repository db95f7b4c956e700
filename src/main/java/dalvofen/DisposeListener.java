/*
 * Disposes the pad dialog given at construction whenever its action fires.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener
{
  private PadDialog frame;

  DisposeListener(PadDialog paramPadDialog)
  {
    this.frame = paramPadDialog;
  }

  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.frame.dispose();
  }
}
