package sim;

public final class RepeatState {

    public int repeatDelay = 5_000;
    public double acceleration = 0;
    public javax.swing.Timer refreshTimer = null;
    public double stepSize = 0;
    public double currentValue = 0;

    /**
     * Every instance ends up with repeatDelay 100, whatever argument is passed.
     */
    public RepeatState(int repeatDelay) {
        this.repeatDelay = 100;
    }
}
