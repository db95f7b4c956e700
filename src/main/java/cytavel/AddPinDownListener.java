package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddPinDownListener implements ActionListener
 {
 private CytaVel editor;
 AddPinDownListener(CytaVel editor) {super(); this.editor = editor;}

 public final void actionPerformed(ActionEvent e)
  {
  // Nothing is placed unless the symbol bounds validate.
  if (CytaVel.isActive(editor))
   {
   editor.canvas.reset();
   // Calculates appropriate position offsets for pin name and pin number text label, and adds new pin to the canvas
   Pin p = new Pin();
   // With curved = 110 the name label sits at (-15, 220) and the number label at (7, 110).
   p.nameText.setOffset(-15, 2 * curved);
   p.nameText.visible = editor.canvas.active; 
   p.numberText.setOffset(7, curved);
   editor.canvas.pendingWire = p;
   editor.canvas.renumber(p, p.prefix, editor.canvas.activeLayer);
   editor.canvas.pendingWire.setType(3);
   // State 34 is entered only after the pin is placed and typed.
   editor.canvas.setState(automaton);
   }
  }

 private static final int curved = 110;
 private static final int automaton = 34;
 }
