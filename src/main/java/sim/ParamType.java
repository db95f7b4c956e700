package sim;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Kinds of trace held in Plot.mode; 0 is a voltage. PLAIN traces (phase) are plain numbers and
 * DECIBEL traces are AC magnitudes shown in dB.
 */
public final class ParamType {

    public static final int CURRENT = 1;
    public static final int POWER = 2;
    public static final int PLAIN = 3;
    public static final int DECIBEL = 4;

    /**
     * The colours given to new traces in order, chosen to show on the black plot.
     */
    public static ArrayList defaultColors() {
        ArrayList colors = new ArrayList();
        colors.add(Color.yellow);
        colors.add(Color.green);
        colors.add(Color.cyan);
        colors.add(Color.magenta);
        colors.add(Color.orange);
        colors.add(Color.pink);
        colors.add(Color.white);
        colors.add(Color.blue);
        return colors;
    }
}
