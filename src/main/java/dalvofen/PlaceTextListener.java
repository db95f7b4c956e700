/*
 * Starts text placement: a new empty TextLabel is stored as the canvas's pending text, and only
 * then does the canvas enter draw mode 23.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import common.TextLabel;

final class PlaceTextListener implements ActionListener {
	private DalvoFen frame;

	PlaceTextListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		TextLabel blankText = new TextLabel();
		frame.canvas.pendingText = blankText;
		frame.canvas.setDrawMode(23);
	}
}
