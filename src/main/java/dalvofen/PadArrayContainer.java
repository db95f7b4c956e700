package dalvofen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pad arrays hit by a selection in the footprint canvas.
 */
public class PadArrayContainer implements Serializable
{
	public ArrayList<PadArray> padArrays = new ArrayList<PadArray>();

	public PadArrayContainer()
	{
	}
}
