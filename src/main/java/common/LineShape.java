/*
 * A path shape with a hidden flag, start and end indices defaulting to -1, and its own width
 * field.
 */
package common;

import java.io.Serializable;

/* 
 * Solid line shape
 * 
 */
public final class LineShape extends PathShape implements Serializable
{
	public boolean hidden = false;

	public int startIndex = -1;

	public int endIndex = -1;
	
	public int width= 2;
	
	// constructor
	public LineShape()
	{
		hitRadius = 5;
	}
}
