package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddPinUpListener implements ActionListener
 {
 private CytaVel editor;
 AddPinUpListener(CytaVel editor) {super(); this.editor = editor;}

 public final void actionPerformed(ActionEvent e)
  {
  // Unlike the down and left pin listeners, this one places a pin without validating the symbol bounds.
  editor.canvas.reset();
  // Calculates appropriate position offsets for pin name and pin number text label, and adds new pin to the canvas
  Pin p = new Pin();
  // Both labels sit at negative y, the name further out (-270) than the number (-140); type 2
  // follows placement.
  p.nameText.setOffset(-18, -270);
  p.numberText.setOffset(7, -140);
  editor.canvas.pendingWire = p;
  editor.canvas.renumber(p, p.prefix, editor.canvas.activeLayer);
  editor.canvas.pendingWire.setType(0x02);
  editor.canvas.setState(automaton);
  }

 private static final int automaton = 34;
 }
