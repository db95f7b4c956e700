/*
 * Calls DalvoFen.applySnapSize both when the watched component gains focus and when it loses
 * focus, so a value takes effect without an action event.
 */
package dalvofen;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class SnapSizeFocusListener implements FocusListener {
	private DalvoFen frame;

	SnapSizeFocusListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void focusGained(FocusEvent e) {
		DalvoFen.applySnapSize(frame);
	}

	@Override
	public final void focusLost(FocusEvent e) {
		DalvoFen.applySnapSize(frame);
	}
}
