package PCB;

import java.util.ArrayList;

/*This is a group of points that make up a group of connected wires. The 
attempt is to draw from pin-to-pin continually so that there is effectively 
only a single pin-to-pin drawn for every separate node.*/
final class PointGroup
{


	/**
	 * Holds LibraryRef entries; draw() grows this list while scanning it.
	 */
	public ArrayList pins = new ArrayList();

	PointGroup(WireEditor editor)
	{
	}
}
