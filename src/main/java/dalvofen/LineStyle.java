package dalvofen;

import java.awt.geom.GeneralPath;
import java.io.Serializable;

/**
 * The copper shape of a pad on one layer: type 0 is a circle of diameter lineWidth, 1 a rectangle
 * and 4 an oval of drill by gap, turned by rotation degrees. The path is built by
 * BoardUtils.buildPadPath.
 */
public class LineStyle implements Serializable
{
	public int type;
	public double lineWidth;
	public double drill;
	public double gap;
	public double rotation;
	private GeneralPath path = new GeneralPath();

	public LineStyle()
	{
	}

	public GeneralPath getPath()
	{
		return path;
	}

	public void setPath(GeneralPath path)
	{
		this.path = path;
	}
}
