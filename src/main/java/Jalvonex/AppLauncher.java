package Jalvonex;

/**
 * Builds and shows the schematic editor window on the event dispatch thread.
 */
final class AppLauncher implements Runnable {
    @Override
    public final void run() {
        new SCH().setVisible(true);
    }
}
