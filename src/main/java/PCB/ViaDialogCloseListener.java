/*
 * Closes a ViaDialog on Cancel by disposing it, so edited field values are dropped without being
 * applied.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViaDialogCloseListener implements ActionListener 
{
  private ViaDialog dialog;
  
  ViaDialogCloseListener(ViaDialog nDialog)
  {
    dialog = nDialog;
  }

  public final void actionPerformed(final ActionEvent e) 
  {
    dialog.dispose();
  }
}
