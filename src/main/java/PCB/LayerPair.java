/*
 * Pairs a from-layer number with a to-layer number; both start at -1 until assigned.
 */
package PCB;

public final class LayerPair 
{
  public int fromLayer;
  public int toLayer;
  
  public LayerPair()
  {
    fromLayer = -1;
    toLayer = -1;
  }
}
