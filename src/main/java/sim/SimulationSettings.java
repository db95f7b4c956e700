/*
 * Holder of simulation and viewer settings as public fields. Most values are kept as text, often
 * with unit suffixes such as us, ms or MEG, rather than as numbers, so users of a field must parse
 * it.
 */
package sim;

import java.util.ArrayList;

/**
 * 仿真设置类，包含各种仿真参数
 */
public final class SimulationSettings {

    public String notes = "";

    public String title = "Title : Demo simulation";

    public boolean currentParamsEnabled = false;

    public boolean diodeParamsEnabled = true;

    public boolean transientEnabled = false;

    public boolean frequencyEnabled = false;

    /**
     * Holds six comma-separated values in one string.
     */
    public String currentParams = "1pA,1.0e-12,100,50,0.001,1mV";

    /**
     * Holds five comma-separated values in one string.
     */
    public String diodeParams = "7,1.0e-14,4,10,5000";

    public String sourceName = "V0";

    public String iterationLimit = "10";

    public String startValue = "0";

    public String stepCount = "1";

    public String secondSourceName = "";

    public String secondStartValue = "";

    public String secondStepCount = "";

    public String timeStep = "1us";

    public String startTime = "0";

    public String stopTime = "5ms";

    public String timeStart = "";

    public String timeDiv = "";

    public String timeChannel = "";

    public String probeSource = "V0";

    public String frequency = "0.1HZ";

    public String maxFrequency = "100MEG";

    public String pointCount = "100";

    /**
     * Defaults to the decade label from AnalysisLabels.
     */
    public String defaultUnit = AnalysisLabels.DECADE;

    public String sweepChannel = "";

    public String sweepStart = "";

    public String sweepStop = "";

    /**
     * The sweep and time fields below start empty rather than with a default value.
     */
    public String sweepLogY = "";

    public String sweepLogX = "";

    /**
     * These lists have no element type, so each item must be cast when read.
     */
    public ArrayList probes = new ArrayList<>();

    public ArrayList measurements = new ArrayList<>();

    public ArrayList markers = new ArrayList<>();
}
