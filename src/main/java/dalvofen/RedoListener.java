/*
 * Redoes one step from the frame's undo manager when it has one, prints the stack trace of a
 * CannotRedoException, and repaints the canvas in every case.
 */
package dalvofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.undo.CannotRedoException;

final class RedoListener implements ActionListener {
	private DalvoFen frame;

	RedoListener(DalvoFen frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// The canRedo check makes an empty redo history do nothing.
			if (frame.undoManager.canRedo()) {
				frame.undoManager.redo();
			}
		} catch (CannotRedoException cannot) {
			cannot.printStackTrace();
		}

		frame.canvas.repaint();
	}
}
