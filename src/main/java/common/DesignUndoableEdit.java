/*
 * Records one edit to design items kept per layer, and reverses or reapplies it. Each item type
 * has its own list on a layer: EllipseShape in tracks, ArcShape in texts, PathShape in pins and
 * TextLabel in vias. undo reads the last record in the shared changes vector, reverses it by its
 * kind code (10 add, 11 modify, 12 layer move, 13 delete) and removes the record. redo replays
 * this edit's own context record and appends it back to changes. movedLayer carries the layer that
 * undo found over to redo, so a redo of a move depends on an earlier undo.
 */
package common;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * This undoable change object is used for undo operations and refers
 * the original design parts.
 *
 * @see javax.swing.undo.UndoableEdit
 */
public final class DesignUndoableEdit extends AbstractUndoableEdit
{
	/**
	 * History shared with the caller: undo reads and removes its last record and redo appends to
	 * it, so records must be undone in the order they were added.
	 */
	private Vector changes = null;
	/**
	 * The record this edit replays in redo; its layer also chooses the list searched when an add
	 * is undone.
	 */
	private BaseDocument context = null;
	/**
	 * Stays null until undo actually moves an item between layers, and while it is null a redo of
	 * a move leaves the lists untouched.
	 */
	private Integer movedLayer = null; // layer the item was on before the move was undone
	public DesignUndoableEdit(Vector changes, BaseDocument context)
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
		// Throws CannotUndoException unless the edit is alive and done; this runs before the try,
		// so that exception reaches the caller while later failures are swallowed.
		super.undo();

