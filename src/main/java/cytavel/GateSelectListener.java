/*
 * Copies the owner panel's gate combo selected index into its symbol's rotation each time the
 * combo fires an action.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 门选择监听器
final class GateSelectListener implements ActionListener
{
  private PartEditPanel owner;

  GateSelectListener(PartEditPanel owner)
  {
    this.owner= owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // getSelectedIndex returns -1 when nothing is selected, and that value is stored unchanged.
    owner.symbol.rotation= owner.gateCombo.getSelectedIndex();
  }
}
