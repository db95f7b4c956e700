/*
 * An empty final class whose only member is a public no-argument constructor.
 */
package PCB;

public final class PcbDefaults {

  public PcbDefaults() {
  }
}
