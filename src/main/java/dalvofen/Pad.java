package dalvofen;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One pad of a footprint. Its own fields describe the drill hole (shape 0 round with diameter
 * width, 1 rectangle or 4 oval of depth by height turned by angle); properties holds the copper
 * shape on each layer. Sizes are in microns.
 */
public class Pad implements Serializable
{
	public String name = "";
	public String prefix = "";
	public Font font;
	public boolean selected;
	public int shape;
	public double width;
	public double depth;
	public double height;
	public double angle;
	/** Drill hole outline built by BoardUtils.buildPadShape. */
	public GeneralPath outline = new GeneralPath();
	/** Layer index to the copper shape on that layer. */
	public Map<Integer, LineStyle> properties = new HashMap<Integer, LineStyle>();
	private double positionX;
	private double positionY;

	public Pad()
	{
	}

	public double getPositionX()
	{
		return positionX;
	}

	public double getPositionY()
	{
		return positionY;
	}

	public void setPosition(double x, double y)
	{
		positionX = x;
		positionY = y;
	}

	public String getFullName()
	{
		return prefix + name;
	}

	/**
	 * Takes a full name as getFullName gives it: trailing digits become the name, the rest the
	 * prefix ("A12" gives prefix "A" and name "12").
	 */
	public void setName(String fullName)
	{
		int i = fullName.length();
		while(i > 0 && Character.isDigit(fullName.charAt(i - 1)))
		{
			i--;
		}
		prefix = fullName.substring(0, i);
		name = fullName.substring(i);
	}
}
