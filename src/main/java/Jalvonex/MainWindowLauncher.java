package Jalvonex;

/**
 * Each call to run builds a new frame and shows it; no frame is reused.
 */
final class MainWindowLauncher implements Runnable {
    /**
     * Creates and shows the main frame.
     */
    @Override
    public final void run() {
        new BH_Frame().setVisible(true);
    }
}
