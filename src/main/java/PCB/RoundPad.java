/*
 * Keeps a round pad's inner and outer circles as ellipses around a centre point. Diameters are
 * public fields, but the ellipses are rebuilt only in setCenter and setShapeType, so set the
 * diameters before calling either.
 */
package PCB;

import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public final class RoundPad implements Serializable
{
  private Ellipse2D innerEllipse;
  private Ellipse2D outerEllipse;
  public int shapeType;
  private double centerX;
  private double centerY;
  public double outerDiameter;
  public double innerDiameter;
  
  public RoundPad()
  {
    innerEllipse = new Ellipse2D.Double();
    outerEllipse = new Ellipse2D.Double();
    centerX = 0;
    centerY = 0;
    outerDiameter = 1000;
    innerDiameter = 600;
    shapeType = 0;
    rebuild();
  }

  public final void setShapeType(final int nShapeType)
  {
    shapeType = nShapeType;
    rebuild();
  }

  public final void setCenter(final double nPosX, final double nPosY)
  {
    centerX = nPosX;
    centerY = nPosY;
    rebuild();
  }
  
  // Recompute both circles around the center; y is negated for screen space
  private void rebuild()
  {
    // Example: centre (100, 200) with inner diameter 600 gives px -200 and py 500. The ellipse
    // spans y -500 to 100, centred on -200.
    double px = centerX - (innerDiameter / 2);
    double py = centerY + (innerDiameter / 2);
    innerEllipse = new Ellipse2D.Double(px, -py, innerDiameter, innerDiameter);
    px = centerX - (outerDiameter / 2);
    py = centerY + (outerDiameter / 2);
    outerEllipse = new Ellipse2D.Double(px, -py, outerDiameter, outerDiameter);
  }
  
  public final Ellipse2D getInnerEllipse()
  {
    return innerEllipse;
  }
  
  public final Ellipse2D getOuterEllipse()
  {
    return outerEllipse;
  }
}
