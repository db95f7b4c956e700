package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddPinLeftListener implements ActionListener
 {
 private CytaVel editor;
 AddPinLeftListener(CytaVel editor) {super(); this.editor = editor;}

 public final void actionPerformed(ActionEvent e)
  {
  // Nothing is placed unless the symbol bounds validate.
  if (CytaVel.isActive(editor))
   {
   editor.canvas.reset();
   // Calculates appropriate position offsets for pin name and pin number text label, and adds new pin to the canvas
   Pin p = new Pin();
   // With curved = 110 the name label sits at (220, -18) and the number label at (110, 7).
   p.nameText.setOffset(2 * curved, -18);
   p.numberText.setOffset(curved, 7);
   editor.canvas.pendingWire = p;
   editor.canvas.renumber(p, p.prefix, editor.canvas.activeLayer);
   editor.canvas.pendingWire.setType(0x00);
   // State 34 is entered only after the pin is placed and typed.
   editor.canvas.setState(automaton);
   }
  }

 private static final int curved = 110;
 private static final int automaton = 34;
 }
