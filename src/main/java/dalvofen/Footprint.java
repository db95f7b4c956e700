package dalvofen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.ElementLists;

/**
 * One footprint: the shapes on each layer, its pad arrays and, once placed on a board, its
 * placement. The placement is stored in the header fields that the library text format carries:
 * width and height are the origin, thickness the rotation in degrees and pinCount the side (0 top,
 * 1 mirrored to the bottom).
 */
public class Footprint implements Serializable
{
	public String name = "";
	/** Reference label text, "U?" for a new footprint. */
	public String units = "";
	public double width;
	public double height;
	public double thickness;
	public int pinCount;
	public double pitch;
	/** Glued in place on the board. */
	public boolean hidden;
	/** SMD footprint: pads only on one side, no drill. */
	public boolean mirrored;
	public boolean selected;
	/** Layer index to the shapes on that layer. */
	public Map<Integer, ElementLists> attributes = new HashMap<Integer, ElementLists>();
	public ArrayList<PadArray> padArrays = new ArrayList<PadArray>();

	public Footprint()
	{
	}

	public String getName()
	{
		return name;
	}
}
