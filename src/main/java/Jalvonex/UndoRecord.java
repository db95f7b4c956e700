package Jalvonex;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import common.BaseDocument;

/**
 * One undo step. type picks the branch in UndoEdit, lockA to lockE hold saved objects, and
 * keyIndex and altIndex are map keys (-1 when unset).
 */
public final class UndoRecord extends BaseDocument {
	public Object lockA = new Object();

	public Object lockB = new Object();

	public Object lockC = new Object();

	public Object lockD = new Object();

	public Object lockE = new Object();

	public int keyIndex = -1;

	public int altIndex = -1;

	public Map partMap = Collections.synchronizedMap(new HashMap());

	public Map nodeMap = Collections.synchronizedMap(new HashMap());

	public Map savedNodes = Collections.synchronizedMap(new HashMap());

	/**
	 * Filled by undo for redo: each net key then in use with its live entry and that entry's state,
	 * and the part as it was before a kind 209 undo.
	 */
	public Map redoNodes = Collections.synchronizedMap(new HashMap());

	public Object redoPart = null;

}// end of class
