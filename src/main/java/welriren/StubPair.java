/*
 * Empty class whose two constructors ignore their arguments and store nothing.
 */
package welriren;

public final class StubPair {
    public StubPair() {
    }

    public StubPair(String name, String title) {
    }
}
