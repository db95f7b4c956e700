package welriren;

/**
 * Defines starting action for AutoBuildPart window.
 */
final class AutoBuildPartLauncher implements Runnable {
	/**
	 * Each run creates and shows a new AutoBuildPart window.
	 */
	@Override
	public final void run() {
		AutoBuildPart frame = new AutoBuildPart();
		frame.setVisible(true);
	}
}
