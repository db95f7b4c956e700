/*
 * Mutable position with a layer number; setPosition replaces both coordinates in one call.
 */
package common;

import java.io.Serializable;

/*
 * Location with layer.
 * 
 */
public final class Location implements Serializable
{
	public int layer = 0;

	public double x = 0;
	
	public double y = 0;

	boolean visible = true;

	// CONSTRUCTOR
	public Location()
	{
	}

	public void setPosition(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}
