/*
 * Holds one option's time step and its name, value and unit texts, which start at zero and empty
 * strings. TYPE_DC and TYPE_AC are shared static codes, 0 and 1.
 */
package sim;

public final class SimOptions {

    public static int TYPE_DC = 0;
    public static int TYPE_AC = 1;

    public int timeStep = 0;
    public String nameText = "";
    public String valueText = "";
    public String unitText = "";
}
