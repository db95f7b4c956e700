package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddPinRightListener implements ActionListener
 {
 private CytaVel editor;
 AddPinRightListener(CytaVel editor) {super(); this.editor = editor;}

 public final void actionPerformed(ActionEvent e)
  {
  // Unlike the down and left pin listeners, this one places a pin without validating the symbol bounds.
  editor.canvas.reset();
  // Calculates appropriate position offsets for pin name and pin number text label, and adds new pin to the canvas
  Pin p = new Pin();
  // Both labels sit at negative x, the name further out (-260) than the number (-140); type 1
  // follows placement.
  p.nameText.setOffset(-260, -18);
  p.numberText.setOffset(-140, 7);
  editor.canvas.pendingWire = p;
  editor.canvas.renumber(p, p.prefix, editor.canvas.activeLayer);
  editor.canvas.pendingWire.setType(0x01);
  editor.canvas.setState(automaton);
  }

 private static final int automaton = 34;
 }
