/*
 * Entry point class; main has an empty body, so running this class returns at once.
 */
package sim;

public class Main {
    public static void main(String[] args) {
    }
}
