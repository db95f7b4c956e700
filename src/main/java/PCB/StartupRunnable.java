package PCB;

/**
 * Builds and shows the board window when it runs on its own. Path and project come from
 * ProjectSetup.dat, which the window reads itself.
 */
final class StartupRunnable implements Runnable {
	@Override
	public final void run() {
		MainWindow window = new MainWindow("", "");
		window.setSize(1000, 800);
		window.setVisible(true);
	}
}
