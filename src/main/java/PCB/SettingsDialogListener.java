/*
 * Calls BoardUtils.loadSettings on the canvas build settings, then opens a BoardChecker on the
 * canvas and sizes it to 600 by 600 after showing it.
 */
package PCB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsDialogListener implements ActionListener {
	private MainWindow frame;
	
	SettingsDialogListener(MainWindow stage) {
		this.frame = stage;
	}
	
	public final void actionPerformed(ActionEvent event) {
		BoardUtils.loadSettings(frame.canvas.buildSettings);
		
		final BoardChecker dlg = new BoardChecker(frame.canvas);        
        dlg.setVisible(true);
        dlg.setSize(600, 600);
	}
}
