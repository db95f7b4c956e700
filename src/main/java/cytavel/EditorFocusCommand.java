/*
 * Focus listener that calls PartEditPanel.valueVisibleChanged for its editor both when focus
 * arrives and when it leaves.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class EditorFocusCommand
implements FocusListener
{
  private PartEditPanel editor;

  EditorFocusCommand(PartEditPanel e)
  {
    editor = e;
  }

  public final void focusGained(FocusEvent e)
  {
    PartEditPanel.valueVisibleChanged(editor);
  }

  public final void focusLost(FocusEvent e)
  {
    PartEditPanel.valueVisibleChanged(editor);
  }
}
