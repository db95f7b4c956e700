package dalvofen;

import javax.swing.WindowConstants;

final class Launcher implements Runnable {
	@Override
	public final void run() {
		DalvoFen editor;
		(editor = new DalvoFen()).setVisible(true);
		// Closing this window ends the application.
		editor.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}
}
