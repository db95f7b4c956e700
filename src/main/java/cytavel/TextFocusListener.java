/*
 * Copies text fields into the owner's symbol: gaining focus writes refField's text into every type
 * text, and losing focus writes attributeField's text into every attribute text.
 */
package cytavel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

// 文本焦点监听器
final class TextFocusListener implements FocusListener
{
  private PartEditPanel owner;

  TextFocusListener(PartEditPanel owner)
  {
    this.owner= owner;
  }

  @Override
  public final void focusGained(FocusEvent e)
  {
    // Attached to attributeField, so entering that field pushes the ref field's current text to
    // the symbol.
    PCB.BoardUtils.setAllTypeTexts(owner.symbol, owner.refField.getText());
  }

  @Override
  public final void focusLost(FocusEvent e)
  {
    PCB.BoardUtils.setAllAttributeTexts(owner.symbol, owner.attributeField.getText());
  }
}
