package PCB;

/**
 * Which kinds of board items a click may select; the Selectable menu switches them. All start on.
 */
public final class HitFlags
{
  public boolean hitPath = true;
  public boolean hitParts = true;
  public boolean hitLayers = true;
  public boolean hitHoles = true;
  public boolean hitText = true;
  public boolean hitLabels = true;
  public boolean hitLine = true;
  public boolean hitInnerTracks = true;
  public boolean hitInnerTexts = true;
  /**
   * One entry per inner conductor, "Inner 0" to "Inner13".
   */
  public boolean[] hitInnerLayers = {true, true, true, true, true, true, true, true, true, true, true, true, true, true};
}
