/*
 * Passes the menu action to DalvoFen.openFootprint for the frame it was built with; the event
 * itself is not read.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenMenuListener implements ActionListener {
	private DalvoFen frame;

	OpenMenuListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DalvoFen.openFootprint(frame);
	}
}
