/*
 * Selects the arc tool: on each click it passes tool code 22 and the part type currently chosen in
 * symbolTypeBox to the canvas's setTool.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DrawArcListener implements ActionListener {

  private CytaVel editor;

  DrawArcListener(CytaVel editorA) {
    super();
    this.editor = editorA;
  }

  /**
   * Invoked when an action occurs.
   * @param e
   */
  public final void actionPerformed(final ActionEvent e) {
    String s = (String) editor.symbolTypeBox.getSelectedItem();
    editor.canvas.setTool(22, s);
  }
}
