/*
 * Action listener that calls PartEditPanel.attrVisibleChanged for its editor on every action
 * event, whatever the command.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorCommandThree
implements ActionListener
{
  private PartEditPanel editor;

  EditorCommandThree(PartEditPanel e)
  {
    editor = e;
  }

  public final void actionPerformed(ActionEvent e)
  {
    PartEditPanel.attrVisibleChanged(editor);
  }
}
