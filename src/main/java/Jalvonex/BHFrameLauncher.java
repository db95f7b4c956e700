package Jalvonex;

/**
 * Each call to run builds a new frame and shows it; no frame is reused.
 */
final class BHFrameLauncher implements Runnable {
    /**
     * Creates and shows a BH_Frame.
     */
    @Override
    public final void run() {
        new BH_Frame().setVisible(true);
    }
}
