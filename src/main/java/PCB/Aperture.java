package PCB;

/**
 * One Gerber aperture: type 0 is a circle of the given diameter, 1 a rectangle and 4 a rectangle
 * with round ends, both width by height. Sizes are in mm.
 */
public final class Aperture
{
  public int type;
  public double width;
  public double height;
  public double diameter;
}
