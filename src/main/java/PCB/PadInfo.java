/*
 * Describes a pad's label, library name, net and layer indices, root node and count. The indices
 * and count start at -1.
 */
package PCB;

public final class PadInfo 
{
  public String label;
  public String libraryName;
  public int netIndex;
  public int layerIndex;
  public PcbNode rootNode;
  public int count;

  public PadInfo()
  {  
    netIndex = -1;
    layerIndex = -1;
    label = "";
    libraryName = "null";
    rootNode = new PcbNode();
    count = -1;
  }
}
