package sim;

public final class PlotState {

    public int sampleCount = 5_000;
    public double startTime = 0;
    public javax.swing.Timer refreshTimer = null;
    public double lowerBound = 0;
    public double upperBound = 0;

    /**
     * Every instance ends up with sampleCount 100, whatever argument is passed.
     */
    public PlotState(int sampleCount) {
        this.sampleCount = 100;
    }
}
