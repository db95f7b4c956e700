package dalvofen;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoes and redoes one pad array edit of the footprint editor. The record is kept in the shared
 * edit vector while it can be undone.
 *
 * @see javax.swing.undo.UndoableEdit
 */
public final class FootprintUndoableEdit extends AbstractUndoableEdit
{
	private Vector changes = null;
	private UndoRecord context = null;

	public FootprintUndoableEdit(Vector changes, UndoRecord context)
	{
		this.changes = changes;
		this.context = context;
	}

	@Override
	public final String getPresentationName()
	{
		return "";
	}

	@Override
	public final void undo()
	{
		super.undo();
		try
		{
			PadArray item = (PadArray)this.context.original;
			switch(this.context.kind)
			{
			case 20: // pad array was added: take it off the footprint
				this.context.footprint.padArrays.remove(item);
				break;
			case 21: // pad array was changed: bring back its old state
				swapState();
				break;
			case 23: // pad array was deleted: put it back
				deselect(item);
				this.context.footprint.padArrays.add(item);
				break;
			}
			changes.remove(this.context);
		}
		catch(Exception err)
		{
		}
	}

	@Override
	public final void redo()
	{
		super.redo();
		try
		{
			PadArray item = (PadArray)this.context.original;
			switch(this.context.kind)
			{
			case 20:
				deselect(item);
				this.context.footprint.padArrays.add(item);
				break;
			case 21:
				swapState();
				break;
			case 23:
				this.context.footprint.padArrays.remove(item);
				break;
			}
			changes.add(this.context);
		}
		catch(Exception err)
		{
		}
	}

	/**
	 * Gives the live pad array the saved state and keeps its current state as the new snapshot, so
	 * the next undo or redo swaps them back. The live object stays the same, so other records that
	 * refer to it still find it.
	 */
	private void swapState() throws Exception
	{
		PadArray live = (PadArray)this.context.original;
		PadArray saved = this.context.snapshot;
		PadArray current = (PadArray)PCB.BoardUtils.deepCopy(live);
		live.pads = saved.pads;
		live.count = saved.count;
		live.numberStep = saved.numberStep;
		live.pitch = saved.pitch;
		live.angle = saved.angle;
		deselect(live);
		this.context.snapshot = current;
	}

	private static void deselect(PadArray group)
	{
		for(int i = 0; i < group.pads.size(); i++)
		{
			group.pads.get(i).selected = false;
		}
	}
}
