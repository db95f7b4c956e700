/*
 * Public fields holding one board's editable data: traces, layer lines, texts, the active layer
 * index, the selected line, and four id-keyed maps.
 */
package PCB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.PathShape;

public final class BoardData
{
  
  public int layer = -1;
  public ArrayList traces = new ArrayList();
  public ArrayList lines = BoardUtils.getFullMarkers();
  
  /**
   * Each map is a synchronized wrapper, so single calls are locked but iterating one still needs
   * the map's own lock.
   */
  public Map netsById = Collections.synchronizedMap(new HashMap());
  
  public Map padsById = Collections.synchronizedMap(new HashMap());
  
  public Map holesById = Collections.synchronizedMap(new HashMap());
  
  public Map viasById = Collections.synchronizedMap(new HashMap());
  
  public ArrayList texts = new ArrayList();
  public int activeLayer = 0;
  public PathShape selectedLine = null;
}
