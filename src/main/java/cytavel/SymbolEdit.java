package cytavel;

import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * One undoable step: undo looks only at the last record in the vector, while redo uses the
 * document given here.
 */
public final class SymbolEdit extends AbstractUndoableEdit
 {
 private Vector edits = null;
 private SymbolDocument doc = null;
 public SymbolEdit(Vector edits, SymbolDocument doc) {this.edits = edits; this.doc = doc;}
 
 public final void undo()
  {
  // super.undo() runs first, so a step that cannot be undone throws before any part changes.
  super.undo();
  try
   {
   // schau mal, ob wir eine Editation haben??
   if (edits.isEmpty()) return;
   // Only the newest record is undone, and only when it is a SymbolDocument carrying an edit type
   // and object.
   Object obj = edits.lastElement();
   
   if (obj instanceof SymbolDocument)
    {
    // haben wir eine Document??????
    SymbolDocument doc = (SymbolDocument)obj;
    
    Object e = doc.target;
    // 50 removes an added pin, 51 re-adds a deleted pin, 52 restores a pin from its backup, 200
    // to 202 copy label properties.
    switch (doc.kind)
     {
     case 50:
      {
      if (doc.parts != null && e instanceof Pin) {Pin p = (Pin)e; if (doc.parts.contains(p)) doc.parts.remove(p);}
      // The record is removed even when the pin was not in the list.
      edits.remove(doc);
      break;
      }
     case 51:
      {
      if (doc.parts != null && e instanceof Pin)
       {
       // Wir müssen sicher sein, dass dieses Objekt tatsächlich ein Pin ist, den man rückgängig machen kann???
       Pin p = (Pin)e;
       doc.parts.add(p);
       }
      else return;
      edits.remove(doc);
      break;
      }
     case 52:
      {
      if (e instanceof Pin)
       {
       Pin b = (Pin)doc.copy;
       Pin p = (Pin)e;
       // The backup's values are written into the edited pin in place, so other holders of that
       // pin see the restored state.
       doc.copy = PCB.BoardUtils.deepCopy(p); // the changed state, for redo
       copyPart(b, p);
       edits.remove(doc);
       }
      else return;
      break;
      }
     case 200:
     case 201:
      {
      if (e instanceof common.TextLabel)
       {
       common.TextLabel l = (common.TextLabel)doc.copy;
       common.TextLabel c = (common.TextLabel)e;
       // tausche jetzt die Daten!!!!!!!!!!!
       doc.copy = PCB.BoardUtils.deepCopy(c); // the changed state, for redo
       if (doc.kind == 200) PCB.BoardUtils.setAllTypeTexts(doc.model, l.getText());
       else PCB.BoardUtils.setAllAttributeTexts(doc.model, l.getText());
       common.CadUtils.copyProperties(l, c);
       edits.remove(doc);
       }
      else return;
      break;
      }
     case 202:
      {
      if (e instanceof common.TextLabel)
       {
       common.TextLabel c = (common.TextLabel)doc.copy;
       common.TextLabel b = (common.TextLabel)e;
       doc.copy = PCB.BoardUtils.deepCopy(b); // the changed state, for redo
       PCB.BoardUtils.setAllPartNames(doc.model, c.getText());
       common.CadUtils.copyProperties(c, b);
       edits.remove(doc);
       }
      // Unlike the other cases, a non-label object here reaches break instead of return; no record
      // is removed.
      break;
      }
     }
    }
   }
  catch(Exception e) {super.redo(); throw (CannotUndoException)new CannotUndoException().initCause(e);}
  }
 
 public final void redo()
  {
  // Each branch applies the edit to the document, then appends the record to the vector again.
  super.redo();
  Object e = doc.target;
  switch (doc.kind)
   {
   case 50:                                             // ist es eine Erzeugung??????
    {
    // Any exception is ignored, so a failed redo leaves the document partly or wholly unchanged.
    try {if (e instanceof Pin) {doc.parts.add((Pin)e); edits.add(doc);}}
     catch(Exception ex) {}
    break;
    }
   case 51:
    {
    try {if (e instanceof Pin) {doc.parts.remove((Pin)e); edits.add(doc);}}
     catch(Exception ex) {}
    break;
    }
   case 52:                                             // ist es eine update???????
    {
    // As in undo, the stored state is copied into the edit object and the state it replaces kept.
    try {if (e instanceof Pin) {Pin p = (Pin)doc.copy; Pin b = (Pin)e; doc.copy = PCB.BoardUtils.deepCopy(b); copyPart(p, b); edits.add(doc);}}
     catch(Exception ex) {super.undo(); throw (CannotRedoException)new CannotRedoException().initCause(ex);}
    break;
    }
   case 200:
   case 201:
   case 202:
    {
    // The same swap for a text; the all-item setter repeats the change on every gate.
    try {if (e instanceof common.TextLabel) {common.TextLabel l = (common.TextLabel)doc.copy; common.TextLabel c = (common.TextLabel)e; doc.copy = PCB.BoardUtils.deepCopy(c);
     if (doc.kind == 200) PCB.BoardUtils.setAllTypeTexts(doc.model, l.getText());
     else if (doc.kind == 201) PCB.BoardUtils.setAllAttributeTexts(doc.model, l.getText());
     else PCB.BoardUtils.setAllPartNames(doc.model, l.getText());
     common.CadUtils.copyProperties(l, c); edits.add(doc);}}
     catch(Exception ex) {super.undo(); throw (CannotRedoException)new CannotRedoException().initCause(ex);}
    break;
    }
   }
  }
 
 /**
  * Order matters: setNameText and setName read b's labels before p's label fields are replaced by
  * b's own objects, which both pins then share.
  */
 private static void copyPart(Pin b, Pin p)
  {
  p.setPosition(b.getPosX(), b.getPosY());
  p.setLength(b.getLength());
  p.setType(b.getType());
  p.setSpacing(b.getSpacing());
  p.setNameText(b.nameText.getText());
  p.setName(b.numberText.getText());
  p.setDirection(b.getDirection());
  p.nameText = b.nameText;
  p.numberText = b.numberText;
  p.prefix = b.prefix;
  p.suffix = b.suffix;
  p.visible = b.visible;
  }
 }
