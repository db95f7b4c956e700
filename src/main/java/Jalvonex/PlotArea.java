package Jalvonex;

/**
 * The plot rectangle of a BHCurvePanel: its size and centre, in pixels.
 */
final class PlotArea
{
  double width;
  double height;
  double centerX;
  double centerY;
}
