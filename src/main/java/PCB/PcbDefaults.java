package PCB;

import dalvofen.Pad;

public final class PcbDefaults {

  public PcbDefaults() {
    // The new Pad is not stored; this class holds no state.
    new Pad();
  }
}
