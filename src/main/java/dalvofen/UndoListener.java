/*
 * Steps back one edit in the frame's undo manager when canUndo reports one, then repaints the
 * canvas whether or not anything was undone.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.undo.CannotRedoException;

final class UndoListener implements ActionListener {
	private DalvoFen frame;

	UndoListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// With an empty history this check skips the undo, so only the repaint happens.
			if (frame.undoManager.canUndo()) {
				frame.undoManager.undo();
			}
		} catch (CannotRedoException cannot) {
			cannot.printStackTrace();
		}

		frame.canvas.repaint();
	}
}
