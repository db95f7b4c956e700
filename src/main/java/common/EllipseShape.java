/*
 * Stores an ellipse by center and two radii in coordinates whose y axis points up, and converts it
 * on demand to a Java2D Ellipse2D for drawing.
 */
package common;

import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public final class EllipseShape implements Serializable
{
	public int lineWidth = 2;

	public boolean filled = false;

	public double centerX = 0;

	public double centerY = 0;

	public double radiusX = 0;
	private double radiusY= 0;

	public boolean selected = false;
	
	public int index = 0;

	// constructor of ellipse
	public EllipseShape(int lineWidth, double centerX, double centerY, double radiusX, double radiusY,  boolean filled)
	{
		this.lineWidth = lineWidth;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
		this.filled = filled;
	}


	public EllipseShape()
	{
	}


	public Ellipse2D.Double toEllipse()
	{
		double leftX = 0;
		double rightTopY = 0;
		
		leftX= (centerX - radiusX);
		// Java2D wants the top-left corner with y pointing down, so the top edge centerY + radiusY
		// is negated. Center (50, 20) with radii 30 and 10 gives a box at (20, -30) that is 60
		// wide and 20 high.
		rightTopY= -(centerY + this.radiusY);
		
		Ellipse2D.Double temp;
		temp = new Ellipse2D.Double(leftX, rightTopY, radiusX * 2, radiusY * 2);
		return (temp);
	}
	
	
	public void setLineWidth(int width)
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
	public void setCenter(double cx, double cy)
	{
		this.centerX = cx;
		this.centerY = cy;
	}
	/**
	 * Sets both radii to one value, making the shape a circle of radius at least 10.
	 */
	public void setRadius(double radius)
	{
		//minimum radius is 10
		if(radius < 10)
		{
			radiusX = (10);
			radiusY = radiusX;
		}
		else
		{
			radiusX = radius;
			radiusY = radius;
		}
	}
	
}
