/*
 * On both focus gain and focus loss, pushes the editor's refField text into the edited symbol
 * through BoardUtils.setAllTypeTexts, so the text reaches the symbol whichever way focus moves.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import PCB.BoardUtils;

final class NameFieldFocusListener
implements FocusListener
{
  private PartEditPanel editor;

  NameFieldFocusListener(PartEditPanel editor)
  {
    this.editor = editor;
  }

  public final void focusGained(FocusEvent e)
  {
    BoardUtils.setAllTypeTexts(editor.symbol, editor.refField.getText());
  }

  public final void focusLost(FocusEvent e)
  {
    BoardUtils.setAllTypeTexts(editor.symbol, editor.refField.getText());
  }
}
