/*
 * Disposes the export frame when Exit is pressed, which has the same effect as the window's close
 * button.
 */
package Jalvonex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
  
  @Override
  public final void actionPerformed(ActionEvent event) {
      frame.dispose(); 
  } 
    ExitListener(ExportFrame frame)
  {
    this.frame = frame;
  }

  private ExportFrame frame;
  
}
