package dalvofen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A row of count pads copied from the first one: each next pad sits pitch further along x and is
 * numbered numberStep higher, and the row is turned by angle degrees about the first pad.
 */
public class PadArray implements Serializable
{
	public ArrayList<Pad> pads = new ArrayList<Pad>();
	public int count = 1;
	public int numberStep = 1;
	public double pitch;
	public double angle;

	public PadArray()
	{
	}
}
