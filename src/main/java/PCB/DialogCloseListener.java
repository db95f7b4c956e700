/*
 * Closes a TextSizeDialog when its Cancel button fires by disposing it, so edited values are
 * dropped without being applied.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener 
{
  private TextSizeDialog dialog;
  
  DialogCloseListener(final TextSizeDialog nDialog)
  {
    dialog = nDialog;
  }

  public final void actionPerformed(final ActionEvent e) 
  {
    dialog.dispose();
  }
}
