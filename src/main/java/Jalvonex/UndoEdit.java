/*
 * Undoes and redoes schematic edits stored as UndoRecord entries on a shared vector, newest last.
 * undo takes the last record and first saves each current net entry with a fresh state into
 * redoNodes, plus a deep copy of the part for kind 209. It then reverses the change according to
 * the kind code and normally drops the record from the vector. redo reapplies the part change of
 * the record it was built with, rebuilds that record's net map from redoNodes and appends the
 * record again. Apart from the superclass checks, every exception in either method is swallowed.
 */
package Jalvonex;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

import PCB.BoardUtils;
import common.BaseDocument;
import welriren.PartEntry;

//Holds a pointer to vector of undo records and the editor document
public final class UndoEdit extends AbstractUndoableEdit {
	/**
	 * Shared undo stack: undo reads and removes its last element, and redo appends to it.
	 */
	private Vector records = null;

	/**
	 * Only redo reads this, and casts it to UndoRecord.
	 */
	private BaseDocument owner = null;

	public UndoEdit(Vector vector, BaseDocument doc) {
		records = vector;
		owner = doc;

	}

	public final void undo() {
		// AbstractUndoableEdit throws CannotUndoException here when the edit cannot be undone. The
		// call sits outside the try, so that exception reaches the caller.
		super.undo();
		try {
			// Returning before lastElement avoids the NoSuchElementException an empty Vector would
			// throw.
			if (records.isEmpty())
				return;
			final Object object = records.lastElement();
			if (object instanceof UndoRecord) {
				UndoRecord record = (UndoRecord) object;
				// Cleared so redo sees only the nets present at this undo, not those saved by an
				// earlier one.
				record.redoNodes.clear();
				for (final Object key : record.nodeMap.keySet()) {
					final NetEntry live = (NetEntry) record.nodeMap.get(key);
					final NetEntry state = new NetEntry();
					// Each live entry is paired with a fresh NetEntry. redo later passes the same
					// two entries to reconnect in reverse order.
					Connectivity.reconnect(live, state);
					record.redoNodes.put(key, new NetEntry[] {live, state});
				}
				// Kind 209 changes part properties in place below, so a deep copy of the part is
				// taken first. redo hands this copy back to copyPartProperties.
				if (record.kind == 209) {
					record.redoPart = BoardUtils.deepCopy(record.lockA);
				}
				// b is read from lockC and c from lockB, and the cases below use these local
				// names.
				final Object a = record.lockA;
				final Object b = record.lockC;
				final Object c = record.lockB;
				// A kind matching no case removes nothing, so that record stays last on the
				// vector.
				switch (record.kind) {
				// undo add element
				case 207:
					// Undoing an add removes the part under keyIndex. The record is dropped even
					// when lockA holds no part.
					if (a instanceof PartEntry) {
						final Map map = record.partMap;
						map.remove(new Integer(record.keyIndex));
					}
					records.remove(record);
					break;
				// undo delete part
				case 208:
					if (a instanceof PartEntry) {
						final PartEntry pe = (PartEntry) a;
						// Undoing a delete puts the part back under keyIndex, then copies each
						// saved net entry into nodeMap under its own key.
						record.partMap.put(new Integer(record.keyIndex), pe);
						for (final Integer integer : (Set<Integer>) record.savedNodes.keySet()) {
							final int key = integer.intValue();
							record.nodeMap.put(new Integer(key), record.savedNodes.get(new Integer(key)));
						}
						records.remove(record);
					}
					break;
				// restore part properties and saved nodes
				case 209:
					if (a instanceof PartEntry) {
						// lockC and the live part in lockA go to copyPartProperties. Then each
						// saved net entry is paired with the nodeMap entry under the same key.
						final PartEntry of = (PartEntry) b;
						final PartEntry from = (PartEntry) a;
						BoardUtils.copyPartProperties(of, from);
						final Map savedNodes = record.savedNodes;
						final Map nodeMap = record.nodeMap;
						for (final Integer integer : (Set<Integer>) savedNodes.keySet()) {
							final int key = integer.intValue();
							final NetEntry of1 = (NetEntry) savedNodes.get(new Integer(key));
							final NetEntry from1 = (NetEntry) nodeMap.get(new Integer(key));
							Connectivity.reconnect(of1, from1);
						}
						records.remove(record);
					}
					break;
				// restore node
				case 203:
					if (a instanceof NetEntry) {
						final NetEntry ni = (NetEntry) a;
						// put replaces whatever entry keyIndex held before.
						record.nodeMap.put(new Integer(record.keyIndex), ni);
						records.remove(record);
					}
					break;
				// restore node and bus data
				case 204:
					if (a instanceof NetEntry) {
						final NetEntry from = (NetEntry) b;
						final NetEntry of = (NetEntry) a;
						// After the two node entries are paired, every field of the bus in lockD
						// is assigned to the bus in lockE. References are shared rather than
						// cloned, so both buses then hold the same points list and attributes map.
						Connectivity.reconnect(from, of);
						if ((record.lockE != null) && (record.lockD != null)) {
							final BusRecord targ = (BusRecord) record.lockE;
							final BusRecord src = (BusRecord) record.lockD;
							try {
								targ.label = src.label;
								targ.sourceIndex = src.sourceIndex;
								targ.targetIndex = src.targetIndex;
								targ.info = src.info;
								targ.line = src.line;
								targ.points = src.points;
								targ.attributes = src.attributes;
								targ.selected = src.selected;
							}
							catch (Exception e1) {}
						}
						records.remove(record);
					}
					break;
				// restore two nodes
				case 205:
					if (a instanceof NetEntry) {
						final NetEntry net1 = (NetEntry) b;
						final NetEntry net2 = (NetEntry) c;
						// lockB goes under altIndex and lockC under keyIndex. If both indices are
						// equal, lockC wins because it is put last.
						record.nodeMap.put(new Integer(record.altIndex), net2);
						record.nodeMap.put(new Integer(record.keyIndex), net1);
						records.remove(record);
					}
					break;
				// remove added node
				case 206:
					if (a instanceof NetEntry) {
						// Undoing an added node removes keyIndex from nodeMap. The record is
						// dropped whatever lockA holds.
						record.nodeMap.remove(new Integer(record.keyIndex));
					}

					records.remove(record);
					break;
				}
			}
		}
		catch (Exception ex) {
		}
	}// end of undo method

