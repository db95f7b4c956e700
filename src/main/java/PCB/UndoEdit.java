/*
 * Reverts the most recent board edit stored in a shared Vector of UndoSnapshot records. undo takes
 * the last element, chooses a branch by its kind and applies the inverse change to the objects and
 * collections the snapshot refers to. It then removes that snapshot so the next call reaches the
 * one before. If the last element is not an UndoSnapshot, or its kind is unknown, undo changes
 * nothing, and exceptions inside the switch are swallowed.
 */
package PCB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

import common.BaseDocument;
import common.LineShape;
import welriren.PartEntry;

public final class UndoEdit
  extends AbstractUndoableEdit
{
  
  /**
   * This Vector is shared with the code that records snapshots; undo reads and removes only its
   * last element.
   */
  private Vector edits = null;
  
  
  private BaseDocument owner = null;
  
  
  public UndoEdit(Vector edits,BaseDocument target)
  {
    this.edits = edits;
    this.owner = target;
  }
  
  public final void undo()
  {
    // super.undo runs outside the try, so a CannotUndoException from it reaches the caller and
    // nothing is reverted.
    super.undo();
    try
    {
      if (this.edits.isEmpty()) {
        return;
      }
      Object obj = this.edits.lastElement();
      UndoSnapshot update;
      if ((obj instanceof UndoSnapshot))
      {
        update = (UndoSnapshot)obj;
      }
      else
      {
        return;
      }
      Object target = update.target;
      Object before = update.oldState;
      switch (update.kind)
      {
      // Kind 100 takes the target line out of every layer list, removing the first identical
      // reference in each. The snapshot is removed even if a cast fails.
      case 100:
        try
        {
          LineShape added = (LineShape)target;
          Map lines = update.linesByLayer;
          for (Iterator iterator = lines.keySet().iterator(); iterator.hasNext();)
          {
            Integer nodeKey = (Integer)iterator.next();
            ArrayList lineList = (ArrayList)lines.get(nodeKey.intValue());
            for (int x = 0; x < lineList.size(); x++)
            {
              LineShape lineSearch;
              if ((lineSearch = (LineShape)lineList.get(x)) == added)
              {
                lineList.remove(x);
                break;
              }
            }
          }
        }
        catch (Exception ex) {}
        this.edits.remove(update);
        break;
      // Kinds 104, 112, 114, 107, 110, 109 and 106 remove the snapshot only when the target has
      // the expected type. Otherwise the snapshot stays last and the next undo meets it again.
      case 104: 
        if ((target instanceof PartEntry))
        {
        	PartEntry op = (PartEntry)target;
        	PartEntry undo = (PartEntry)before;
          BoardUtils.copyPartProperties(undo, op);
          this.edits.remove(update);
        }
        break;
      case 112: 
        if ((target instanceof PartEntry))
        {
        	PartEntry v = (PartEntry)target;
          String nameLook = BoardUtils.getFullName(v);
          // The part goes back under its full name and replaces any entry already using that name.
          update.partsByName.put(nameLook, v);
          this.edits.remove(update);
        }
        break;

      case 114: 
        if ((target instanceof BoardLayer))
        {
          BoardLayer pp = (BoardLayer)before;
          BoardLayer pip = (BoardLayer)target;
          BoardUtils.copyNetFields(pp, pip);
          this.edits.remove(update);
        }
        break;
      case 107: 
        if ((target instanceof LineShape))
        {
        	LineShape culv = (LineShape)before;
        	LineShape item = (LineShape)target;
          // The line is first taken out of whichever list holds it and its fields are restored
          // from the saved copy. It is then appended to the list keyed by its restored endIndex,
          // so a changed key moves it between lists.
          for (Integer nodeKey : (Set<Integer>) update.linesByLayer.keySet())
          {
        	  ArrayList lineList;
            if ((lineList = (ArrayList)update.linesByLayer.get(nodeKey)) != null) {
              for (int x = 0; x < lineList.size(); x++)
              {
                LineShape lineSearch;
                if ((lineSearch = (LineShape)lineList.get(x)) == item)
                {
                  lineList.remove(x);
                  break;
                }
              }
            }
          }
          item.hidden = culv.hidden;
          item.visible = culv.visible;
          item.hovered = culv.hovered;
          item.selected = culv.selected;
          item.endIndex  = culv.endIndex;
          item.rotation = culv.rotation;
          item.startIndex  = culv.startIndex;
          item.points = culv.points;
          item.handles = culv.handles;
          item.layer = culv.layer;
          item.width = culv.width;
          item.locked = culv.locked;
          item.hitRadius = culv.hitRadius;
          item.path = culv.path;
          item.order = culv.order;
          
          ArrayList sublist;
          // A missing list is created first; for example, restoring endIndex 3 with no key 3 adds
          // a new list holding only this line.
          if ((sublist = (ArrayList)update.linesByLayer.get(item.endIndex)) == null) {
            update.linesByLayer.put(item.endIndex, new ArrayList());
          }
          ArrayList list;
          (list = (ArrayList)update.linesByLayer.get(item.endIndex)).add(item);
          this.edits.remove(update);
        }
        break;
      case 110: 
        if ((target instanceof LineShape))
        {
        	LineShape closestGraphic = (LineShape)target;
          int currKey = closestGraphic.endIndex ;
          ArrayList list;
          // The line is re-added only if a list for its endIndex already exists; otherwise it is
          // dropped, while the snapshot is still removed.
          if ((list = (ArrayList)update.linesByLayer.get(currKey)) != null) {
            list.add(closestGraphic);
          }
          this.edits.remove(update);
        }
        break;
      case 101: 
        if ((target instanceof Hole))
        {
          Hole s = (Hole)target;
          // Holes are matched by reference, and only the first match is removed.
          for (int i = 0; i < update.traces.size(); i++)
          {
            Hole h;
            if (( h = (Hole)update.traces.get(i)) == s)
            {
              update.traces.remove(i);
              break;
            }
          }
        }
        this.edits.remove(update);
        break;
      case 109: 
        if ((target instanceof Hole))
        {
          ((Hole)target).selected = false;
          update.traces.add((Hole)target);
          this.edits.remove(update);
        }
        break;
      case 106: 
        if ((target instanceof Hole))
        {
        	Hole old = (Hole)before;
        	Hole curr = (Hole)target;
          curr.x = old.x;
          curr.y = old.y;
          curr.selected = old.selected;
          curr.radius = old.radius;
          curr.marked = old.marked;
          curr.index = old.index;
          curr.type = old.type;
          this.edits.remove(update);
        }
        break;
      case 102: 
        if ((target instanceof PartEntry))
        {
          PartEntry deleted = (PartEntry)target;
          Iterator<String> iterator = update.partsByName.keySet().iterator();
          while (iterator.hasNext())
          {
            String hash = iterator.next();
            PartEntry covered = (PartEntry)update.partsByName.get(hash);
            // This match uses equals rather than reference identity and removes only the first
            // matching name.
            if (covered.equals(deleted))
            {
              update.partsByName.remove(hash);
              break;
            }
          }
        }
        this.edits.remove(update);
        break;
      case 117: 
        if ((target instanceof BoardLayer))
        {
          BoardUtils.copyNetFields((BoardLayer)before, (BoardLayer)target);
          this.edits.remove(update);
        }
        this.edits.remove(update);
        break;
      case 118: 
        if ((target instanceof BoardLayer)) {
          // Kind 118 removes the entry under index; kind 119 restores the net fields and puts
          // extra back under index2.
          update.holes.remove(update.index);
        }
        this.edits.remove(update);
        break;
      case 119: 
        if ((target instanceof BoardLayer))
        {
          BoardUtils.copyNetFields((BoardLayer)before, (BoardLayer)target);
          update.holes.put(update.index2, (BoardLayer)update.extra);
        }
        this.edits.remove(update);
        break;
      case 115: 
        if ((target instanceof BoardLayer))
        {
          BoardLayer related = (BoardLayer)target;
          Iterator iterator = update.holes.keySet().iterator();
          while (iterator.hasNext())
          {
            int hash;
            // The key is found by scanning the values for this very layer object.
            if (related == (BoardLayer)update.holes.get(hash = (Integer)iterator.next()))
            {
              update.holes.remove(Integer.valueOf(hash));
              break;
            }
          }
        }
        this.edits.remove(update);
        break;
      case 113: 
        if ((target instanceof BoardLayer))
        {
          BoardLayer replacement = (BoardLayer)target;
          // put the layer back under the first unused key
          for (int index = 0; index < 1000000; index++)
          {
            // With keys 0, 1 and 3 present, index 2 is the first one not found and receives the
            // layer.
            boolean keyFound = false;
            Iterator iterator = update.holes.keySet().iterator();
            while (iterator.hasNext())
            {
              int key = (Integer)iterator.next();
              update.holes.get(key);
              if (key == index)
              {
                keyFound = true;
                break;
              }
            }
            if (!keyFound) {
              update.holes.put(Integer.valueOf(index), replacement);
              break;
            }
          }
        }
        this.edits.remove(update);
        break;
      // Unknown kinds return and leave the snapshot in the Vector.
      default:
        return;
      }
    }
    catch (Exception e) {}
  }
}