		try
		{

			// With an empty history nothing is reversed, although the edit is already marked
			// undone.
			if (changes.isEmpty() == false)
			{
				// The last record is used, not context, so the edits and the history must stay in
				// the same order.
				Object really_modified_obj = changes.lastElement();
				if (really_modified_obj instanceof BaseDocument)
				{
					BaseDocument modAttr = (BaseDocument)really_modified_obj;
					if (modAttr == null)
						return;
					Object item = modAttr.target;
					// For kind 10 the list is looked up by this edit's context layer, not by the
					// popped record's own layer.
					int currentLayer = this.context.layer;
					int utype = modAttr.kind; // get undo type
					switch(utype)
					{
					case 10: // item was added: remove it from the layer
						{
							// ArrayList.remove(Object) drops the first equal element; the record
							// leaves history only when the item type matched, so an unknown type
							// leaves it to be tried again.
							Map c = modAttr.layers;
							ElementLists l_obj = (ElementLists)c.get(currentLayer);
							if (l_obj != null)
							{
								if (item instanceof EllipseShape)
								{
									l_obj.tracks.remove((EllipseShape)item);
									changes.remove(modAttr);
								}
								else if (item instanceof ArcShape)
								{
									l_obj.texts.remove((ArcShape)item);
									changes.remove(modAttr);
								}
								else if (item instanceof PathShape)
								{
									l_obj.pins.remove((PathShape)item);
									changes.remove(modAttr);
								}
								else if (item instanceof TextLabel)
								{
									l_obj.vias.remove((TextLabel)item);
									changes.remove(modAttr);
								}
							}
							break;
						}
					case 11: // item was modified
						{
							Object o1 = modAttr.target;
							Object o2 = modAttr.copy;
							if ((o1 instanceof EllipseShape) || (o1 instanceof PathShape) 
									|| (o1 instanceof ArcShape) || (o1 instanceof TextLabel))
							{
								modAttr.copy = PCB.BoardUtils.deepCopy(o1); // the changed state, for redo
								// Values are copied onto the live object instead of swapping
								// objects, so other references to it see the change. Example: a
								// property changed from 5 to 8, copy holds 5; undo stores a copy
								// holding 8 and writes 5 back, and redo later writes 8 again.
								CadUtils.copyProperties(o2, o1);
								changes.remove(modAttr);
							}
							break;
						}
					case 12: // item was moved to another layer
						{
							Map c = modAttr.layers;
							// Layer the item was on before the move; its current layer is not
							// recorded, so every layer is searched for the same instance by
							// identity.
							int original_layer = modAttr.layer;
							ElementLists l_obj = (ElementLists)c.get(original_layer);
							Set s = c.keySet();
							if (item instanceof EllipseShape)
							{
								EllipseShape trk = (EllipseShape)item;
								Iterator keys = s.iterator();
								boolean doneMove = false;
								while(keys.hasNext())
								{
									Object layerObj = keys.next();
									int layerNo = ((Integer)layerObj).intValue();
									ElementLists l_obj2 = (ElementLists)c.get(layerNo);
									for(int ts = 0; ts < l_obj2.tracks.size(); ++ts)
									{
										EllipseShape trk2 = (EllipseShape)l_obj2.tracks.get(ts);
										if (trk2 == trk)
										{
											// Example: original layer 2, found on layer 5: the
											// item is removed from 5, movedLayer becomes 5 and the
											// item is appended to layer 2. If it is found on layer
											// 2 already, only the record is dropped.
											if (layerNo != original_layer)
											{
												l_obj2.tracks.remove(ts);
												movedLayer = layerNo;
												int newLayer = original_layer;
												ElementLists l_obj3 = (ElementLists)c.get(newLayer);
												if (l_obj3 != null)
													l_obj3.tracks.add(trk);
											}
											changes.remove(modAttr);
											doneMove = true;
											// This break leaves only the inner for loop; doneMove
											// then stops the loop over the keys.
											break;
										}
									}
									if (doneMove == true)
										break;
								}
								// Leaves the switch, so only the first branch whose type matches
								// runs.
								break;
							}
							if (item instanceof ArcShape)
							{
								ArcShape txt = (ArcShape)item;
								Iterator keys = s.iterator();
								boolean doneMove = false;
								while(keys.hasNext())
								{
									Object layerObj = keys.next();
									int layerNo = ((Integer)layerObj).intValue();
									ElementLists l_obj2 = (ElementLists)c.get(layerNo);
									for(int ts = 0; ts < l_obj2.texts.size(); ++ts)
									{
										ArcShape txt2 = (ArcShape)l_obj2.texts.get(ts);
										if (txt2 == txt)
										{
											if (layerNo != original_layer)
											{
												l_obj2.texts.remove(ts);
												movedLayer = layerNo;
												int newLayer = original_layer;
												ElementLists l_obj3 = (ElementLists)c.get(newLayer);
												if (l_obj3 != null)
													l_obj3.texts.add(txt);
											}
											changes.remove(modAttr);
											doneMove = true;
											break;
										}
									}
									if (doneMove == true)
										break;
								}
								break;
							}
							if (item instanceof PathShape)
							{
								PathShape txt = (PathShape)item;
								Iterator keys = s.iterator();
								boolean doneMove = false;
								while(keys.hasNext())
								{
									Object layerObj = keys.next();
									int layerNo = ((Integer)layerObj).intValue();
									ElementLists l_obj2 = (ElementLists)c.get(layerNo);
									for(int ts = 0; ts < l_obj2.pins.size(); ++ts)
									{
										PathShape txt2 = (PathShape)l_obj2.pins.get(ts);
										if (txt2 == txt)
										{
											if (layerNo != original_layer)
											{
												l_obj2.pins.remove(ts);
												movedLayer = layerNo;
												int newLayer = original_layer;
												ElementLists l_obj3 = (ElementLists)c.get(newLayer);
												if (l_obj3 != null)
													l_obj3.pins.add(txt);
											}
											changes.remove(modAttr);
											doneMove = true;
											break;
										}
									}
									if (doneMove == true)
										break;
								}
								break;
							}
							if (item instanceof TextLabel)
							{
								TextLabel txt = (TextLabel)item;
								Iterator keys = s.iterator();
								boolean doneMove = false;
								while(keys.hasNext())
								{
									Object layerObj = keys.next();
									int layerNo = ((Integer)layerObj).intValue();
									ElementLists l_obj2 = (ElementLists)c.get(layerNo);
									for(int ts = 0; ts < l_obj2.vias.size(); ++ts)
									{
										TextLabel txt2 = (TextLabel)l_obj2.vias.get(ts);
										if (txt2 == txt)
										{
											if (layerNo != original_layer)
											{
												l_obj2.vias.remove(ts);
												movedLayer = layerNo;
												int newLayer = original_layer;
												ElementLists l_obj3 = (ElementLists)c.get(newLayer);
												if (l_obj3 != null)
													l_obj3.vias.add(txt);
											}
											changes.remove(modAttr);
											doneMove = true;
											break;
										}
									}
									if (doneMove == true)
										break;
								}
								break;
							}
							// An item of none of the four types leaves its record in history.
							break;
						}
						
					case 13: // item was deleted: put it back on its layer
						{
							Map c = modAttr.layers;
							// Map to get specified element, keeping its original position
							int expectedLayerNo = modAttr.layerIndex;
							// A missing layer is created empty first, so the item always has a
							// list to go into; the item is appended at the end of that list.
							ElementLists elements = (ElementLists)c.get(expectedLayerNo);
							if (elements == null)
								c.put(expectedLayerNo, new ElementLists()); // new layer
							ElementLists l_obj = (ElementLists)c.get(expectedLayerNo);
							if (item instanceof EllipseShape)
							{
								EllipseShape trk = (EllipseShape)item;
								// Each type has one boolean flag that is cleared before
								// reinsertion: selected, hovered, filled or italic.
								trk.selected = false; 
								l_obj.tracks.add(trk);
								changes.remove(modAttr);
							}
							else if (item instanceof PathShape)
							{
								PathShape trk = (PathShape)item;
								trk.hovered = false; 
								l_obj.pins.add(trk);
								changes.remove(modAttr);
							}
							else if (item instanceof ArcShape)
							{
								ArcShape trk = (ArcShape)item;
								trk.filled = false; 
								l_obj.texts.add(trk);
								changes.remove(modAttr);
							}
							else if (item instanceof TextLabel)
							{
								TextLabel trk = (TextLabel)item;
								trk.italic = false; 
								l_obj.vias.add(trk);
								changes.remove(modAttr);
							}
							break;
						}
					}
				}
			}
		}
		catch(Exception err)
		{
			// Any failure ends undo silently; the edit stays marked undone even if the lists were
			// not changed.
			;
		}
	}
	@Override
	public final void redo() 
	{
		// Throws CannotRedoException unless the edit was undone first; redo then reads only
		// context, never the history.
		super.redo();
		Object item = this.context.target;
		int utypef = this.context.kind; // get undo type
		switch(utypef)
		{
		case 10: // item was added
			{
				Map c = this.context.layers;
				// An add is replayed onto context.layer; if that layer is missing, nothing is
				// re-added and no record is appended.
				ElementLists l_obj = (ElementLists)c.get(this.context.layer);
				if (l_obj != null)
				{
					try
					{
						if (item instanceof EllipseShape)
						{
							l_obj.tracks.add((EllipseShape)item);
							// Appending the record back makes it the last element again, so the
							// next undo finds it.
							changes.add(this.context);
						}
						else if (item instanceof ArcShape)
						{
							l_obj.texts.add((ArcShape)item);
							changes.add(this.context);
						}
						else if (item instanceof PathShape)
						{
							l_obj.pins.add((PathShape)item);
							changes.add(this.context);
						}
						else if (item instanceof TextLabel)
						{
							l_obj.vias.add((TextLabel)item);
							changes.add(this.context);
						}
					}
					catch(Exception ee)
					{
						;
					}
				}
				break;
			}
		case 11: // item was modified
			{
				Object item1 = this.context.target;
				try
				{
					Object now = PCB.BoardUtils.deepCopy(item1); // the restored state, for the next undo
					if (item1 instanceof EllipseShape)
					{
						Object o1 = this.context.target;
						Map map = this.context.layers;
						Object layObj = map.get(this.context.layer);
						if (o1 instanceof EllipseShape)
						{
							EllipseShape trk = (EllipseShape)o1;
							EllipseShape aux = (EllipseShape)this.context.copy;
							CadUtils.copyProperties(aux, trk);
							changes.add(this.context);
						}
					}
					else if (item1 instanceof ArcShape)
					{
						Object o1 = this.context.target;
						Map map = this.context.layers;
						Object layObj = map.get(this.context.layer);
						if (o1 instanceof ArcShape)
						{
							ArcShape trk = (ArcShape)o1;
							ArcShape aux = (ArcShape)this.context.copy;
							CadUtils.copyProperties(aux, trk);
							changes.add(this.context);
						}
					}
					else if (item1 instanceof PathShape)
					{
						Object o1 = this.context.target;
						Map map = this.context.layers;
						Object layObj = map.get(this.context.layer);
						if (o1 instanceof PathShape)
						{
							PathShape trk = (PathShape)o1;
							PathShape aux = (PathShape)this.context.copy;
							CadUtils.copyProperties(aux, trk);
							changes.add(this.context);
						}
					}
					
					else if (item1 instanceof TextLabel)
					{
						Object o1 = this.context.target;
						Map map = this.context.layers;
						Object layObj = map.get(this.context.layer);
						if (o1 instanceof TextLabel)
						{
							TextLabel trk = (TextLabel)o1;
							TextLabel aux = (TextLabel)this.context.copy;
							CadUtils.copyProperties(aux, trk);
							changes.add(this.context);
						}
					}
					// Completes the swap: the state before redo becomes copy, so undo and redo can
					// alternate. This runs even when no type branch matched.
					this.context.copy = now;
				}
				catch(Exception em)
				{
					;
				}
				break;
			}
		case 12: // item was moved to another layer
			{
				Map c = this.context.layers;
				// With no layer found by an earlier undo, the lists stay as they are but the
				// record is still appended.
				if (movedLayer != null)
				{
					// Moves the item from the record's layer to the layer where undo found it,
					// reversing undo's relocation.
					ElementLists from = (ElementLists)c.get(this.context.layer);
					ElementLists to = (ElementLists)c.get(movedLayer);
					if (from != null && to != null)
					{
						if (item instanceof EllipseShape)
						{
							from.tracks.remove((EllipseShape)item);
							to.tracks.add((EllipseShape)item);
						}
						else if (item instanceof ArcShape)
						{
							from.texts.remove((ArcShape)item);
							to.texts.add((ArcShape)item);
						}
						else if (item instanceof PathShape)
						{
							from.pins.remove((PathShape)item);
							to.pins.add((PathShape)item);
						}
						else if (item instanceof TextLabel)
						{
							from.vias.remove((TextLabel)item);
							to.vias.add((TextLabel)item);
						}
					}
				}
				changes.add(this.context);
				break;
			}
		case 13: // item was deleted
			{
				Map c = this.context.layers;
				// A delete is replayed on layerIndex, the layer undo restored the item to; if that
				// layer is missing, both the removal and the append to history are skipped.
				ElementLists l_obj = (ElementLists)c.get(this.context.layerIndex);
				if (l_obj != null)
				{
					try
					{
						if (item instanceof EllipseShape)
						{
							l_obj.tracks.remove((EllipseShape)item);
							EllipseShape trk = (EllipseShape)item;
							changes.add(this.context);
						}
						else if (item instanceof ArcShape)
						{
							l_obj.texts.remove((ArcShape)item);
							ArcShape trk = (ArcShape)item;
							changes.add(this.context);
						}
						else if (item instanceof PathShape)
						{
							l_obj.pins.remove((PathShape)item);
							PathShape trk = (PathShape)item;
							changes.add(this.context);
						}
						else if (item instanceof TextLabel)
						{
							l_obj.vias.remove((TextLabel)item);
							TextLabel trk = (TextLabel)item;
							changes.add(this.context);
						}
					}
					catch(Exception er)
					{
						;
					}
				}
				break;
			}
		} // end of switch
	}
}
