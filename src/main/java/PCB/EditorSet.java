/*
 * Bundles four editor objects (a part entry, a footprint, a pad and a line style), each created
 * once by the constructor.
 */
package PCB;

public final class EditorSet 
{
  welriren.PartEntry welriRen;
  dalvofen.Footprint dalvoFen;
  dalvofen.Pad padEditor;
  dalvofen.LineStyle viewEditor;
  
  public EditorSet()
  {
    welriRen = new welriren.PartEntry();
    dalvoFen = new dalvofen.Footprint();
    dalvofen.PadArray array = new dalvofen.PadArray();
    padEditor = new dalvofen.Pad();
    viewEditor = new dalvofen.LineStyle();
  }
}
