package dalvofen;

final class Launcher implements Runnable {
	@Override
	public final void run() {
		DalvoFen editor;
		(editor = new DalvoFen()).setVisible(true);
		// 3 is JFrame.EXIT_ON_CLOSE, so closing this window ends the application.
		editor.setDefaultCloseOperation(3);
	}
}
