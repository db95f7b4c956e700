/*
 * Snaps a point to a step grid relative to a line through two end points. The constructor stores
 * the points and precomputes slope and intercept. snapPoint rounds the coordinates, taking y from
 * the line when the line is sloped.
 */
package PCB;

import java.awt.geom.Point2D;

public final class LineProjection 
{
  private double slope;
  private double intercept;
  private double x1;
  private double y1;
  private double x2;
  private double y2;
  
  public LineProjection(final double nx1, final double ny1, final double nx2, final double ny2)
  {
    slope = 0.0;
    intercept = 0.0;
    x1 = 0.0;
    y1 = 0.0;
    x2 = 0.0;
    y2 = 0.0;
    x1 = nx1;
    y1 = ny1;
    x2 = nx2;
    y2 = ny2;
    double deltaY = y2 - y1;
    double deltaX = x2 - x1;
    // A vertical line gets slope 1.0E100 so that no division by zero occurs. snapPoint handles
    // vertical lines in a separate branch and never uses that slope.
    if (deltaX == 0)
      slope = 1.0E100D;
    else
      slope = deltaY / deltaX;
    // Example: (0,0) to (10,5) gives slope 0.5 and intercept 0.
    intercept = y1 - (slope * x1);
  }

  public final Point2D snapPoint(final double nx, final double ny, final int steps)
  {
    Point2D result = new Point2D.Double();
    // Vertical and horizontal lines both round x and y independently, so the result is not forced
    // onto the line.
    if (x1 == x2)
    {
      double rYSnap = common.CadUtils.roundToStep(ny, steps);
      double rXSnap = common.CadUtils.roundToStep(nx, steps);
      result = new Point2D.Double(rXSnap, rYSnap);
    } else 
    if (y1 == y2)
    {
      double rXSnap = common.CadUtils.roundToStep(nx, steps);
      double rYSnap = common.CadUtils.roundToStep(ny, steps);
      result = new Point2D.Double(rXSnap, rYSnap);
    } else
    {
      // Sloped lines ignore ny. With slope 0.5 and intercept 0, nx 7 gives y 3.5 before rounding,
      // computed from the unrounded x.
      double rXSnap = common.CadUtils.roundToStep(nx, steps);
      double rYSnap = common.CadUtils.roundToStep(slope * nx + intercept, steps);
      result = new Point2D.Double(rXSnap, rYSnap);
    }
    return result;
  }
}
