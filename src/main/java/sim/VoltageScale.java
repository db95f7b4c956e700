/*
 * Mutable pair of scale and unit, which defaults to 1.0 and V.
 */
package sim;

public final class VoltageScale {
   double scale = 1.0;
   String unit = "V";
}
