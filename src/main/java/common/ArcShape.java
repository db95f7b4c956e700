/*
 * Models a circular arc by three points (start, middle, end) and derives the center, radius, start
 * angle and signed sweep from them in recalculate. Each setter that changes geometry moves or
 * replaces points and then calls recalculate, which also refreshes the cached Arc2D. getArc
 * rebuilds that Arc2D from the current fields before returning it. Points use a y-up frame, so the
 * center y is negated whenever the Arc2D is built.
 */
package common;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

public final class ArcShape implements Serializable
{
	/**
	 * setSegments never stores less than 1.
	 */
	private int segments= 2;
	private double centerX=0, centerY=0;
	public  double radius=0, startAngle=0, sweepAngle=0;
	// angle of the middle point
	private double endAngle=0;
	public int arcType = 0;
	public int style=0;
	
	public   Point2D  startPoint= new Point2D.Double(0, 0),
		endPoint= new Point2D.Double(0, 0),
		midPoint= new Point2D.Double(0, 0);
		
	private Arc2D arc =  new  Arc2D.Double();;
	public boolean filled=false;
	
	public boolean reversed=false;
	boolean selected = false;
	boolean locked = false;
	
	public double getCenterX()
	{
		return(centerX);
	}
	
	public double getCenterY()
	{
		return(centerY);
	}
	
	
	public int getSegments()
	{
		return(segments);
	}
	/**
	 * Rebuilding here picks up any direct change to the public radius or angle fields since the
	 * last recalculate.
	 */
	public Arc2D getArc()
	{
		arc.setArcByCenter(centerX, -centerY ,radius, startAngle ,sweepAngle, arcType);
		return(arc);
	}
	public void setSegments(int segments)
	{
		if(segments <= 0)
		{
			this.segments= 1;
		}
		else
		{
			this.segments= segments;
		}
	}
	
	
	public void setCenter(double centerXX, double centerYY)
	{	
	 	// Translates the whole arc: moving the center from (0,0) to (10,5) shifts a start point at
	 	// (20,0) to (30,5). recalculate then derives the same center back from the moved points.
	 	double stepX= centerXX - this.centerX;
	 	double stepY= centerYY - this.centerY;
		this.centerX = centerXX;
		this.centerY= centerYY;
		
		//move start, end and middle point by the same step.
		//change start point x,y value
		Point2D mpP2= this.startPoint;
		mpP2.setLocation(mpP2.getX()+stepX, mpP2.getY()+stepY);
		
		//change end point x,y value  
		mpP2= endPoint;
		mpP2.setLocation(mpP2.getX()+stepX, mpP2.getY()+stepY);
		
		//change middle point x,y value
		mpP2= midPoint;
		mpP2.setLocation(mpP2.getX()+stepX, mpP2.getY()+stepY);
		
		recalculate();
	}
	
	
	public void recalculate()
	{
		double y1, y2, y3; //start,middle,end point y-value
		double x1, x2, x3; //start,middle,end point x-value
		double m1, m2;	   //slopes of the two chords

		y1= startPoint.getY();
		x1= startPoint.getX();
		x2= midPoint.getX();
		y2= midPoint.getY();
		x3= endPoint.getX();
		y3= endPoint.getY();
		
		//y1,x1 is start x,y point position.
		//y2,x2 is middle x,y point position.
		//y3,x3 is end x,y point position.	
		m1= (y2-y1)/(x2-x1);
		// These are the slopes of the chords start-middle and middle-end. They need x1 ≠ x2, x2 ≠
		// x3 and three points not on one line, or the center becomes infinite or NaN.
		m2= (y3-y2)/(x3-x2);
		
			// calculate circle center
		centerX = (m1*m2*(y3-y1)+m1*(x2+x3)-m2*(x1+x2))/(2*(m1-m2));

		// The center is where the perpendicular bisectors of the two chords meet, and centerY
		// follows from the first bisector (slope -1/m1 through that chord's midpoint). For start
		// (1,0), middle (0,1) and end (-1,0): m1 = -1, m2 = 1, centerX = 0, centerY = 0 and the
		// radius is 1.
		centerY = -1 / m1 * (centerX - (x1 + x2) / 2) + (y1 + y2) / 2;

			// calculate radius
		radius= Math.sqrt((x2-centerX)*(x2-centerX) + (y2-centerY)*(y2-centerY));

	     double cos1,  cos2, cos3;   
		// acos gives 0 to 180 degrees, so the y checks below turn points below the center into 360
		// minus that angle, covering 0 to 360. In the example above, start is 0, middle is 90 and
		// end is 180.
		cos1= (x1-centerX)/radius;
		cos2= (x3-centerX)/radius;
		cos3= (x2-centerX)/radius;

		// calculate angles of start, end and middle point
		startAngle= Math.acos(cos1) / (Math.PI * 2) * 360;
		double end= Math.acos(cos2) / (Math.PI * 2) * 360;
		// endAngle holds the middle point's angle, and mid below repeats that same value as a
		// local.
		endAngle= Math.acos(cos3) / (Math.PI * 2) * 360;
		
		if ((y1 - centerY) < 0) 
		{
			startAngle= 360 - startAngle;
		}
		if ((y2 - centerY) < 0) 
		{
			endAngle= 360 - endAngle;
		}
		if ((y3 - centerY) < 0) 
		{
			end= 360 - end;
		}
		//recalc again... for calc middle angle
		cos3= (x2-centerX)/radius;
		double mid= Math.acos(cos3) / (Math.PI * 2) * 360;

		if ((y2 - centerY) < 0) 
		{
			mid= 360 - mid;
		}
		
		// The sign of the sweep gives the direction, chosen so the arc passes through the middle
		// point: positive runs counterclockwise with reversed false, negative runs clockwise with
		// reversed true. Start 0, mid 90, end 180 gives 180. Start 30, end 120, mid 200 gives
		// -270. Start 300, end 30, mid 0 gives 90.
		if(end >= startAngle)
		{	
			if((end >= mid) && (mid >= startAngle))
			{
				sweepAngle= end - startAngle;
				reversed= false;
			}
			else
			{
				sweepAngle= -(360-(end-startAngle));
				reversed=true;
			}
		}
		else if((startAngle >= mid) && (mid >= end))
		{
			sweepAngle= -startAngle + end;
			reversed = true;
		}
		else
		{
			sweepAngle= 360 - (startAngle - end);
			reversed = false;
		}
	
		//excessive counterclockwise to extended.
		if(sweepAngle < -360)
		{
			sweepAngle = sweepAngle+360;
		}
		else if(sweepAngle > 360)
		{
			sweepAngle= sweepAngle-360;
		}
		
		arc.setArcByCenter(centerX, -centerY ,radius, startAngle ,sweepAngle, arcType);
	}
	
	
	public void setStartPoint(Point2D mdPoint)
	{
		this.startPoint= mdPoint;
		// Stores the caller's object itself, so later changes to it also move the arc once
		// recalculate runs again. setCenter and setRadius move this same object.
		recalculate();
	}
	public void setMidPoint(Point2D mdPoint)
	{
		this.midPoint= mdPoint;
		recalculate();
	}
	public void setEndPoint(Point2D mdPoint)
	{
		this.endPoint= mdPoint;
		recalculate();
	}
	public void setRadius(double radius)
	{	
		double y1, y2, y3; //start,middle,end point y-value
		double x1, x2, x3; //start,middle,end point x-value
		double newRadius=radius;
		
		//minimum radius
		if(newRadius < 10)
			newRadius= 10;
	
		y1= startPoint.getY();
		x1= startPoint.getX();
		
		x2= midPoint.getX();
		y2= midPoint.getY();

		x3= endPoint.getX();
		y3= endPoint.getY();
		
		// Each point is scaled about the center by newRadius / radius, so going from radius 20 to
		// 40 moves a point at center + (20, 0) to center + (40, 0). This needs a nonzero current
		// radius, and requests below 10 use 10.
		y1= centerY + (newRadius / this.radius) * (y1 - centerY);
		y2= centerY + (newRadius / this.radius) * (y2 - centerY);
		y3= centerY + (newRadius / this.radius) * (y3 - centerY);
		
		x1= centerX + (newRadius / this.radius) * (x1 - centerX);
		x2= centerX + (newRadius / this.radius) * (x2 - centerX);
		x3= centerX + (newRadius / this.radius) * (x3 - centerX);
		
		this.startPoint.setLocation(x1, y1);
		this.midPoint.setLocation(x2, y2);
		this.endPoint.setLocation(x3, y3);
		
		recalculate();
	}
	
	
	public void setArcType(int arcType1)
	{
		this.arcType = arcType1;
		// Recalculating refreshes the cached Arc2D so the new closure type takes effect.
		recalculate();
	}
	
}
