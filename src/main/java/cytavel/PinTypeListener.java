package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PinTypeListener implements ActionListener
 {
 private PinPropertiesDialog dialog;
 PinTypeListener(PinPropertiesDialog dialog) {super(); this.dialog = dialog;}
 /**
  * OK writes the chosen shape and type to the pin and closes the dialog.
  */
 public final void actionPerformed(ActionEvent e) {dialog.applyToPin(); dialog.dispose();}
 }
