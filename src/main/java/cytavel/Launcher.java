package cytavel;

final class Launcher implements Runnable {
	@Override
	public final void run() {
		// CytaVel sets EXIT_ON_CLOSE itself, so closing this window ends the application.
		new CytaVel().setVisible(true);
	}
}
