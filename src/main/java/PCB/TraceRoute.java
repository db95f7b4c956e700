/*
 * Groups the parts of one routed trace: lists of segments, vias, tracks, nodes, labels and pads,
 * plus an optional line, a selected flag and an index.
 */
package PCB;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public final class TraceRoute 
{
  public ArrayList segments;
  public ArrayList vias;
  public ArrayList tracks;
  public ArrayList nodes;
  public ArrayList labels;
  public ArrayList pads;
  public Line2D line;
  public boolean selected;
  public int index;
  
  public TraceRoute()
  {
    segments = new ArrayList();
    vias = new ArrayList();
    ArrayList path = new ArrayList();
    ArrayList dots = new ArrayList();
    pads = new ArrayList();
    ArrayList nets = new ArrayList();
    ArrayList boards = new ArrayList();
    ArrayList observers = new ArrayList();
    ArrayList filters = new ArrayList();
    tracks = new ArrayList();
    nodes = new ArrayList();
    labels = new ArrayList();
    Point2D.Double p1 = new Point2D.Double();
    // The line starts null and the index starts at -1, so code reading them must handle the unset
    // case.
    line = null;
    selected = false;
    index = -1;
  }

}
