package Jalvonex;

import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.TextLabel;

//Stores a bus line with its label
public final class BusRecord implements Serializable {
	//Line data
	public SchematicNode info = new SchematicNode();

	/**
	 * Package-private, and UndoEdit copies it when restoring a bus.
	 */
	Line2D line = new Line2D.Double();

	public ArrayList points = new ArrayList();

	public Map attributes = Collections.synchronizedMap(new HashMap());

	public int sourceIndex = -1;

	public int targetIndex = -1;

	//Text label of the bus
	public TextLabel label = new TextLabel("Bus-");

	public boolean selected = false;

	/**
	 * Both constructors set the label offset to (0, 15). The byte argument only selects this
	 * overload and is not read.
	 */
	public BusRecord() {

		label.setOffset(0, 15);
	}

	public BusRecord(byte b) {

		sourceIndex = -1;
		label.setOffset(0, 15);
	}

}// end of class
