package common;

import java.util.Map;

/**
 * One undo record: kind is the edit code, layers the layer map the edit happened in, target the
 * edited object and copy its state before the edit. layer is the layer that holds target and
 * layerIndex the layer a deleted item goes back to. Each editor extends it with its own data.
 */
public class BaseDocument
{
	public int kind = 0;

	public int layer = 0;

	public int layerIndex = 0;

	public Map layers = null;

	public Object target = null;

	public Object copy = null;
}
