/*
 * Text settings kept in thousandths of a millimetre; the defaults 300 and 800 show as 0.3 and 0.8
 * in the dialog.
 */
package PCB;

public final class TrackSettings 
{
  public boolean textVisible;
  public int traceWidth;
  public int viaDiameter;
  
  public TrackSettings()
  {
    textVisible = false;
    traceWidth = 300;
    viaDiameter = 800;
  }
}
