/*
 * Holds one net point: its schematic node data, a line, an index (-2 when none is given), a pin
 * index, a name and a connected flag.
 */
package Jalvonex;

import java.awt.geom.Line2D;
import java.io.Serializable;

//
//Stores net record
public final class NetEntry implements Serializable {
	public SchematicNode info = new SchematicNode(0.0, 0.0, -1, "-1");

	Line2D line = new Line2D.Double();

	public int index = -2;

	public int pinIndex = -1;

	public String name = "";

	public boolean connected = false;

	public NetEntry(int i) {
		index = i;
	}

	public NetEntry() {
		index = -2;
	}

}
