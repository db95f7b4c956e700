package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class OkActionListener
  implements ActionListener
{
  private PadDialog card;
  OkActionListener(PadDialog f)
  {
    this.card = f;
  }
  /**
   * Writes the working copy back into the caller's pads; Cancel disposes without this step.
   */
  public final void actionPerformed(ActionEvent e)
  {
    //pass on all updates to the calling component by updating the user's references
    PadDialog.applyEdits(card.sourceFootprint, card.footprint);
    card.dispose();
  }
} //end OkActionListener