	/**
	 * Applies this edit's record again: the part change is made again, the nets get back the
	 * entries and states they had before the undo, and the record is the newest again.
	 */
	public final void redo() {
		// Throws CannotRedoException when the edit cannot be redone. This call is outside the try,
		// so that exception reaches the caller.
		super.redo();
		try {
			// Uses the document given to the constructor, not the vector's last element. Any type
			// other than UndoRecord fails this cast and ends redo in the catch.
			final UndoRecord record = (UndoRecord) owner;
			// Kind 207 adds lockA back under keyIndex, kind 208 removes that part again, and kind
			// 209 copies back the snapshot taken by undo.
			if (record.kind == 207) {
				record.partMap.put(new Integer(record.keyIndex), record.lockA);
			} else if (record.kind == 208) {
				record.partMap.remove(new Integer(record.keyIndex));
			} else if (record.kind == 209) {
				BoardUtils.copyPartProperties((PartEntry) record.redoPart, (PartEntry) record.lockA);
			}
			// nodeMap is rebuilt only from redoNodes, so entries added after the undo are dropped.
			record.nodeMap.clear();
			for (final Object key : record.redoNodes.keySet()) {
				final NetEntry[] kept = (NetEntry[]) record.redoNodes.get(key);
				// Arguments are in reverse order to the undo call, with the saved state first.
				Connectivity.reconnect(kept[1], kept[0]);
				record.nodeMap.put(key, kept[0]);
			}
			// Appended last so the next undo finds this record through lastElement.
			records.addElement(record);
		}
		catch (Exception ex) {
		}
	}

}// end of class
