/*
 * Action listener that calls PartEditPanel.typeVisibleChanged for its editor on every action
 * event, whatever the command.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCommandEleven
implements ActionListener
{
  private PartEditPanel editor;

  EditorCommandEleven(PartEditPanel e)
  {
    editor = e;
  }

  public final void actionPerformed(ActionEvent e)
  {
    PartEditPanel.typeVisibleChanged(editor);
  }
}
