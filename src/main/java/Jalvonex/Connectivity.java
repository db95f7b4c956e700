package Jalvonex;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Enumeration;

import PCB.BoardUtils;
import cytavel.Pin;
import cytavel.SymbolGraphic;
import cytavel.SymbolLayer;
import welriren.PartEntry;

/**
 * Net connection helpers used by the wire tool and its undo.
 */
public final class Connectivity {

	/**
	 * Gives target the saved state of source, field by field, so the map entries and references
	 * already held to target see the restored net.
	 */
	public static void reconnect(NetEntry source, NetEntry target) {
		target.info = source.info;
		target.line = source.line;
		target.index = source.index;
		target.pinIndex = source.pinIndex;
		target.name = source.name;
		target.connected = source.connected;
	}

	/**
	 * Returns the number of the pin of an enabled gate of part that lies within 5 screen pixels
	 * (5/zoom units) of x,y, or "-1". hit receives the layer, gate and pin found.
	 */
	public static String findPinAt(PartEntry part, double x, double y, SchematicData hit, double zoom) {
		if (part == null || part.symbol == null) {
			return "-1";
		}
		double reach = 5.0 / zoom;
		ArrayList layers = part.symbol.layers;
		for (int i = 0; i < layers.size(); i++) {
			SymbolLayer layer = (SymbolLayer) layers.get(i);
			for (int j = 0; j < layer.parts.size(); j++) {
				SymbolGraphic gate = (SymbolGraphic) layer.parts.get(j);
				if (!gate.enabled) {
					continue;
				}
				for (int k = 0; k < gate.pins.size(); k++) {
					Pin pin = (Pin) gate.pins.get(k);
					String number = pin.numberText.getText();
					Point2D point = BoardUtils.getPinPosition(gate, number);
					if (point != null && Math.abs(point.getX() - x) <= reach && Math.abs(point.getY() - y) <= reach) {
						hit.symbolPalette = layer;
						hit.symbolView = gate;
						hit.symbolEditor = pin;
						return number;
					}
				}
			}
		}
		return "-1";
	}

	/**
	 * True when first and second are the ends of the only segment of bus, so removing that segment
	 * leaves no bus.
	 */
	public static boolean isConnected(BusRecord bus, SchematicNode first, SchematicNode second) {
		boolean inBus = false;
		Enumeration nodes = bus.info.preorderEnumeration();
		while (nodes.hasMoreElements()) {
			if (nodes.nextElement() == first) {
				inBus = true;
			}
		}
		return inBus && first.getParent() == second && first.getChildCount() == 0 && second.getParent() == null
				&& second.getChildCount() == 1;
	}
}
