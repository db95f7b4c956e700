package dalvofen;

import common.BaseDocument;

/**
 * One pad array edit in the footprint editor: kind 20 added, 21 changed, 23 deleted. original is
 * the live pad array, snapshot a copy of its state before the edit and footprint the footprint
 * that holds it.
 */
public final class UndoRecord extends BaseDocument {
	public PadArray snapshot = null;

	public Object original = null;

	public Footprint footprint = null;
}
