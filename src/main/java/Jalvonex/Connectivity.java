package Jalvonex;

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
}
