/*
 * Handles a combo box choice in one row of a pad dialog. Slot 0 sets the pad's shape code, and
 * slots 1 to 3 set the type of a line style taken from the pad's properties. The dialog's row
 * visibility is then updated, the pad is redrawn and the row's action is applied again.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import PCB.BoardUtils;

final class SelectionListener
  implements ActionListener
{
  private int slot;
  private PadDialog owner;

  SelectionListener(PadDialog paramPadDialog, int paramInt)
  {
    this.owner = paramPadDialog;
    this.slot = paramInt;
  }

  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    JComboBox localJComboBox = (JComboBox)paramActionEvent.getSource();
    int i = localJComboBox.getSelectedIndex();
    this.owner.rows.get(this.slot);

    // Stays null for slot 0, for slots outside 0 to 3, and when the property lookup finds nothing;
    // slot 1 uses key 19, slot 3 key 24, and slot 2 the key from getInnerLayerId(0, 3).
    LineStyle localLineStyle = null;

    // Index 0 maps to code 0, 1 to 1 and 2 to 4; any other index leaves the pad and style
    // unchanged.
    if (this.slot == 0) {
      if (i == 0) {
        this.owner.pad.shape = 0;
        this.owner.setRowVisibility(i, this.slot);
      } else if (i == 1) {
        this.owner.pad.shape = 1;
        this.owner.setRowVisibility(i, this.slot);
      } else if (i == 2) {
        this.owner.pad.shape = 4;
        this.owner.setRowVisibility(i, this.slot);
      }
    }
    else if (this.slot == 1)
      localLineStyle = this.owner.pad.properties.get(19);
    else if (this.slot == 2)
      localLineStyle = this.owner.pad.properties.get(BoardUtils.getInnerLayerId(0, 3));
    else if (this.slot == 3) {
      localLineStyle = this.owner.pad.properties.get(24);
    }

    if (localLineStyle != null) {
      if (i == 0) {
        localLineStyle.type = 0;
        this.owner.setRowVisibility(i, this.slot);
      }
      else if (i == 1) {
        localLineStyle.type = 1;
        this.owner.setRowVisibility(i, this.slot);
      }
      else if (i == 2) {
        localLineStyle.type = 4;
        this.owner.setRowVisibility(i, this.slot);
      }
    }

    // The redraw and row action run for every slot and index, after any change above.
    this.owner.showPad(this.owner.pad);
    new RowActionListener(this.owner, this.slot).actionPerformed(paramActionEvent);
  }
}
