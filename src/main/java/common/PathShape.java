/*
 * A polyline shape whose vertices are Point2D objects kept in points, alongside selection, lock,
 * layer and edit-index fields. addPoint appends only to points and leaves path unchanged.
 */
package common;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;

/*
 * Multiple line string shape
 * 
 */
public class PathShape implements Serializable
{
	public GeneralPath path = new GeneralPath();

	// points of the path
	public ArrayList points = new ArrayList();

	// handles of the path
	public ArrayList handles = new ArrayList();

	public int layer = -1;
	
	private int lineWidth= 2;

	// selected?
	public boolean selected = false;

	public boolean hovered = false;

	public boolean locked = false;

	public boolean visible = false;

	public int hitRadius = 5;

	public int rotation = 0;

	public int pinIndex = -1;

	public int order = 0;

	public int pointEditIndex = -1;

	public int closestLinePoint = -1;

	// create a path
	public PathShape()
	{
	}

	public final void addPoint(double x, double y)
	{
		points.add(new Point2D.Double(x, y));
	}
	
	public final int getLineWidth()
	{
		return(this.lineWidth);
	}
	
	public final void setLineWidth(int width)
	{
		// Widths of zero or below become 1.
		if(width <= 0)
		{
			this.lineWidth= 1;
		}
		else
		{
			this.lineWidth= width;
		}
	}
	
	public final Point2D getLastPoint()
	{
		// Returns null for a path with no points, so callers must check the result.
		int allCounter= points.size();
		
		if(allCounter > 0)
		{
			Point2D p= (Point2D)points.get(allCounter-1);
			return(p);
		}
		return(null);
	}
}
