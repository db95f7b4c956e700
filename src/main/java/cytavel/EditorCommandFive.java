/*
 * Action listener that calls PartEditPanel.refVisibleChanged for its editor on every action event,
 * whatever the command.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCommandFive
implements ActionListener
{
  private PartEditPanel editor;

  EditorCommandFive(PartEditPanel e)
  {
    editor = e;
  }

  public final void actionPerformed(ActionEvent e)
  {
    PartEditPanel.refVisibleChanged(editor);
  }
}
