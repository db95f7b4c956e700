/*
 * Holds the key strings that tag analysis settings. These cover the on flags for the transient,
 * DC, operating-point and AC analyses, the DC sweep fields, the AC sweep type, point count and
 * frequencies, the transient times, and their defaults. Every label ends with a colon except the
 * three sweep-type names. The fields are public and static but not final, so any code can reassign
 * them.
 */
package sim;

public final class AnalysisLabels {

    public static String IS_TRAN_ON = "isTranON:";
    public static String IS_DC_ON = "isDCON:";
    public static String IS_OP_ON = "isOPON:";

    public static String IS_AC_ON = "isACON:";

    public static String DC_SWEEP_SOURCE = "DCsweep source:";
    public static String DC_SWEEP_START_VALUE = "DCsweep startValue:";
    /**
     * Any text matched against this label must use exactly these characters, spelling included.
     */
    public static String DC_SWEEP_STOP_VALUE = "DCsweep stopVlaue:";
    public static String DC_SWEEP_STEP_VALUE = "DCsweep StepValue:";
    public static String DEFAULT = "dafault:";
    public static String DC_START = "DC Start:";
    public static String DC_STOP = "DC Stop:";

    public static String AC_SWEEP_TYPE = "ACAnysis_SweepType:";
    /**
     * DECADE, OCTAVE and SWEEP are plain choice names with no trailing colon; SWEEP holds the text
     * Linear.
     */
    public static String DECADE = "Decade";

    public static String OCTAVE = "Octave";

    public static String SWEEP = "Linear";

    public static String AC_NO_OF_POINTS = "ACAnysis_NoOfPoints:";

    public static String AC_SWEEP_SOURCE = "ACAnysis_SweepSource:";

    public static String AC_START_FREQ = "ACAnysis_StartFreq:";

    public static String AC_STOP_FREQ = "ACAnysisStopFreq:";

    public static String AC_DEFAULT_START_FREQ = "ACDefault_startFreq:";
    public static String AC_DEFAULT_STOP_FREQ = "ACDefault_stopFreq:";
    public static String AC_DEFAULT_FREQ_LOG = "ACDefault_FreqLog:";
    public static String AC_DEFAULT_TRACE_NAME = "ACDefault_TraceName:";
    public static String AC_DEFAULT_YVALUE_LOG = "ACDefault_YvalueLog:";

    public static String TRAN_START_TIME = "TranAnalysisStartTime:";
    public static String TRAN_STOP_TIME = "TranAnalysisStopTime:";
    public static String TRAN_STEP_TIME = "TranAnalysisStepTime:";
    public static String TRAN_DEFAULT_TIMEBASE = "TranDefault_timebase:";
    public static String TRAN_DEFAULT_START_TIME = "Trandefault_startTime:";
    public static String TRAN_DEFAULT_TRACE_NAME = "Trandefault_traceName:";
}
