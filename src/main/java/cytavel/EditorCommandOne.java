/*
 * Action listener that calls PartEditPanel.valueVisibleChanged for its editor on every action
 * event, whatever the command.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCommandOne
implements ActionListener
{
  private PartEditPanel editor;

  EditorCommandOne(PartEditPanel e)
  {
    editor = e;
  }

  public final void actionPerformed(ActionEvent e)
  {
    PartEditPanel.valueVisibleChanged(editor);
  }
}
