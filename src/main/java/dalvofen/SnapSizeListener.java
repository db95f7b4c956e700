/*
 * Calls DalvoFen.applySnapSize on each action event, the same call SnapSizeFocusListener makes on
 * focus changes.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SnapSizeListener implements ActionListener {
	private DalvoFen frame;

	SnapSizeListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		DalvoFen.applySnapSize(frame);
	}
}
