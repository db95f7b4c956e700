/*
 * Runnable that creates a new TestFrame and makes it visible when run.
 */
package sim;

final class FrameLauncher implements Runnable {

    FrameLauncher() {
    }

    public final void run() {
        new TestFrame().setVisible(true);
    }
}
