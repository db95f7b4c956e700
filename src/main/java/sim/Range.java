package sim;

/**
 * Statistics of a run of samples, filled by SiUnits.computeStats.
 */
public final class Range {

    public double min = 0.0;
    public double max = 0.0;
    public double rms = 0.0;
    public double peakPeak = 0.0;
}
