/*
 * Mutable holder for a single text string, which is empty by default.
 */
package welriren;

public final class TextHolder {
    public String text = "";
}
