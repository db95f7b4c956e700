package PCB;

/**
 * Gerber export options of one layer, edited in its panel and saved in the setup string.
 * showLayer12 to showLayer15 add the assembly layers 0 to 3; maskExpansion is in mm.
 */
public final class LayerSettings
{
  public boolean enabled = true;
  public boolean showLayer12 = false;
  public boolean showLayer13 = false;
  public boolean showLayer14 = false;
  public boolean showLayer15 = false;
  public double maskExpansion = 0;
  public boolean includePadDrills = true;
  public boolean includeHoleDrills = true;
  public double drillScale = 100;
  public double drillOffset = 0;
  public boolean includeZones = true;
  public boolean includePads = true;
  public boolean includeVias = true;
}
