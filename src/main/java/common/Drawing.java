/*
 * Mutable holder for one drawing's item lists, offset, cursor point, selection, modified flag and
 * bounding box, all as public fields.
 */
package common;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Holds drawing elements and their bounds.
 */
public final class Drawing 
{
	public double offsetX = 0;
	public double offsetY = 0;

	/**
	 * The bounds start inverted, with max far below min, so a box read before setBounds has
	 * negative width and height.
	 */
	public double maxX = -1e9;
	public double minX = 1e9;
	public double maxY = -1e9;
	public double minY = 1e9;

	public ArrayList arcs = new ArrayList();

	public ArrayList<TextLabel> textItems = new ArrayList<>();
	public ArrayList<PathShape> pinItems = new ArrayList<>();
	public ArrayList<EllipseShape> viaItems = new ArrayList<>();
	public ArrayList<ArcShape> otherItems = new ArrayList<>();
	public Location selection = null;
	public Point2D cursorPoint = new Point2D.Double();
	public boolean modified = false;
	
	/**
	 * Arguments go max then min for each axis; all four values are replaced, with no merging into
	 * the old box.
	 */
	public final void setBounds(double max_x, double min_x, double max_y, double min_y)
	{
		maxX = max_x;
		minX = min_x;
		maxY = max_y;
		minY = min_y;
	}
}
