/*
 * Shows a 400 by 200 about dialog at a fixed screen position each time the bound action fires,
 * then disposes it.
 */
package cytavel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutDialogListener implements ActionListener
 {
 AboutDialogListener(CytaVel schematicEditor) {super();}
 public final void actionPerformed(ActionEvent e) {common.AboutDialog a = new common.AboutDialog(null, true, "SymbolEditor"); a.setSize(400, 200); a.setLocation(300, 200); a.setVisible(true); a.dispose();}
 }
