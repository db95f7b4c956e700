/*
 * Each Project gets its own new Footprint and a TextLabel of options, both held in public fields.
 */
package PCB;

import welriren.PartEntry;

public final class Project
{
  public dalvofen.Footprint footprint = new dalvofen.Footprint();
  public common.TextLabel options;
  public Project()
  {
    PartEntry localPartEntry = new PartEntry();
    this.options = new common.TextLabel();
    
  }
}
