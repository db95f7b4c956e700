package PCB;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One net of the board, held by net index in BoardData.holesById: the pins it joins and the roots
 * of its routed track trees. Serializable, because undo deep-copies it.
 */
public final class BoardLayer implements Serializable
{
  public String netName;
  public String netId;
  // cytavel.LibraryRef entries (part name, pin number)
  public ArrayList pins;
  // PcbNode roots of the routed tracks
  public ArrayList tracks;
  // common.PathShape items drawn with the net
  public ArrayList shapes;
  // Set by "Edit points": the net's track nodes get markers and can be picked
  public boolean highlighted;

  public BoardLayer()
  {
    netName = "";
    netId = "-1";
    pins = new ArrayList();
    tracks = new ArrayList();
    shapes = new ArrayList();
    highlighted = false;
  }
}
