/*
 * Record of one board edit for UndoEdit: the edited object, its saved copy, two indices, an extra
 * object and the collections that the undo changes.
 */
package PCB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.BaseDocument;
import common.LineShape;

public final class UndoSnapshot
  extends BaseDocument
{
  
  public Object target = new Object();
  
  
  public Object extra = new Object();
  
  public Object oldState = new Object();
  public int index = -1;
  public int index2 = -1;
  public ArrayList traces;
  public Map partsByName;
  public Map holes;
  public Map linesByLayer;
  
  public UndoSnapshot()
  {
    @SuppressWarnings("unused")
    Object copyFromThisPart = new Object();
    @SuppressWarnings({ "unused" })
    Object copyToThisPart = new Object();
    // UndoEdit changes these collections in place, so an undo reaches the board only when they are
    // replaced by the board's own collections.
    this.traces = new ArrayList();
    this.partsByName = Collections.synchronizedMap(new HashMap());
    this.holes = Collections.synchronizedMap(new HashMap());
    this.linesByLayer = Collections.synchronizedMap(new HashMap());
    @SuppressWarnings("unused")
    LineShape buffer = new LineShape();
  }
}
