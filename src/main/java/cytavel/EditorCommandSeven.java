/*
 * Action listener that calls PartEditPanel.nameVisibleChanged for its editor on every action
 * event, whatever the command.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCommandSeven
implements ActionListener
{
  private PartEditPanel editor;

  EditorCommandSeven(PartEditPanel e)
  {
    editor = e;
  }

  public final void actionPerformed(ActionEvent e)
  {
    PartEditPanel.nameVisibleChanged(editor);
  }
}
