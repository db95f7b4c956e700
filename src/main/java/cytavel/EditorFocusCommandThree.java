package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Runs the editor's runCommand1 on focus gain and on focus loss alike.
 */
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
    editor.runCommand1();
  }

  public final void focusLost(FocusEvent e)
  {
    editor.runCommand1();
  }
}
