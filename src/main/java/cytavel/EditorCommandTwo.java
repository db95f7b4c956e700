/*
 * Action listener that calls PartEditPanel.nameVisibleChanged for its editor on every action
 * event, whatever the command.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCommandTwo
implements ActionListener
{
  private PartEditPanel editor;

  EditorCommandTwo(PartEditPanel e)
  {
    editor = e;
  }

  public final void actionPerformed(ActionEvent e)
  {
    PartEditPanel.nameVisibleChanged(editor);
  }
}
