/*
 * Shows the shared about dialog titled "PCB", 400 by 200 at 300,200, and disposes it once
 * setVisible returns.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutDialogListener implements ActionListener {
	AboutDialogListener(MainWindow stage) {
	}
	
	public final void actionPerformed(ActionEvent clickBut) { 
		final common.AboutDialog color = new common.AboutDialog(null, true, "PCB");
	    color.setSize(400, 200);
	    color.setLocation(300, 200);
		color.setVisible(true);
		color.dispose();
	}
}
