/*
 * Supplies default simulator option entries, each a name, a default value and a description, split
 * into a DC group and a transient group. Each getter builds a new list on every call but fills it
 * with the same shared static ParamEntry objects. Any change made to an entry is therefore seen
 * through every list returned later.
 */
package sim;

import java.util.ArrayList;

public final class DefaultOptions {

    /**
     * These counts match the six entries from getDcOptions and the four from getTranOptions. They
     * are not derived from the lists, so they must be updated when an option is added or removed.
     */
    public static int DC_COUNT = 6;
    public static int TRAN_COUNT = 4;

    //dc options
    private static ParamEntry absTolOption = new ParamEntry("ABSTOL", "1pA", "Set the absolute current error tolerance of the program");
    private static ParamEntry gminOption = new ParamEntry("GMIN", "1.0e-12", "Set the value of GMIN, the minimum conductance allowed by the program");
    private static ParamEntry itl1Option = new ParamEntry("ITL1", "100", "Set the dc iteration limit");
    private static ParamEntry itl2Option = new ParamEntry("ITL2", "50", "Set the dc transfer curve iteration limit");
    private static ParamEntry relTolOption = new ParamEntry("RELTOL", "0.001", "set the relative error tolerance of the program, value must<1");
    private static ParamEntry vnTolOption = new ParamEntry("VNTOL", "1mV", "set the absolute voltage error tolerance of the program.");

    //transient options
    private static ParamEntry trTolOption = new ParamEntry("TRTOL", "7", "Set the transient error tolerance");
    private static ParamEntry chgTolOption = new ParamEntry("CHGTOL", "1.0e-14", "Set the charge tolerance of the program");
    private static ParamEntry itl4Option = new ParamEntry("ITL4", "10", "Set the transient analysis time-point iteration limit");
    private static ParamEntry itl5Option = new ParamEntry("ITL5", "5000", "Set the transient analysis total iteration limit");

    /**
     * Returns the entries in the fixed order ABSTOL, GMIN, ITL1, ITL2, RELTOL, VNTOL, so a given
     * list index always names the same option.
     */
    public static ArrayList getDcOptions() {
        ArrayList options;
        (options = new ArrayList()).add(absTolOption);
        options.add(gminOption);
        options.add(itl1Option);
        options.add(itl2Option);
        options.add(relTolOption);
        options.add(vnTolOption);
        return options;
    }

    /**
     * Returns the entries in the fixed order TRTOL, CHGTOL, ITL4, ITL5.
     */
    public static ArrayList getTranOptions() {
        ArrayList options;
        (options = new ArrayList()).add(trTolOption);
        options.add(chgTolOption);
        options.add(itl4Option);
        options.add(itl5Option);
        return options;
    }
}
