/*
 * Plain holder of view and drawing settings as public fields. Defaults include grid size 100, snap
 * size 50, precision 3, tolerance 0.2 and a 2000 by 1500 maximum.
 */
package common;

public final class DrawSettings
{
	public double originX				= 0;
	public double originY				= 0;
	public double rotation				= 0;
	public double zoom					= 0;
	public double scrollX				= 0;
	public double scrollY				= 0;
	public double tolerance				= 0.2;
	public int gridSize					= 100;
	public int snapSize					= 50;
	public int precision				= 3;
	public int mode						= 0;
	public double skew					= 0.0;
	public double bias					= 0.0;
	public double maxWidth= 2000, maxHeight= 1500;
}
