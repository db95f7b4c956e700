/*
 * Focus listener that calls PartEditPanel.attrVisibleChanged for its editor both when focus
 * arrives and when it leaves the component.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class EditorFocusCommandThree
implements FocusListener
{
  private PartEditPanel editor;

  EditorFocusCommandThree(PartEditPanel e)
  {
    editor = e;
  }

  public final void focusGained(FocusEvent e)
  {
    PartEditPanel.attrVisibleChanged(editor);
  }

  public final void focusLost(FocusEvent e)
  {
    PartEditPanel.attrVisibleChanged(editor);
  }
}
