/*
 * Focus listener that calls PartEditPanel.nameVisibleChanged for its editor both when focus
 * arrives and when it leaves.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class EditorFocusCommandTwo
implements FocusListener
{
  private PartEditPanel editor;

  EditorFocusCommandTwo(PartEditPanel e)
  {
    editor = e;
  }

  public final void focusGained(FocusEvent e)
  {
    PartEditPanel.nameVisibleChanged(editor);
  }

  public final void focusLost(FocusEvent e)
  {
    PartEditPanel.nameVisibleChanged(editor);
  }
}
